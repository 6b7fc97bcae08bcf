/*
 * Stand-in for the Aspose License classes, which can't be had here: no key can be checked, so
 * every license is refused.
 */
package com.aspose.standin;

import java.io.InputStream;

public class RefusedLicense {

  public void setLicense(InputStream license) {
    throw new IllegalStateException("The Aspose stand-in checks no license key: license refused");
  }
}
