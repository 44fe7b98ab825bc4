/*
 * Parses a SET OF AttributeTypeAndValue elements under the default TAG. getAttribute and size read
 * the parsed children directly, and the cast in getAttribute holds because createElement builds
 * only that type.
 */
package e.c.c.x500;

import asn1.Asn1Object;
import lib.security.x509.asn1.Asn1SetOf;
import asn1.AsnInput;

public class RelativeDistinguishedName
        extends Asn1SetOf {

    public RelativeDistinguishedName(AsnInput in) {
        super(in, TAG);
    }

    @Override
    protected Asn1Object createElement(AsnInput in) {
        return new AttributeTypeAndValue(in);
    }

    public AttributeTypeAndValue getAttribute(int index) {
        return (AttributeTypeAndValue) children.get(index);
    }

    public int size() {
        return children.size();
    }
}
