/*
 * Parses a name as a SEQUENCE OF RelativeDistinguishedName and renders it as text in one of three
 * formats. formatName joins the strings formatRdn builds for each RDN with commas. Each format's
 * result is cached in rdnStrings, so the cached text does not follow later changes to children.
 */
package e.c.c.x500;

import asn1.Asn1Object;
import asn1.Asn1SequenceOf;
import asn1.AsnInput;

import java.util.List;

public class X500Name
        extends Asn1SequenceOf {

    /**
     * Holds one cache slot for each format number 0, 1 and 2; format passes only those numbers, so
     * formatName never indexes outside the array.
     */
    private String[] rdnStrings = new String[3];

    public X500Name(AsnInput in) {
        super(in, TAG);
    }

    /**
     * The attributes of a multi-valued RDN are joined with " + ", so two attributes give "A + B";
     * an empty RDN gives an empty string.
     */
    private String formatRdn(RelativeDistinguishedName rdn, final int formatType) {
        StringBuffer buf = new StringBuffer();
        int count = rdn.size();
        if (count > 0) {
            buf.append(rdn.getAttribute(0).format(formatType));
            for (int i = 1; i < count; ++i) {
                AttributeTypeAndValue atav = rdn.getAttribute(i);
                buf.append(" + ");
                buf.append(atav.format(formatType));
            }
        }
        return buf.toString();
    }

    private String formatName(final int formatType) {
        if (rdnStrings[formatType] != null) {
            return rdnStrings[formatType];
        }

        final StringBuffer buf = new StringBuffer();
        int count = this.children.size();
        if (count > 0) {
            List items = this.children;

            // Format 0 keeps the stored order, while formats 1 and 2 start from the last RDN: for
            // stored RDNs A, B, C, format 0 gives "A,B,C" and formats 1 and 2 give "C,B,A".
            if (formatType == 0) {
                buf.append(formatRdn((RelativeDistinguishedName) items.get(0), formatType));
                for (int i = 1; i < count; i++) {
                    RelativeDistinguishedName rdn = (RelativeDistinguishedName) this.children.get(i);
                    buf.append(",");
                    buf.append(formatRdn(rdn, formatType));
                }
            } else {
                buf.append(formatRdn((RelativeDistinguishedName) items.get(count - 1), formatType));
                for (int i = count - 2; i >= 0; i--) {
                    RelativeDistinguishedName rdn = (RelativeDistinguishedName) this.children.get(i);
                    buf.append(",");
                    buf.append(formatRdn(rdn, formatType));
                }
            }
        }
        // An empty name caches the empty string, which is non-null, so it is not rebuilt on later
        // calls either.
        rdnStrings[formatType] = buf.toString();
        return rdnStrings[formatType];
    }

    @Override
    protected Asn1Object createElement(AsnInput in) {
        return new RelativeDistinguishedName(in);
    }

    public String format(final int formatType) {
        switch (formatType) {
            case 0:
                return formatName(0);
            case 1:
                return formatName(1);
            case 2:
                return formatName(2);
            default:
                // Unknown format numbers return null instead of throwing, unlike
                // AttributeTypeAndValue.format.
                return null;
        }
    }

    @Override
    public String toString() {
        // Uses format 2, which lists the RDNs in reverse of their stored order.
        return format(2);
    }

}
