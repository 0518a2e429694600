/*
 * Holds a license as a "license" XML element whose child elements are named attributes with text
 * values, and answers the License reads from it. LicenseUtil fills it through the protected
 * constructor and setAttribute and signs it by adding a signature child. LicenseUtil also reads
 * the element back through getXml for digests and writing. The typed getters all go through
 * getTextAttribute, so a missing attribute first shows up as null text.
 */
package com.evdalor.common.licensing;

import com.evdalor.common.xmlparser.Element;
import com.evdalor.common.xmlparser.XmlParser;
import com.evdalor.common.xmlparser.XmlParserFactory;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LicenseFileImpl implements License {
    protected Element xml;

    public static final String SIGNATURE_KEY = "signature";

    /**
     * Day, UK English short month name and four-digit year; this one formatter is shared by every
     * getDateAttribute call on the instance.
     */
    protected DateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.UK);

    // --------------------------------------------------------------------

    protected LicenseFileImpl() {
        XmlParser parser = XmlParserFactory.create();
        xml = parser.createElement("license");
    }

    // --------------------------------------------------------------------

    protected void setAttribute(String attributeName, String value) {
        xml.createElement(attributeName).setTextContent(value);
    }

    // --------------------------------------------------------------------

    public Element getXml() {
        return xml;
    }

    // --------------------------------------------------------------------

    public void setSignature(String encodedSignature) {
        // Stored as an ordinary child named "signature", which LicenseUtil.getDigest leaves out of
        // the digest.
        setAttribute(SIGNATURE_KEY, encodedSignature);
    }

    // --------------------------------------------------------------------

    public int getIntAttribute(String attributeName) throws LicenseException {
        try {
            // A missing attribute reaches parseInt as null, which throws NumberFormatException
            // just as text that is not a number does, so both cases become a LicenseException.
            return Integer.parseInt(getTextAttribute(attributeName));
        }
        catch (NumberFormatException e) {
            throw new LicenseException("License attribute '" + attributeName + "' is missing or not a number");
        }
    }

    public String getTextAttribute(String attributeName) {
        Element el = xml.getElement(attributeName);
        if (el == null) {
            return null;
        }
        return el.getTextContent();
    }

    public Date getDateAttribute(String attributeName) {
        try {
            // Missing text makes parse fail. That failure and text that cannot be parsed both end
            // in the catch below, so callers get null rather than an exception.
            Date date = df.parse(getTextAttribute(attributeName));
            return date;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getSignature() {
        return getTextAttribute(SIGNATURE_KEY);
    }
}
