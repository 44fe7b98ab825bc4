/*
 * Parses an algorithm identifier followed by a bit string of key material, and turns them into a
 * java.security PublicKey on request. getPublicKey passes the stored fields to createPublicKey,
 * which resolves the algorithm name from the OID and builds only RSA keys. Checked failures are
 * wrapped in WrappedRuntimeException, while unsupported algorithm names surface directly as
 * IllegalArgumentException.
 */
package app.stream.sections;

import app.error.WrappedRuntimeException;
import asn1.Asn1ParseException;
import asn1.Asn1Sequence;
import asn1.AsnInput;
import asn1.BitString;
import asn1.DerEncoder;
import app.crypto.pem.AlgorithmOids;
import rsa.RsaPublicKey;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

public class PublicKeyBits
        extends Asn1Sequence {

    private AlgorithmIdentifier algorithm;
    private BitString publicKeyBits;

    public PublicKeyBits(AsnInput in) {
        super(in, TAG);
    }

    private PublicKey createPublicKey(AlgorithmIdentifier algorithm, byte[] publicKeyBits) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException {
        // A null name means AlgorithmOids does not know this OID; the exception message gives the
        // OID in dotted form.
        String name = AlgorithmOids.getName(algorithm.getAlgorithmOid());
        if (name == null) {
            throw new NoSuchAlgorithmException(algorithm.getAlgorithmOid().getDotted() + " not support");
        }
        PublicKey result;
        if (name.equalsIgnoreCase("RSA")) {
            RSAPublicKeySpec ps;
            try {
                // The bit string's bytes are parsed as an RSA public key to get the modulus and
                // exponent; read or parse errors are turned into InvalidKeySpecException.
                RsaPublicKey key = new RsaPublicKey(publicKeyBits);
                ps = new RSAPublicKeySpec(key.getModulus(), key.getExponent());
            } catch (IOException e) {
                throw new InvalidKeySpecException(e.toString());
            } catch (Asn1ParseException e) {
                throw new InvalidKeySpecException(e.toString());
            }

            try {
                // The default RSA KeyFactory is tried first. Only if it rejects the spec is the
                // provider named "BC" used, and a missing provider then raises
                // NoSuchProviderException.
                result = KeyFactory.getInstance("RSA").generatePublic(ps);
            } catch (InvalidKeySpecException e) {
                result = KeyFactory.getInstance("RSA", "BC").generatePublic(ps);
            }
            return result;
        } else if (name.equals("DSA")) {
            throw new IllegalArgumentException("DSA not support yet");
        }
        throw new IllegalArgumentException(name + " not support");

    }

    @Override
    protected void readContent(AsnInput in) {
        algorithm = new AlgorithmIdentifier(in);
        publicKeyBits = new BitString(in);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PublicKeyBits)) {
            return false;
        }
        PublicKeyBits pk = (PublicKeyBits) obj;
        return false;
    }

    @Override
    public void writeContent(DerEncoder encoder) throws IOException {
        algorithm.writeTo(encoder);
        publicKeyBits.writeTo(encoder);
    }

    /**
     * The key is rebuilt from the stored bytes on every call and is not cached.
     */
    public PublicKey getPublicKey() {
        try {
            return createPublicKey(algorithm, publicKeyBits.getBytes());
        } catch (NoSuchAlgorithmException ex) {
            throw new WrappedRuntimeException(ex);
        } catch (InvalidKeySpecException ex) {
            throw new WrappedRuntimeException(ex);
        } catch (NoSuchProviderException ex) {
            throw new WrappedRuntimeException(ex);
        }
    }
}
