package org.spongycastle.x509.extension;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

import org.spongycastle.asn1.x509.SubjectKeyIdentifier;
import org.spongycastle.asn1.x509.SubjectPublicKeyInfo;

/**
 * Stand-in for the spongycastle class of this name, which the served spongycastle 1.58 no longer
 * has: the subject key identifier of a public key, the SHA-1 of its subjectPublicKey bits
 * (RFC 5280 4.2.1.2, method 1).
 */
public class SubjectKeyIdentifierStructure extends SubjectKeyIdentifier {

    public SubjectKeyIdentifierStructure(PublicKey pubKey) {
        super(keyId(pubKey));
    }

    private static byte[] keyId(PublicKey pubKey) {
        try {
            byte[] bits = SubjectPublicKeyInfo.getInstance(pubKey.getEncoded()).getPublicKeyData().getBytes();
            return MessageDigest.getInstance("SHA-1").digest(bits);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
