/*
 * Converts licenses between maps, XML elements, files and streams, and signs or verifies them.
 * Every path builds a LicenseFileImpl, and the write, sign and digest methods cast the License
 * back to that class, so they accept only licenses made here. Signing and checking both start from
 * getDigest, which collects every attribute except the signature into a map and hands it to
 * KeyUtil.createMapDigest. Keys arrive as hex text and are decoded through the same KeyUtil, and
 * checked crypto and parser failures are rethrown as LicenseException carrying only the original
 * message.
 */
package com.evdalor.common.licensing;

import com.evdalor.common.byteutil.ByteUtil;
import com.evdalor.common.xmlparser.Document;
import com.evdalor.common.xmlparser.Element;
import com.evdalor.common.xmlparser.XmlParser;
import com.evdalor.common.xmlparser.XmlParserException;
import com.evdalor.common.xmlparser.XmlParserFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Static and stateless utility methods for reading and writing the license data
 * and for signing the license for checking the validity of the license.
 */
public class LicenseUtil {

    // --------------------------------------------------------------------

    public static License createLicense(Map map) {

        LicenseFileImpl license = new LicenseFileImpl();

        // The map's iteration order does not matter for signing, since the digest sorts names;
        // every key and value must be a String, or the cast fails.
        Iterator iter = map.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            String value = (String) map.get(key);
            license.setAttribute(key, value);
        }
        return license;
    }

    // --------------------------------------------------------------------

    public static License createLicense(Element xml) {

        LicenseFileImpl license = new LicenseFileImpl();

        // Only direct children of xml are copied, each by name and text content; the root's own
        // name is not checked.
        Element[] attr = xml.getElements();
        for (int i = 0; i < attr.length; i++) {
            String key = attr[i].getName();
            String value = attr[i].getTextContent();
            license.setAttribute(key, value);
        }
        return license;
    }

    // --------------------------------------------------------------------

    public static License readLicense(File file)
            throws LicenseException, IOException {

        try {

            // Read data from the file
            XmlParser parser = XmlParserFactory.createUsingJdom();
            // Parse errors become a LicenseException, while I/O failures propagate as IOException.
            Document xml = parser.parse(file);
            return createLicense(xml.getRootElement());
        }
        catch (XmlParserException xpe) {
            throw new LicenseException(xpe.getMessage());
        }
    }

    // --------------------------------------------------------------------

    public static License readLicense(InputStream is)
            throws LicenseException, IOException {

        try {

            // Read data from the stream
            StringBuffer licenseText = new StringBuffer();
            // Bytes are decoded as UTF-8 whatever the platform default is.
            BufferedReader r = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            // readLine strips line terminators, so lines are joined with nothing between them, and
            // text split over several lines is run together before parsing.
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                licenseText.append(line);
            }
            // The stream is closed here after a full read, so callers must not use it afterwards.
            is.close();

            // Parse
            XmlParser parser = XmlParserFactory.createUsingJdom();
            Document xml = parser.parse(licenseText.toString());
            return createLicense(xml.getRootElement());
        }
        catch (XmlParserException xpe) {
            throw new LicenseException(xpe.getMessage());
        }
    }

    // --------------------------------------------------------------------

    public static void writeLicense(License license, File file)
            throws IOException {

        // Any License not created by this class fails this cast with ClassCastException.
        Element xml = ((LicenseFileImpl) license).getXml();

        XmlParser parser = XmlParserFactory.createUsingJdom();
        parser.write(xml, file);
    }

    // --------------------------------------------------------------------

    public static void signLicense(License license, String encodedPrivateKey,
                                   String provider) throws LicenseException {

        // The digest leaves out any existing signature element, so it comes out the same before
        // and after signing.
        try {

            // Get the digest
            byte[] digest = getDigest(license, provider);

            // Create the private key
            KeyUtil keyUtil = KeyUtilFactory.create(provider);
            // The key is hex text of PKCS#8 bytes, the form KeyInfoHelper.createUniqueKey stores.
            // The resulting signature is stored back on the license as hex text in its signature
            // attribute.
            PrivateKey privateKey = keyUtil.createPrivateKey(
                    ByteUtil.fromHexString(encodedPrivateKey));

            // Create the signature
            byte[] signature = keyUtil.createSignature( privateKey, digest ) ;

            // Set the signature
            ((LicenseFileImpl) license).setSignature(
                    ByteUtil.toHexString(signature));

        }
        catch (SignatureException se) {
            // Each checked failure becomes a LicenseException that carries only the cause's
            // message.
            throw new LicenseException("Failed to sign license - " +
                    se.getMessage());
        }
        catch (NoSuchAlgorithmException nsa) {
            throw new LicenseException("Failed to sign license - " +
                    nsa.getMessage());
        }
        catch (InvalidKeySpecException iks) {
            throw new LicenseException("Failed to sign license - " +
                    iks.getMessage());
        }
        catch (InvalidKeyException ik) {
            throw new LicenseException("Failed to sign license - " +
                    ik.getMessage());
        }
        catch (NoSuchProviderException nsp) {
            throw new LicenseException("Failed to sign license - " +
                    nsp.getMessage());
        }
    }

    // --------------------------------------------------------------------

    public static void checkSignature(License license, String encodedPublicKey,
                                      String provider)
            throws LicenseException {

        try {

            // Create the public key
            KeyUtil keyUtil = KeyUtilFactory.create(provider);
            // The hex text is decoded as X.509 public key bytes, which must pair with the private
            // key used in signLicense.
            PublicKey publicKey = keyUtil.createPublicKey(
                    ByteUtil.fromHexString(encodedPublicKey));

            // Get the digest
            byte[] digest = getDigest(license, provider);

            // Verify the signature
            byte[] signature = ByteUtil.fromHexString(license.getSignature());

            // The digest is rebuilt from the license's current attributes, so any change to a
            // non-blank attribute after signing makes verification return false and raises
            // "license is corrupt".
            if (!keyUtil.isValidSignature(publicKey, digest, signature)) {
                throw new LicenseException("license is corrupt");
            }

        }
        catch (LicenseException le) {
            // Rethrown unchanged so the corrupt-license message reaches the caller as it is.
            throw le;
        }
        catch (SignatureException se) {
            throw new LicenseException("Failed to sign license - " +
                    se.getMessage());
        }
        catch (NoSuchAlgorithmException nsa) {
            throw new LicenseException("Failed to sign license - " +
                    nsa.getMessage());
        }
        catch (InvalidKeySpecException iks) {
            throw new LicenseException("Failed to sign license - " +
                    iks.getMessage());
        }
        catch (InvalidKeyException ik) {
            throw new LicenseException("Failed to sign license - " +
                    ik.getMessage());
        }
        catch (NoSuchProviderException nsp) {
            throw new LicenseException("Failed to sign license - " +
                    nsp.getMessage());
        }
    }

    // --------------------------------------------------------------------

    public static byte[] getDigest(License license, String provider)
            throws LicenseException {

        Map map = new HashMap();
        // Cast as in writeLicense; if two elements share a name, the later one's text replaces the
        // earlier one in this map.
        Element[] attr = ((LicenseFileImpl) license).getXml().getElements();
        for (int i = 0; i < attr.length; i++) {
            // The literal matches LicenseFileImpl.SIGNATURE_KEY, and keeping the signature out of
            // the map lets the same digest serve both for signing and for checking.
            if (!attr[i].getName().equals("signature")) {
                map.put(attr[i].getName(), attr[i].getTextContent());
            }
        }

        try {
            // The HashMap's order does not matter because createMapDigest sorts the names before
            // hashing.
            return KeyUtilFactory.create(provider).createMapDigest(map);
        }
        catch (NoSuchAlgorithmException nsa) {
            throw new LicenseException("Failed to get digest - " +
                    nsa.getMessage());
        }
    }
}
