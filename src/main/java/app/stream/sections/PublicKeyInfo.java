/*
 * Reads a certificate's three top-level parts in order and writes them back in the same order. The
 * byte-array constructor parses from a BerInputStream over the given bytes. getPublicKey reaches
 * the subject key through TBSCertificate and then PublicKeyBits, so any key-building error raised
 * there reaches the caller unchanged.
 */
package app.stream.sections;

import asn1.Asn1ParseException;
import asn1.Asn1Sequence;
import asn1.AsnInput;
import asn1.BerInputStream;
import asn1.BitString;
import asn1.DerEncoder;

import java.io.IOException;
import java.security.PublicKey;

/**
 * Certificate: to-be-signed part, signature algorithm and signature value.
 */
public class PublicKeyInfo
        extends Asn1Sequence {

    private TBSCertificate tbsCertificate;
    private AlgorithmIdentifier signatureAlgorithm;
    private BitString signatureValue;

    public PublicKeyInfo(AsnInput in) {
        super(in, TAG);
    }

    public PublicKeyInfo(byte[] encoded) throws IOException, Asn1ParseException {
        super(new BerInputStream(encoded), TAG);
    }

    @Override
    protected void readContent(AsnInput in) {
        tbsCertificate = new TBSCertificate(in);
        signatureAlgorithm = new AlgorithmIdentifier(in);
        signatureValue = new BitString(in);
    }

    @Override
    public void writeContent(DerEncoder encoder)
            throws IOException {
        tbsCertificate.writeTo(encoder);
        signatureAlgorithm.writeTo(encoder);
        signatureValue.writeTo(encoder);
    }

    public PublicKey getPublicKey() {
        return tbsCertificate.getSubjectPublicKey().getPublicKey();
    }
}
