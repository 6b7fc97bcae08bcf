/*
 * Stand-in for the Aspose Cells WorksheetCollection, which can't be had here.
 */
package com.aspose.cells;

import java.util.ArrayList;

public class WorksheetCollection extends ArrayList<Worksheet> {

  private static final long serialVersionUID = 1L;

  public int getCount() {
    return size();
  }
}
