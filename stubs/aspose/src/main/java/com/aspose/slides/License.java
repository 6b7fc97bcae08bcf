/*
 * Stand-in for the Aspose slides License, which can't be had here: it refuses every license.
 */
package com.aspose.slides;

public class License extends com.aspose.standin.RefusedLicense {
}
