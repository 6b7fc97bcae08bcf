/*
 * Stand-in for the Aspose Cells LoadOptions, which can't be had here. Tika finds the format itself.
 */
package com.aspose.cells;

public class LoadOptions {
}
