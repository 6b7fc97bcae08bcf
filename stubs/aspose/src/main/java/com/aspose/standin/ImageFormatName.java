/*
 * Stand-in for the image formats of the Aspose libraries, which can't be had here: the name under
 * which ImageIO writes the format.
 */
package com.aspose.standin;

public class ImageFormatName {

  private final String formatName;

  protected ImageFormatName(String formatName) {
    this.formatName = formatName;
  }

  public String getFormatName() {
    return formatName;
  }
}
