/*
 * Stand-in for the Aspose Slides LoadOptions, which can't be had here. Tika finds the format
 * itself, so the load format is ignored.
 */
package com.aspose.slides;

public class LoadOptions {

  public void setLoadFormat(int loadFormat) {
  }
}
