/*
 * Parses an RSA private key from DER bytes and encodes it back. readContent reads nine INTEGERs in
 * the order of the class's ASN.1 comment, and writeContent writes them in that same order. Only
 * the modulus, public exponent and private exponent have getters, each returning the value as a
 * BigInteger.
 */
package rsa;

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
 *  RSAPrivateKey ::= SEQUENCE {
 *    version Version,
 *    modulus INTEGER, -- n
 *    publicExponent INTEGER, -- e
 *    privateExponent INTEGER, -- d
 *    prime1 INTEGER, -- p
 *    prime2 INTEGER, -- q
 *    exponent1 INTEGER, -- d mod (p-1)
 *    exponent2 INTEGER, -- d mod (q-1)
 *    coefficient INTEGER, -- (inverse of q) mod p
 *    otherPrimeInfos OtherPrimeInfos OPTIONAL
 * }
 *
 * </pre>
 */
public class RsaPrivateKey extends Asn1Sequence {

    protected IntegerValue version;
    protected IntegerValue modulus;
    protected IntegerValue publicExponent;
    protected IntegerValue privateExponent;
    protected IntegerValue prime1;
    protected IntegerValue prime2;
    protected IntegerValue exponent1;
    protected IntegerValue exponent2;
    protected IntegerValue coefficient;

    public RsaPrivateKey(byte[] bytes) {
        super(new BerInputStream(new ByteArrayInputStream(bytes)), Asn1Sequence.TAG);
    }

    /**
     * Elements are read by position, with no tags to tell the integers apart, so reordering these
     * lines would silently swap values; reading stops after coefficient.
     */
    protected void readContent(AsnInput input) {
        this.version = new IntegerValue(input);
        this.modulus = new IntegerValue(input);
        this.publicExponent = new IntegerValue(input);
        this.privateExponent = new IntegerValue(input);
        this.prime1 = new IntegerValue(input);
        this.prime2 = new IntegerValue(input);
        this.exponent1 = new IntegerValue(input);
        this.exponent2 = new IntegerValue(input);
        this.coefficient = new IntegerValue(input);
    }

    /**
     * Two keys are equal when their modulus and private exponent match; the version, public
     * exponent, primes and CRT values are not compared. Any object that is not an RsaPrivateKey,
     * null included, is unequal.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RsaPrivateKey)) {
            return false;
        }
        final RsaPrivateKey other = (RsaPrivateKey) obj;
        if (!(this.modulus.equals(other.modulus))) {
            return false;
        }
        if (!(this.privateExponent.equals(other.privateExponent))) {
            return false;
        }
        return true;
    }

    /**
     * Mirrors readContent field for field, so a parsed key re-encodes its integers in the order
     * they were read.
     */
    public void writeContent(DerEncoder encoder) throws IOException {
        this.version.writeTo(encoder);
        this.modulus.writeTo(encoder);
        this.publicExponent.writeTo(encoder);
        this.privateExponent.writeTo(encoder);
        this.prime1.writeTo(encoder);
        this.prime2.writeTo(encoder);
        this.exponent1.writeTo(encoder);
        this.exponent2.writeTo(encoder);
        this.coefficient.writeTo(encoder);
    }

    public BigInteger getModulus() {
        return this.modulus.getValue();
    }

    public BigInteger getPublicExponent() {
        return this.publicExponent.getValue();
    }

    public BigInteger getPrivateExponent() {
        return this.privateExponent.getValue();
    }
}
