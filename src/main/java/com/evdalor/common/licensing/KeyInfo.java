/*
 * Immutable from outside: the constructor sets both keys once and only getters are public, though
 * subclasses can still change the protected fields.
 */
package com.evdalor.common.licensing;

/**
 * A key pair held as hex-encoded public and private keys.
 */
public class KeyInfo {

  protected String publicKey;
  protected String privateKey;

  public KeyInfo(String publicKey, String privateKey) {
    this.publicKey = publicKey;
    this.privateKey = privateKey;
  }

  public String getPublicKey() {
    return publicKey;
  }

  public String getPrivateKey() {
    return privateKey;
  }
}
