/*
 * Wraps the JCA calls that license signing needs: DSA key generation and decoding, an
 * order-independent SHA-1 digest of a string map, and SHA1withDSA signing and verification.
 * Callers digest a map with createMapDigest, then pass those bytes to createSignature or
 * isValidSignature together with a key from createPrivateKey, createPublicKey or
 * generateRandomKeyPair. The provider given to the constructor is used for generation, random
 * numbers and signatures, while key decoding uses the default provider search. An instance holds
 * only these algorithm names and can be reused.
 */
package com.evdalor.common.licensing;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class KeyUtil {

  /**
   * Provider name passed to getInstance for key generation, SecureRandom and Signature; a name
   * that is not installed raises NoSuchProviderException at those calls.
   */
  protected String PROVIDER;
  protected String DSA = "DSA";
  protected String SIGNATURE_ALGORITHM = "SHA1withDSA";

  // --------------------------------------------------------------------

  public KeyUtil(String provider) {
    this.PROVIDER = provider;
  }

  // --------------------------------------------------------------------

  public PrivateKey createPrivateKey(byte[] privateKeyEncoded)
      throws NoSuchAlgorithmException, InvalidKeySpecException {

    // Create the private key
    KeySpec keySpec = new PKCS8EncodedKeySpec(privateKeyEncoded);
    // Looked up without PROVIDER, so any installed provider that supports DSA decodes the key;
    // bytes that are not in PKCS#8 form raise InvalidKeySpecException.
    KeyFactory keyFactory = KeyFactory.getInstance(DSA);
    PrivateKey key = keyFactory.generatePrivate(keySpec);
    return key;
  }

  // --------------------------------------------------------------------

  public PublicKey createPublicKey(byte[] publicKeyEncoded)
      throws NoSuchAlgorithmException, InvalidKeySpecException {

    // Create the public key
    KeySpec keySpec = new X509EncodedKeySpec(publicKeyEncoded);
    // Also looked up without PROVIDER; the bytes must be an X.509 encoding, or
    // InvalidKeySpecException is raised.
    KeyFactory keyFactory = KeyFactory.getInstance(DSA);
    PublicKey key = keyFactory.generatePublic(keySpec);
    return key;
  }

  // --------------------------------------------------------------------

  public byte[] createMapDigest(Map map) throws NoSuchAlgorithmException {

    MessageDigest sha = MessageDigest.getInstance("SHA-1");

    // We create the digest from the map - sort it so the ordering to
    // use is well defined.
    map = sortMap (map);

    // iterate through the map and update the digest ...
    Iterator iter = map.keySet().iterator();
    while (iter.hasNext()) {
      String keyName = (String) iter.next();
      String keyValue = (String) map.get(keyName);

      // An entry whose value is null or only whitespace adds nothing. For example, {b="2", a="1",
      // c=" "} is sorted to a, b, c, skips c, and digests the bytes of "a1b2", so adding a blank
      // attribute never changes the digest.
      if (keyValue != null && keyValue.trim().length() > 0) {
        // Name and value bytes are fed back to back with no separator, using the platform default
        // charset. Changing the order, the charset or this framing changes every digest and
        // invalidates signatures made before.
        sha.update (keyName.getBytes());
        sha.update (keyValue.getBytes());
      }
    }
    byte[] digest = sha.digest();
    return digest;
  }

  // --------------------------------------------------------------------

  public KeyPair generateRandomKeyPair(int strength)
      throws NoSuchAlgorithmException, NoSuchProviderException {

    // strength is the DSA key size in bits; the generator and its random source both come from
    // PROVIDER.
    KeyPairGenerator keyGen = KeyPairGenerator.getInstance(DSA, PROVIDER);
    SecureRandom random = SecureRandom.getInstance("SHA1PRNG", PROVIDER);
    keyGen.initialize(strength, random);
    KeyPair pair = keyGen.generateKeyPair();
    return pair;
  }

  // --------------------------------------------------------------------

  protected Map sortMap(Map map) {

    // TreeMap orders the String keys by natural ordering, which gives the same iteration order
    // whatever the input map's order. A null key throws NullPointerException, and a key that is
    // not a String throws ClassCastException.
    Map ret = new TreeMap();

    Iterator iter = map.keySet().iterator();
    while (iter.hasNext()) {
      String key = (String) iter.next();
      ret.put (key, map.get(key));
    }
    return ret;
  }

  // --------------------------------------------------------------------

  public byte[] createSignature(PrivateKey privateKey, byte[] digest)
      throws NoSuchAlgorithmException, NoSuchProviderException,
      InvalidKeyException, SignatureException {

    // The digest bytes are treated as the message, so SHA1withDSA hashes the SHA-1 digest again
    // before signing; isValidSignature must be given the same digest bytes.
    Signature dsa = Signature.getInstance(SIGNATURE_ALGORITHM, PROVIDER);
    dsa.initSign (privateKey);
    dsa.update (digest);
    byte[] sig = dsa.sign();
    return sig;
  }

  // --------------------------------------------------------------------

  public boolean isValidSignature(PublicKey publicKey, byte[] digest,
                                  byte[] signature)
      throws NoSuchAlgorithmException, NoSuchProviderException,
      InvalidKeyException, SignatureException {

    Signature dsa = Signature.getInstance(SIGNATURE_ALGORITHM, PROVIDER);
    dsa.initVerify (publicKey);
    dsa.update (digest);
    // Returns false when the signature does not match; malformed signature bytes may raise
    // SignatureException instead.
    return dsa.verify (signature);
  }
}
