/*
 * Stand-in for the Aspose PDF Document, which can't be had here: Apache PDFBox loads and saves it.
 */
package com.aspose.pdf;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

public class Document {

  private final PDDocument document;

  public Document(InputStream in) throws IOException {
    document = Loader.loadPDF(in.readAllBytes());
  }

  /** Writes the document out as PDF. */
  public void save(OutputStream out, SaveOptions options) throws IOException {
    document.save(out);
  }

  /** The PDFBox document that this stands for. */
  public PDDocument getPDDocument() {
    return document;
  }
}
