/*
 * Stand-in for the Aspose Words PageRange, which can't be had here: zero-based pages from..to. Only
 * the first page is ever drawn, so only from is kept.
 */
package com.aspose.words;

public class PageRange {

  private final int from;

  public PageRange(int from, int to) {
    this.from = from;
  }

  public int getFrom() {
    return from;
  }
}
