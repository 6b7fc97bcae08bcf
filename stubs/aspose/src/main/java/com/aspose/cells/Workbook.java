/*
 * Stand-in for the Aspose Cells Workbook, which can't be had here: a worksheet for each table that
 * Apache Tika reports, saved as PDF with Apache PDFBox.
 */
package com.aspose.cells;

import com.aspose.standin.Text;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.common.PDRectangle;

public class Workbook {

  /** The save format number for PDF. */
  private static final int PDF = 13;
  /** The width of a character of the PDF's font, in points. */
  private static final float CHAR_WIDTH = 0.6f * Text.FONT_SIZE;

  private final WorksheetCollection worksheets = new WorksheetCollection();

  public Workbook(InputStream in, LoadOptions options) throws IOException {
    for (StringBuilder table : Text.read(in, "table", null).blocks) {
      worksheets.add(new Worksheet(table));
    }
  }

  public WorksheetCollection getWorksheets() {
    return worksheets;
  }

  /** Writes every worksheet as PDF, each from a new page, on pages as wide as the widest grid. */
  public void save(OutputStream out, int saveFormat) throws IOException {
    if (saveFormat != PDF) {
      throw new IllegalArgumentException("Unsupported save format: " + saveFormat);
    }
    List<List<String>> pages = new ArrayList<>();
    int chars = 0;
    for (Worksheet worksheet : worksheets) {
      List<String> grid = worksheet.grid();
      pages.addAll(Text.pages(grid));
      chars = Math.max(chars, grid.get(0).length());
    }
    PDRectangle a4 = PDRectangle.A4;
    Text.pdf(pages, new PDRectangle(Math.max(a4.getWidth(), 2 * Text.MARGIN + chars * CHAR_WIDTH),
        a4.getHeight()), out);
  }
}
