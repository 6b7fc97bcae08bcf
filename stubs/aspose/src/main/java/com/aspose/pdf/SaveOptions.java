/*
 * Stand-in for the Aspose PDF SaveOptions, which can't be had here.
 */
package com.aspose.pdf;

public class SaveOptions {
}
