/*
 * Stand-in for the Aspose Slides Presentation, which can't be had here: a slide for each slide
 * block that Apache Tika reports, or one slide with the whole text for OpenDocument files, which
 * mark none. Saved as PDF with Apache PDFBox, a page per slide.
 */
package com.aspose.slides;

import com.aspose.standin.Text;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.common.PDRectangle;

public class Presentation {

  /** The save format number for PDF. */
  private static final int PDF = 1;
  private static final float WIDTH = 720;
  private static final float HEIGHT = 540;

  private final List<List<String>> slides = new ArrayList<>();

  public Presentation(InputStream in, LoadOptions options) throws IOException {
    Text text = Text.read(in, "div", "slide-content");
    boolean unmarked = text.type.startsWith("application/vnd.oasis.opendocument");
    for (CharSequence slide : unmarked ? List.of(text.body) : text.blocks) {
      slides.add(Text.lines(slide));
    }
  }

  public ISlideCollection getSlides() {
    return index -> index < slides.size()
        ? (scaleX, scaleY) -> Text.image(slides.get(index), WIDTH, HEIGHT, scaleX, scaleY)
        : null;
  }

  public void save(OutputStream out, int saveFormat) throws IOException {
    if (saveFormat != PDF) {
      throw new IllegalArgumentException("Unsupported save format: " + saveFormat);
    }
    Text.pdf(slides, new PDRectangle(WIDTH, HEIGHT), out);
  }
}
