/*
 * Stand-in for the Aspose pdf License, which can't be had here: it refuses every license.
 */
package com.aspose.pdf;

public class License extends com.aspose.standin.RefusedLicense {
}
