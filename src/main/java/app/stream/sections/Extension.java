/*
 * The critical flag is detected by peeking at the tag that follows the identifier. writeContent
 * emits the flag only if one was read, so a flag left out of the input stays left out after
 * re-encoding.
 */
package app.stream.sections;

import asn1.Asn1Sequence;
import asn1.AsnBoolean;
import asn1.AsnInput;
import asn1.DerEncoder;
import asn1.ObjectIdentifierValue;
import asn1.OctetStringValue;
import oid.Oid;

import java.io.IOException;

/**
 * Extension ::= SEQUENCE {
 *     extnId        OBJECT IDENTIFIER,
 *     critical      BOOLEAN (optional),
 *     extnValue     OCTET STRING
 * }
 */
public class Extension extends Asn1Sequence {

    private ObjectIdentifierValue extnId;
    private AsnBoolean critical;
    private OctetStringValue extnValue;

    public Extension(AsnInput in) {
        super(in, TAG);
    }

    @Override
    protected void readContent(AsnInput in) {
        extnId = new ObjectIdentifierValue(in);
        // Only a tag equal to AsnBoolean.tag3 is taken as the flag; any other tag means the next
        // element is read directly as the value.
        if (in.peekTag().equals(AsnBoolean.tag3)) {
            critical = new AsnBoolean(in);
        }
        extnValue = new OctetStringValue(in);
    }

    @Override
    public void writeContent(DerEncoder encoder) throws IOException {
        extnId.writeTo(encoder);
        if (critical != null) {
            critical.writeTo(encoder);
        }
        extnValue.writeTo(encoder);

    }

    public Oid getExtnId() {
        return extnId.getOid();
    }

    public byte[] getExtnValue() {
        // The bytes come from calling encode() on the stored value object each time, not from a
        // cached array.
        return extnValue.encode();
    }
}
