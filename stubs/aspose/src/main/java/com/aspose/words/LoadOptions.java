/*
 * Stand-in for the Aspose Words LoadOptions, which can't be had here. Tika finds the format
 * itself, so the load format is ignored.
 */
package com.aspose.words;

public class LoadOptions {

  public void setLoadFormat(int loadFormat) {
  }
}
