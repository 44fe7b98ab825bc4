/*
 * Reads a SEQUENCE of a version, a PublicKeyInfo and an untagged AttributeList, all required, and
 * writes them back in the same order. EncryptedData reads one as its first field.
 */
package crypto.pkcs7.encrypted;

import app.stream.sections.PublicKeyInfo;
import asn1.Asn1Sequence;
import asn1.AsnInput;
import asn1.DerEncoder;
import asn1.IntegerValue;
import e.c.c.attr.AttributeList;

import java.io.IOException;

public class EncryptedKeyInfo extends Asn1Sequence {
	private IntegerValue version;
	private PublicKeyInfo publicKey;
	private AttributeList attributes;
	public EncryptedKeyInfo(AsnInput input) {
		super(input, Asn1Sequence.TAG);
	}
	@Override
	protected void readContent(AsnInput input) {
		version = new IntegerValue(input);
		publicKey = new PublicKeyInfo(input);
		attributes = new AttributeList(input);
	}

	@Override
	public void writeContent(DerEncoder output) throws IOException {
		version.writeTo(output);
		publicKey.writeTo(output);
		attributes.writeTo(output);
	}
}
