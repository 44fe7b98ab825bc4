package crypto.pkcs7.content;

import asn1.Asn1Object;
import asn1.AsnInput;
import asn1.Asn1Wrapper;

/**
 * Each element of the wrapped collection is read as an EnvelopedContentInfo.
 */
public class DigestedDataFactory extends Asn1Wrapper {
	public DigestedDataFactory(AsnInput input) {
		super(input, Asn1Wrapper.TAG);
	}
	@Override
	protected Asn1Object createElement(AsnInput input) {
		return new EnvelopedContentInfo(input);
	}
}
