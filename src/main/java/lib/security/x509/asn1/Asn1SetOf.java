package lib.security.x509.asn1;

import asn1.Asn1Tag;
import asn1.AsnInput;

/**
 * A SET OF, as asn1.Asn1SetOf.
 */
public abstract class Asn1SetOf extends asn1.Asn1SetOf {

	protected Asn1SetOf(AsnInput in, Asn1Tag expectTag) {
		super(in, expectTag);
	}
}
