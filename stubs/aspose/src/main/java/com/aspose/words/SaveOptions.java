/*
 * Stand-in for the Aspose Words SaveOptions, which can't be had here.
 */
package com.aspose.words;

public class SaveOptions {

  private final int saveFormat;

  protected SaveOptions(int saveFormat) {
    this.saveFormat = saveFormat;
  }

  public static SaveOptions createSaveOptions(int saveFormat) {
    return new SaveOptions(saveFormat);
  }

  public int getSaveFormat() {
    return saveFormat;
  }
}
