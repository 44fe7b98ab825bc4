/*
 * Parses an attribute as an object identifier followed by one value read as UnknownAsn1Value,
 * writes both back in that order, and renders them as "name=value". toString uses the OID's name,
 * falls back to the dotted form when the name is null or empty, and lists the elements of
 * set-valued attributes.
 */
package e.c.c.attr;

import asn1.Asn1Object;
import asn1.Asn1Sequence;
import lib.security.x509.asn1.Asn1SetOf;
import asn1.AsnInput;
import asn1.DerEncoder;
import asn1.ObjectIdentifierValue;
import asn1.UnknownAsn1Value;

import java.io.IOException;

public class Attribute
        extends Asn1Sequence {

    protected ObjectIdentifierValue type;
    protected Asn1Object value;

    public Attribute(AsnInput in) {
        super(in, TAG);
    }

    @Override
    protected void readContent(AsnInput in) {
        type = new ObjectIdentifierValue(in);
        value = new UnknownAsn1Value(in);
    }

    @Override
    public void writeContent(DerEncoder encoder) throws IOException {
        type.writeTo(encoder);
        value.writeTo(encoder);
    }

    @Override
    public String toString() {
        String name = type.getOid().getName();
        if (name == null || name.equals("")) {
            name = type.getOid().getDotted();
        }
        String result = name + "=";
        if (value instanceof UnknownAsn1Value) {
            UnknownAsn1Value uav = (UnknownAsn1Value) value;
            // A non-empty SET OF value prints its elements separated by ", ". An empty one,
            // or any other value, prints through its own toString.
            if (uav.getDecodedTag().equals(Asn1SetOf.TAG) && uav.size() > 0) {
                result = result + uav.get(0).toString();
                for (int i = 1; i < uav.size(); ++i) {
                    result = result + ", " + uav.get(i).toString();
                }
            } else {
                result = result + value.toString();
            }
        } else if (value instanceof Asn1SetOf) {
            // readContent always stores an UnknownAsn1Value, so this branch runs only when value,
            // a protected field, is assigned another way; for elements printing as "a" and "b" the
            // result ends "=a, b".
            Asn1SetOf setOf = (Asn1SetOf) value;
            if (setOf.size() > 0) {
                result = result + setOf.get(0).toString();
                for (int i = 1; i < setOf.size(); ++i) {
                    result = result + ", " + setOf.get(i).toString();
                }
            } else {
                result = result + value.toString();
            }
        } else {
            result = result + value.toString();
        }
        return result;
    }
}
