/*
 * Holds an error code, its message text and the message arguments, all set through the
 * constructor.
 */
package com.evdalor.firestorm.validation;

public class ValidationError {

  protected int errorCode;
  protected String errorMessage;
  protected String[] arg;

  public ValidationError(int errorCode, String errorMessage, String[] arg) {
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
    this.arg = arg;
  }
}
