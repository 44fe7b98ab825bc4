/*
 * Parses a SET OF whose elements are each read as EncryptedDataInfo by the createElement hook of
 * Asn1SetOf.
 */
package crypto.pkcs7.content;

import asn1.Asn1Object;
import asn1.AsnInput;
import asn1.Asn1SetOf;

public class EnvelopedDataFactory extends Asn1SetOf {
	public EnvelopedDataFactory(AsnInput input) {
		super(input, Asn1SetOf.TAG);
	}
	@Override
	protected Asn1Object createElement(AsnInput input) {
		return new EncryptedDataInfo(input);
	}
}
