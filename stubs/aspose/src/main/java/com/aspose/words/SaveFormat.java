/*
 * Stand-in for the Aspose Words SaveFormat, which can't be had here: the formats it can save.
 */
package com.aspose.words;

public final class SaveFormat {

  public static final int PDF = 1;
  public static final int PNG = 2;

  private SaveFormat() {
  }
}
