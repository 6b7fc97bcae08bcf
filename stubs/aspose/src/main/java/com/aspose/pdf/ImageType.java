/*
 * Stand-in for the Aspose pdf ImageType, which can't be had here: the image format to write.
 */
package com.aspose.pdf;

import com.aspose.standin.ImageFormatName;

public class ImageType extends ImageFormatName {

  private ImageType(String formatName) {
    super(formatName);
  }

  public static ImageType getPng() {
    return new ImageType("png");
  }
}
