/*
 * Collects validation errors as message strings, in the order they are reported. Each numeric-code
 * overload builds its text from a pattern looked up by code in the error-message properties loaded
 * at construction. It falls back to a generic pattern when the lookup fails and appends the code.
 * Every overload ends in error(String), which appends to the shared list.
 */
package com.evdalor.firestorm.validation;

import com.evdalor.firestorm.config.dom.FireStormConfigHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class DefaultValidationListener implements ValidationListener {

  /**
   * Errors encountered so far
   */
  protected List errorList = new ArrayList();
  /**
   * Passing null as the argument array makes MessageFormat leave each placeholder as written, such
   * as "{0}".
   */
  protected static final String[] NO_ARGS = null; 

  /**
   * The error messages
   */
  protected Properties errorMessages = FireStormConfigHelper.getErrorMessages();

  public DefaultValidationListener() {
  }

  public void error(String message) {
    errorList.add(message);
  }

  public boolean hasErrors() {
    return errorList.size() > 0;
  }

  public String[] getErrorMessages() {
    String[] ret = new String[errorList.size()];
    errorList.toArray(ret);
    return ret;
  }

  public void error(int errorCode, String arg1) {
    error(errorCode, new String[]{arg1});
  }

  public void error(int errorCode, String arg1, String arg2) {
    error(errorCode, new String[]{arg1,arg2});
  }

  public void error(int errorCode) {
    error(errorCode,NO_ARGS);
  }

  public void error(int errorCode, String[] arg) {

    String pattern = null;
    if(errorMessages != null) {
      pattern = errorMessages.getProperty(String.valueOf(errorCode));
    }

    if(pattern == null) {
      pattern = "Error: {0} {1} {2}";
    }

    // Example: with no pattern for code 117 and arguments {"Order"}, the result is "Error: Order
    // {1} {2} (Error 117)".
    String errorMessage = MessageFormat.format(pattern,(Object[]) arg) + " (Error " + errorCode + ")";
    error(errorMessage);
  }

  public List getErrorMessagesAsList() {
    // Returns the internal list itself rather than a copy.
    return errorList;
  }
}
