package com.evdalor.firestorm.validation;

/**
 * Receives errors found during project validation, with or without an error code.
 */
public interface ValidationListener {

  /**
   * Reports a message that is already fully formatted and has no error code.
   */
  void error(String message);

  /**
   * Notifies the listener of an error
   * @param errorCode the error code which can be looked up in a properties file
   * @param arg immutable (ie read-only) list of arguments to insert into the error message
   */
  public void error(int errorCode,String[] arg);

  /**
   * Notifies the listener of an error
   * @param errorCode the error code which can be looked up in a properties file
   * @param arg1 an immutable value which should be inserted into the error message
   */
  public void error(int errorCode, String arg1);

  /**
   * Notifies the listener of an error
   * @param errorCode the error code which can be looked up in a properties file
   * @param arg1 an immutable value which should be inserted into the error message
   * @param arg2 an immutable value which should be inserted into the error message
   */
  public void error(int errorCode, String arg1, String arg2);

  /**
   * Notifies the listener of an error which can be looked up in a properties file
   * @param errorCode a code which identifies the error
   */
  public void error(int errorCode);
}
