/*
 * Parses an RSA public key from DER bytes as two INTEGERs, modulus then exponent, writes them back
 * in that order, and compares keys by both values.
 */
package rsa;

import asn1.Asn1ParseException;
import asn1.Asn1Sequence;
import asn1.AsnInput;
import asn1.BerInputStream;
import asn1.DerEncoder;
import asn1.IntegerValue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;

/**
 * A class implementing a subset of PKCS#1:
 * <pre>
 *
 * RSAPublicKey ::= SEQUENCE {
 *   modulus INTEGER, -- n
 *   publicExponent INTEGER -- e
 * }
 *
 * </pre>
 */
public class RsaPublicKey extends Asn1Sequence {

  protected IntegerValue modulus;
  protected IntegerValue exponent;

  public RsaPublicKey(byte[] bytes) throws IOException, Asn1ParseException {
      super(
          new BerInputStream(new ByteArrayInputStream(bytes)), Asn1Sequence.TAG);
  }

  /**
   * The two integers are positional, so this order must match writeContent and the ASN.1 layout in
   * the class comment.
   */
  protected void readContent(AsnInput input) {
    this.modulus = new IntegerValue(input);
    this.exponent = new IntegerValue(input);
  }

  /**
   * Equality needs both the modulus and the exponent to match, each compared through
   * IntegerValue.equals; any object that is not an RsaPublicKey is unequal.
   */
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof RsaPublicKey)) {
      return false;
    }
    final RsaPublicKey other = (RsaPublicKey) obj;
    if (!(this.modulus.equals(other.modulus))) {
      return false;
    }
    if (!(this.exponent.equals(other.exponent))) {
      return false;
    }
    return true;
  }

  public void writeContent(DerEncoder encoder) throws IOException {
    this.modulus.writeTo(encoder);
    this.exponent.writeTo(encoder);
  }

  public BigInteger getModulus() {
    return this.modulus.getValue();
  }

  public BigInteger getExponent() {
    return this.exponent.getValue();
  }
}
