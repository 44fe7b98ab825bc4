package lib.security.x509.asn1;

import asn1.Asn1Tag;
import asn1.Asn1Wrapper;
import asn1.AsnInput;

/**
 * A SET OF, as asn1.Asn1Wrapper.
 */
public abstract class Asn1SequenceOf extends Asn1Wrapper {

	protected Asn1SequenceOf(AsnInput in, Asn1Tag expectTag) {
		super(in, expectTag);
	}
}
