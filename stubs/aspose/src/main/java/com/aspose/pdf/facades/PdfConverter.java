/*
 * Stand-in for the Aspose PDF PdfConverter, which can't be had here: Apache PDFBox renders the
 * pages, in order, one image per call, once doConvert has run.
 */
package com.aspose.pdf.facades;

import com.aspose.pdf.Document;
import com.aspose.pdf.ImageType;

import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.apache.pdfbox.rendering.PDFRenderer;

public class PdfConverter {

  private static final float DPI = 96;

  private final Document document;
  private final PDFRenderer renderer;
  private int nextPage;
  private int pageCount;

  public PdfConverter(Document document) {
    this.document = document;
    this.renderer = new PDFRenderer(document.getPDDocument());
  }

  /** Counts the pages to draw: before this runs there is no image. */
  public void doConvert() {
    pageCount = document.getPDDocument().getNumberOfPages();
  }

  public boolean hasNextImage() {
    return nextPage < pageCount;
  }

  /** Writes the next page as an image to out, which stays open. */
  public void getNextImage(OutputStream out, ImageType type) throws IOException {
    ImageIO.write(renderer.renderImageWithDPI(nextPage++, DPI), type.getFormatName(), out);
  }

  public void close() throws IOException {
    document.getPDDocument().close();
  }
}
