/*
 * Checked exception with only a message, so callers must declare or catch it.
 */
package com.evdalor.common.licensing;

/**
 * A license could not be read, signed or verified, or does not allow an operation.
 */
public class LicenseException extends Exception {

  public LicenseException(String message) {
    super(message);
  }
}
