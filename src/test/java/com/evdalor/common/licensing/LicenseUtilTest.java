/*
 * Exercises the licence round trip. A key pair is made once per class, licences are built from
 * attribute maps, signed with the private key and checked with the public key, and then written to
 * XML and read back from both files and streams. The tests also pin the failure rules: a wrong key
 * or a tampered file gives LicenseException with the message "license is corrupt", signing
 * problems give a fixed message prefix, and unreadable input also surfaces as LicenseException.
 */
package com.evdalor.common.licensing;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenseUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static KeyInfo key;

    @BeforeClass
    public static void makeKey() throws Exception {
        key = KeyInfoHelper.createUniqueKey("SUN");
    }

    @Test
    public void keyInfoWriteAndRead() throws Exception {
        File f = tmp.newFile("key.xml");
        KeyInfoHelper.writeKeyInfo(f, key);
        KeyInfo back = KeyInfoHelper.readKeyInfo(f);
        assertEquals(key.getPublicKey(), back.getPublicKey());
        assertEquals(key.getPrivateKey(), back.getPrivateKey());
        // The public key must be lowercase hex of at least 400 digits, and a second
        // createUniqueKey call must give a different key.
        assertTrue(key.getPublicKey().matches("[0-9a-f]{400,}"));
        assertFalse(key.getPublicKey().equals(KeyInfoHelper.createUniqueKey("SUN").getPublicKey()));
    }

    @Test
    public void signWriteReadAndCheck() throws Exception {
        Map map = new HashMap();
        // The non-ASCII customer name checks that text passes through XML writing and reading
        // unchanged.
        map.put("customer", "Café Ltd");
        map.put("expires", "01-Jan-2030");
        map.put("seats", "5");
        License lic = LicenseUtil.createLicense(map);
        LicenseUtil.signLicense(lic, key.getPrivateKey(), "SUN");
        assertTrue(lic.getSignature().matches("[0-9a-f]+"));
        LicenseUtil.checkSignature(lic, key.getPublicKey(), "SUN");

        File f = tmp.newFile("license.xml");
        LicenseUtil.writeLicense(lic, f);
        License fromFile = LicenseUtil.readLicense(f);
        License fromStream = LicenseUtil.readLicense(new FileInputStream(f));
        // Reading from a file and reading from a stream must give the same attributes and
        // signature.
        for (License l : new License[] {fromFile, fromStream}) {
            LicenseUtil.checkSignature(l, key.getPublicKey(), "SUN");
            assertEquals("Café Ltd", l.getTextAttribute("customer"));
            assertEquals(lic.getSignature(), l.getSignature());
            assertNull(l.getTextAttribute("missing"));
            // seats parses to 5, while a missing or non-numeric attribute throws LicenseException
            // naming that attribute instead of returning a default.
            assertEquals(5, l.getIntAttribute("seats"));
            for (String notInt : new String[] {"missing", "customer"}) {
                try {
                    l.getIntAttribute(notInt);
                    fail(notInt);
                } catch (LicenseException e) {
                    assertTrue(e.getMessage(), e.getMessage().contains(notInt));
                }
            }
            // Only the year of the parsed expiry is checked, against the year in the map value.
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(l.getDateAttribute("expires"));
            assertEquals(2030, c.get(java.util.Calendar.YEAR));
        }

        // another key, or one changed attribute, fails the check
        assertCorrupt(fromFile, KeyInfoHelper.createUniqueKey("SUN").getPublicKey());
        // The file is read as UTF-8 so the rewritten copy keeps the customer name intact; the
        // signature is left unchanged while the seat count goes from 5 to 50.
        String text = new String(Files.readAllBytes(f.toPath()), "UTF-8");
        Files.write(f.toPath(), text.replace(">5<", ">50<").getBytes("UTF-8"));
        assertCorrupt(LicenseUtil.readLicense(f), key.getPublicKey());
        // text still holds the unmodified file, so this copy differs only by one added element
        // inside the root, which must also fail the check.
        Files.write(f.toPath(), text.replace("</license>", "<extra>1</extra></license>").getBytes("UTF-8"));
        assertCorrupt(LicenseUtil.readLicense(f), key.getPublicKey());
    }

    /**
     * Passes only if checkSignature throws LicenseException with exactly this message; returning
     * normally fails the test.
     */
    private static void assertCorrupt(License l, String publicKey) {
        try {
            LicenseUtil.checkSignature(l, publicKey, "SUN");
            fail();
        } catch (LicenseException e) {
            assertEquals("license is corrupt", e.getMessage());
        }
    }

    @Test
    public void errorsBecomeLicenseExceptions() throws Exception {
        License lic = LicenseUtil.createLicense(new HashMap());
        // Each key text and provider pair must make signLicense fail with the fixed prefix: the
        // second names a provider that does not exist, and the third passes the public key where
        // the private one is expected.
        String[][] bad = {{"00", "SUN"}, {key.getPrivateKey(), "NOPE"}, {key.getPublicKey(), "SUN"}};
        for (String[] b : bad) {
            try {
                LicenseUtil.signLicense(lic, b[0], b[1]);
                fail();
            } catch (LicenseException e) {
                assertTrue(e.getMessage(), e.getMessage().startsWith("Failed to sign license - "));
            }
        }
        try {
            // An unclosed root element must come back as LicenseException rather than a parser
            // exception.
            LicenseUtil.readLicense(new ByteArrayInputStream("<license>".getBytes("UTF-8")));
            fail();
        } catch (LicenseException e) {
        }
        // newFile creates an empty file, so reading it sees zero bytes and must also fail with
        // LicenseException.
        File f = tmp.newFile("broken.xml");
        try {
            LicenseUtil.readLicense(f);
            fail();
        } catch (LicenseException e) {
        }
        try {
            // Here an unknown provider surfaces as NoSuchProviderException, unlike the LicenseUtil
            // calls above, which wrap their errors.
            KeyInfoHelper.createUniqueKey("NOPE");
            fail();
        } catch (java.security.NoSuchProviderException e) {
        }
    }
}
