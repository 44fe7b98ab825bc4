package crypto.pkcs7.encrypted;

import app.stream.sections.PublicKeyInfo;
import asn1.Asn1Object;
import asn1.Asn1Tag;
import asn1.AsnInput;
import asn1.TaggedObject;

public class EncryptedContentHolder extends TaggedObject {
	private static final Asn1Tag TAG_0 = new Asn1Tag(128, true, 0);
	public EncryptedContentHolder(AsnInput input) {
		super(input);
	}
	@Override
	protected Asn1Object createInner(AsnInput input, Asn1Tag tag) {
		// Dispatch is on the encoded tag octet: 48 reads a PublicKeyInfo and 160 an EncryptedData. Any
		// other number yields null.
		switch (tag.getEncodedValue()) {
		case 48:
			return new PublicKeyInfo(input);
		case 160: {
			return new EncryptedData(input, TAG_0);
		}
		}
		return null;
	}
}
