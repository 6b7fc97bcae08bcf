/*
 * Stand-in for the Aspose Words LoadOptions, which can't be had here. Tika finds the format
 * itself, so the load format is only kept.
 */
package com.aspose.words;

public class LoadOptions {

  private int loadFormat;

  public void setLoadFormat(int loadFormat) {
    this.loadFormat = loadFormat;
  }
}
