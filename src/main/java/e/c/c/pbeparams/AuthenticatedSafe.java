/*
 * Parses a SEQUENCE OF ContentInfo from BER bytes or from an AsnInput; createElement fixes the
 * element type, and getContentInfo casts the indexed child back to ContentInfo.
 */
package e.c.c.pbeparams;

import asn1.Asn1Object;
import asn1.Asn1ParseException;
import asn1.Asn1SequenceOf;
import asn1.AsnInput;
import asn1.BerInputStream;
import crypto.pkcs7.content.ContentInfo;

import java.io.IOException;

public class AuthenticatedSafe extends Asn1SequenceOf {
    public AuthenticatedSafe(AsnInput input) {
        super(input, Asn1SequenceOf.TAG);
    }

    public AuthenticatedSafe(byte[] bytes) throws IOException, Asn1ParseException {
        this(new BerInputStream(bytes));
    }

    protected Asn1Object createElement(AsnInput input) {
        return new ContentInfo(input);
    }

    public ContentInfo getContentInfo(int index) {
        return (ContentInfo) this.children.get(index);
    }
}
