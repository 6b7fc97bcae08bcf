/*
 * Stand-in for the Aspose Cells SheetRender, which can't be had here: Java2D draws a worksheet's
 * grid of cells as one image, at the options' resolution.
 */
package com.aspose.cells;

import com.aspose.standin.Text;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.imageio.ImageIO;

public class SheetRender {

  private final Worksheet worksheet;
  private final ImageOrPrintOptions options;

  public SheetRender(Worksheet worksheet, ImageOrPrintOptions options) {
    this.worksheet = worksheet;
    this.options = options;
  }

  /** Draws the whole sheet, which is page 0. */
  public void toImage(int page, OutputStream out) throws IOException {
    if (page != 0) {
      throw new IllegalArgumentException("The sheet has only page 0: " + page);
    }
    List<String> grid = worksheet.grid();
    float height = 2 * Text.MARGIN + grid.size() * Text.LEADING;
    ImageIO.write(Text.image(grid, Text.drawnWidth(grid), height,
        options.getHorizontalResolution() / 72f, options.getVerticalResolution() / 72f),
        options.getImageFormat().getFormatName(), out);
  }
}
