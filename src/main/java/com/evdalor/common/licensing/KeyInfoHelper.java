/*
 * Creates, saves and loads a DSA key pair that is kept in a KeyInfo as two text strings.
 * createUniqueKey builds a fresh pair through KeyUtil. writeKeyInfo stores it as a keypair element
 * with public and private children, and readKeyInfo reads those two children back, so a file
 * written by one method loads in the other.
 */
package com.evdalor.common.licensing;

import com.evdalor.common.byteutil.ByteUtil;
import com.evdalor.common.xmlparser.Element;
import com.evdalor.common.xmlparser.XmlParser;
import com.evdalor.common.xmlparser.XmlParserException;
import com.evdalor.common.xmlparser.XmlParserFactory;

import java.io.File;
import java.io.IOException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;

public class KeyInfoHelper {

  // --------------------------------------------------------------------

  public static KeyInfo createUniqueKey(String provider)
      throws NoSuchAlgorithmException, NoSuchProviderException {

    // The key size is fixed at 1024 bits. The provider name chooses the JCA provider for both the
    // DSA generator and the SHA1PRNG random source inside generateRandomKeyPair.
    KeyPair pair = KeyUtilFactory.create(provider).generateRandomKeyPair(1024);
    PrivateKey priv = pair.getPrivate();
    PublicKey pub = pair.getPublic();
    // The public key's encoded bytes (X.509 form for standard JCA keys) go first and the private
    // key's (PKCS#8) second. These are the forms that KeyUtil.createPublicKey and createPrivateKey
    // decode after ByteUtil.fromHexString.
    KeyInfo info = new KeyInfo(ByteUtil.toHexString(pub.getEncoded()) ,
                               ByteUtil.toHexString(priv.getEncoded()));
    return info;
  }

  // --------------------------------------------------------------------

  public static KeyInfo readKeyInfo(File file)
      throws IOException, XmlParserException {

    XmlParser parser = XmlParserFactory.create();
    Element xml = parser.parse(file).getRootElement();
    // The root element's name is not checked; only its "public" and "private" children are read.
    KeyInfo info = new KeyInfo (xml.getElement("public").getTextContent(),
                                xml.getElement("private").getTextContent());
    return info;
  }

  // --------------------------------------------------------------------

  public static void writeKeyInfo(File file, KeyInfo info)
      throws IOException, XmlParserException {

    XmlParser parser = XmlParserFactory.create();
    Element xml = parser.createElement("keypair");
    xml.createElement("public").setTextContent(info.getPublicKey());
    xml.createElement("private").setTextContent(info.getPrivateKey());
    parser.write (xml, file);
  }
}
