/*
 * Stand-in for the Aspose PDF PdfSaveOptions, which can't be had here: saving as PDF.
 */
package com.aspose.pdf;

public class PdfSaveOptions extends SaveOptions {
}
