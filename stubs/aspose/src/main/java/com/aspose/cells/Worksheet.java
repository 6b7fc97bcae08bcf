/*
 * Stand-in for the Aspose Cells Worksheet, which can't be had here: the rows of cells of a table
 * that Apache Tika reports, laid out as a plain text grid.
 */
package com.aspose.cells;

import java.util.ArrayList;
import java.util.List;

public class Worksheet {

  private final List<String[]> rows = new ArrayList<>();

  /** Rows end with a line break, cells with a tab; blank rows are left out. */
  Worksheet(CharSequence table) {
    for (String row : table.toString().split("\n")) {
      if (!row.isBlank()) {
        rows.add(row.split("\t"));
      }
    }
  }

  /** The cells in columns as wide as their widest cell, with a ruled line around every row. */
  List<String> grid() {
    List<Integer> widths = new ArrayList<>();
    for (String[] row : rows) {
      for (int i = 0; i < row.length; i++) {
        if (i == widths.size()) {
          widths.add(0);
        }
        widths.set(i, Math.max(widths.get(i), row[i].strip().length()));
      }
    }
    StringBuilder rule = new StringBuilder("+");
    widths.forEach(width -> rule.append("-".repeat(width + 2)).append('+'));
    List<String> lines = new ArrayList<>(List.of(rule.toString()));
    for (String[] row : rows) {
      StringBuilder line = new StringBuilder("|");
      for (int i = 0; i < widths.size(); i++) {
        String cell = i < row.length ? row[i].strip() : "";
        line.append(' ').append(cell).append(" ".repeat(widths.get(i) - cell.length() + 1)).append('|');
      }
      lines.add(line.toString());
      lines.add(rule.toString());
    }
    return lines;
  }
}
