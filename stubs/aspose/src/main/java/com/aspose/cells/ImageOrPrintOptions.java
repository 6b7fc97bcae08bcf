/*
 * Stand-in for the Aspose Cells ImageOrPrintOptions, which can't be had here. The stand-in always
 * draws a whole sheet as one page, so one page per sheet is ignored.
 */
package com.aspose.cells;

public class ImageOrPrintOptions {

  private ImageFormat imageFormat = ImageFormat.getPng();
  private int horizontalResolution = 96;
  private int verticalResolution = 96;

  public ImageFormat getImageFormat() {
    return imageFormat;
  }

  public void setImageFormat(ImageFormat imageFormat) {
    this.imageFormat = imageFormat;
  }

  public int getHorizontalResolution() {
    return horizontalResolution;
  }

  public void setHorizontalResolution(int horizontalResolution) {
    this.horizontalResolution = horizontalResolution;
  }

  public int getVerticalResolution() {
    return verticalResolution;
  }

  public void setVerticalResolution(int verticalResolution) {
    this.verticalResolution = verticalResolution;
  }

  public void setOnePagePerSheet(boolean onePagePerSheet) {
  }
}
