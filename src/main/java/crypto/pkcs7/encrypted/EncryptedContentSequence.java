/*
 * Parses a SET OF under a caller-supplied tag, reading each element as an EncryptedContentHolder,
 * which then dispatches on that element's own tag.
 */
package crypto.pkcs7.encrypted;

import asn1.Asn1Object;
import asn1.Asn1Tag;
import asn1.AsnInput;
import asn1.Asn1SetOf;

public class EncryptedContentSequence extends Asn1SetOf {
	public EncryptedContentSequence(AsnInput input, Asn1Tag tag) {
		super(input, tag);
	}
	@Override
	protected Asn1Object createElement(AsnInput input) {
		return new EncryptedContentHolder(input);
	}
}
