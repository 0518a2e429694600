/*
 * Read access to a license's named attributes as int, text or date, plus its signature text.
 */
package com.evdalor.common.licensing;

import java.util.Date;

public interface License {

  int getIntAttribute(String attributeName) throws LicenseException;

  String getTextAttribute(String attributeName) throws LicenseException;

  Date getDateAttribute(String attributeName) throws LicenseException;

  String getSignature() throws LicenseException;
}
