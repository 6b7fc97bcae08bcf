/*
 * Stand-in for the Aspose Words Document, which can't be had here: the text that Apache Tika
 * reads, in pages of a fixed number of lines, saved as PDF or drawn as a PNG.
 */
package com.aspose.words;

import com.aspose.standin.Text;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.common.PDRectangle;

public class Document {

  private static final float PNG_SCALE = 96f / 72;

  private final List<List<String>> pages;

  public Document(InputStream in, LoadOptions options) throws IOException {
    pages = Text.pages(Text.lines(Text.read(in, null, null).body));
  }

  /** PDF writes every page; PNG draws the first page of the options' page set. */
  public void save(OutputStream out, SaveOptions options) throws IOException {
    PDRectangle a4 = PDRectangle.A4;
    if (options.getSaveFormat() == SaveFormat.PDF) {
      Text.pdf(pages, a4, out);
    } else if (options.getSaveFormat() == SaveFormat.PNG && options instanceof ImageSaveOptions) {
      int page = ((ImageSaveOptions) options).getPageSet().getFirstPage();
      List<String> lines = page < pages.size() ? pages.get(page) : List.of();
      ImageIO.write(Text.image(lines, a4.getWidth(), a4.getHeight(), PNG_SCALE, PNG_SCALE), "png", out);
    } else {
      throw new IllegalArgumentException("Unsupported save format: " + options.getSaveFormat());
    }
  }
}
