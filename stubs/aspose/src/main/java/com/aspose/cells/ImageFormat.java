/*
 * Stand-in for the Aspose cells ImageFormat, which can't be had here: the image format to write.
 */
package com.aspose.cells;

import com.aspose.standin.ImageFormatName;

public class ImageFormat extends ImageFormatName {

  private ImageFormat(String formatName) {
    super(formatName);
  }

  public static ImageFormat getPng() {
    return new ImageFormat("png");
  }
}
