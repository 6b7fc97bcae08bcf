/*
 * Stand-in for the Aspose Slides ISlide, which can't be had here.
 */
package com.aspose.slides;

import java.awt.image.BufferedImage;

public interface ISlide {

  /** The slide drawn on a slide-sized image, scaled by scaleX and scaleY. */
  BufferedImage getThumbnail(float scaleX, float scaleY);
}
