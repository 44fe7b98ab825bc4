/*
 * Reads a SEQUENCE of three elements (a ComposedSectionWriter, an AlgorithmIdentifier and a BIT
 * STRING) into its fields, from an open AsnInput or from a whole encoding, and writes them back in
 * the same order. Asn1Sequence adds the SEQUENCE tag and a definite length around them.
 */
package app.stream.sections;

import asn1.Asn1ParseException;
import asn1.Asn1Sequence;
import asn1.AsnInput;
import asn1.BerInputStream;
import asn1.BitString;
import asn1.DerEncoder;

import java.io.IOException;

public class SubjectPublicKeyInfo
        extends Asn1Sequence {

    private ComposedSectionWriter header;
    private AlgorithmIdentifier algorithm;
    private BitString publicKey;

    public SubjectPublicKeyInfo(AsnInput in) {
        super(in, TAG);
    }

    /**
     * Takes a complete encoding and reads it through a new BerInputStream, the same way the
     * AsnInput constructor reads from an input already open.
     */
    public SubjectPublicKeyInfo(byte[] encoded) throws IOException, Asn1ParseException {
        super(new BerInputStream(encoded), TAG);
    }

    @Override
    protected void readContent(AsnInput in) {
        // The three elements are read in a fixed order, and writeContent writes them in the same
        // order so a re-encoding matches.
        header = new ComposedSectionWriter(in);
        algorithm = new AlgorithmIdentifier(in);
        publicKey = new BitString(in);
    }

    @Override
    public void writeContent(DerEncoder encoder)
            throws IOException {
        // The encoder here writes into the buffer that Asn1Sequence.writeTagged measures before it
        // writes the tag and length, so these calls produce only the content octets.
        header.writeTo(encoder);
        algorithm.writeTo(encoder);
        publicKey.writeTo(encoder);
    }
}
