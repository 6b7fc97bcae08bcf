/*
 * Stand-in for the Aspose Words ImageSaveOptions, which can't be had here: an image of the first
 * page of its page set.
 */
package com.aspose.words;

public class ImageSaveOptions extends SaveOptions {

  private PageSet pageSet = new PageSet(new PageRange[] { new PageRange(0, 0) });

  public ImageSaveOptions(int saveFormat) {
    super(saveFormat);
  }

  public PageSet getPageSet() {
    return pageSet;
  }

  public void setPageSet(PageSet pageSet) {
    this.pageSet = pageSet;
  }
}
