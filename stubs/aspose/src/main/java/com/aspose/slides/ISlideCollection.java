/*
 * Stand-in for the Aspose Slides ISlideCollection, which can't be had here.
 */
package com.aspose.slides;

public interface ISlideCollection {

  /** The slide at index, or null past the last slide. */
  ISlide get_Item(int index);
}
