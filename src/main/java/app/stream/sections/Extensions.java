/*
 * Parses a SEQUENCE OF Extension elements, either under the default TAG or under an outer tag the
 * caller supplies, and finds extensions by identifier.
 */
package app.stream.sections;

import asn1.Asn1Object;
import asn1.Asn1SequenceOf;
import asn1.Asn1Tag;
import asn1.AsnInput;
import oid.Oid;

import java.util.HashMap;

public class Extensions
        extends Asn1SequenceOf {
    private HashMap extensionMap;

    public Extensions(Asn1Tag tag, AsnInput in) {
        super(tag, in, TAG);
    }

    public Extensions(AsnInput in) {
        super(in, TAG);
    }

    @Override
    protected Asn1Object createElement(AsnInput in) {
        return new Extension(in);
    }

    /**
     * Uses extensionMap when it is set. Otherwise it scans the children in order and returns the
     * first extension whose identifier equals oid, or null if none matches or the list is empty.
     */
    public Extension getExtension(Oid oid) {
        if (extensionMap != null) {
            return (Extension) extensionMap.get(oid);
        }
        for (int i = 0; i < size(); i++) {
            Extension e = getExtensionAt(i);
            if (oid.equals(e.getExtnId())) {
                return e;
            }
        }
        return null;
    }

    public Extension getExtensionAt(int index) {
        // The cast holds because createElement produces only Extension objects.
        return (Extension) children.get(index);
    }

}
