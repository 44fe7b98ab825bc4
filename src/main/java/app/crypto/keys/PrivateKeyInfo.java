/*
 * Reads and writes a DER sequence holding a version integer, an algorithm identifier, a
 * private-key octet string and an optional attribute list tagged with CONTEXT_TAG_ZERO. The
 * constructors accept a tagged input, an untagged input or raw DER bytes, and the byte form wraps
 * the bytes in a BerInputStream. The static block looks up the RSA and DSA OIDs in
 * AlgorithmRegistry when the class loads.
 */
package app.crypto.keys;

import asn1.Asn1ParseException;
import asn1.Asn1Sequence;
import asn1.Asn1Tag;
import asn1.AsnInput;
import asn1.BerInputStream;
import asn1.DerEncoder;
import asn1.IntegerValue;
import asn1.OctetStringValue;
import e.c.c.attr.AttributeList;
import oid.AlgorithmRegistry;
import app.stream.sections.AlgorithmIdentifier;

import java.io.IOException;

public class PrivateKeyInfo extends Asn1Sequence {

    private static final Asn1Tag CONTEXT_TAG_ZERO = new Asn1Tag(128, true, 0);

    // Make sure the RSA and DSA key algorithm OIDs are known
    static {
        AlgorithmRegistry.lookup("1.2.840.113549.1.1.1");
        AlgorithmRegistry.lookup("1.2.840.10040.4.1");
    }

    private IntegerValue version;

    private AlgorithmIdentifier algorithm;

    private OctetStringValue privateKey;

    private AttributeList attributes;

    public PrivateKeyInfo(Asn1Tag tag, AsnInput source) {
        super(tag, source, PrivateKeyInfo.TAG);
    }

    public PrivateKeyInfo(AsnInput source) {
        super(source, TAG);
    }

    public PrivateKeyInfo(byte[] derData) throws IOException, Asn1ParseException {
        this(new BerInputStream(derData));
    }

    @Override
    protected void readContent(AsnInput source) {
        version = new IntegerValue(source);
        algorithm = new AlgorithmIdentifier(source);
        privateKey = new OctetStringValue(source);
        // Attributes are read only when content remains after the key; otherwise the field stays
        // null, and writeContent then leaves it out, so a sequence without attributes writes back
        // without them.
        if (!atEnd(source))
            attributes = new AttributeList(source, CONTEXT_TAG_ZERO);
    }

    @Override
    public void writeContent(DerEncoder encoder) throws IOException {
        version.writeTo(encoder);
        algorithm.writeTo(encoder);
        privateKey.writeTo(encoder);
        if (attributes != null)
            attributes.writeTagged(encoder, CONTEXT_TAG_ZERO);
    }

    /**
     * Returns the octet string's content, the still-encoded key structure, without parsing it
     * further.
     */
    public byte[] getPrivateKeyBytes() {
        return privateKey.encode();
    }
}
