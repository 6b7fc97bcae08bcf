/*
 * Stand-in for the Aspose cells License, which can't be had here: it refuses every license.
 */
package com.aspose.cells;

public class License extends com.aspose.standin.RefusedLicense {
}
