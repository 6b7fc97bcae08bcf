/*
 * Stand-in for the Aspose words License, which can't be had here: it refuses every license.
 */
package com.aspose.words;

public class License extends com.aspose.standin.RefusedLicense {
}
