/*
 * Decodes a KeyUsage bit string, read directly from ASN.1 input or from an Extension's value
 * bytes, and passes its dotted OID to the registry at class load.
 */
package extension;

import asn1.AsnInput;
import asn1.BerInputStream;
import asn1.BitString;
import oid.AlgorithmRegistry;
import app.stream.sections.Extension;

/**
 * The ASN.1 KeyUsage extension (OID 2.5.29.15).
 */
public class KeyUsageExtension extends BitString {

    static {
        AlgorithmRegistry.fromDotted("2.5.29.15");
    }

    public KeyUsageExtension(AsnInput input) {
        super(input, BitString.tag2);
    }

    public KeyUsageExtension(Extension ext) {
        // Wraps the extension's value bytes in a BER stream, then decodes them through the input
        // constructor.
        this(new BerInputStream(ext.getExtnValue()));
    }
}
