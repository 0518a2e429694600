/*
 * Builds a new KeyUtil bound to the given provider name on every call.
 */
package com.evdalor.common.licensing;

public class KeyUtilFactory {

  public static KeyUtil create(String provider) {
    return new KeyUtil(provider);
  }
}
