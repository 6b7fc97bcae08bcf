/*
 * Stand-in for the Aspose Words PageSet, which can't be had here: the pages to save.
 */
package com.aspose.words;

public class PageSet {

  private final PageRange[] ranges;

  public PageSet(PageRange[] ranges) {
    this.ranges = ranges;
  }

  /** The first page that the set names. */
  public int getFirstPage() {
    return ranges[0].getFrom();
  }
}
