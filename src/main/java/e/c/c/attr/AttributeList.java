/*
 * Parses a SET OF Attribute elements, either under the default TAG or under a tag the caller
 * passes to the second constructor.
 */
package e.c.c.attr;

import asn1.Asn1Object;
import lib.security.x509.asn1.Asn1SetOf;
import asn1.Asn1Tag;
import asn1.AsnInput;

public class AttributeList
        extends Asn1SetOf {

    public AttributeList(AsnInput in) {
        super(in, TAG);
    }

    public AttributeList(AsnInput in, Asn1Tag tag) {
        super(in, tag);
    }

    @Override
    protected Asn1Object createElement(AsnInput in) {
        return new Attribute(in);
    }
}
