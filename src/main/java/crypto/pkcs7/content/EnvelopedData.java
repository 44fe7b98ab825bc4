/*
 * Reads a SEQUENCE, under the tag ContentInfo passes for its third content kind, of a version, a
 * SET of EncryptedDataInfo entries and a SignedData. It writes the same three fields back in that
 * order.
 */
package crypto.pkcs7.content;

import asn1.Asn1Sequence;
import asn1.Asn1Tag;
import asn1.AsnInput;
import asn1.DerEncoder;
import asn1.IntegerValue;

import java.io.IOException;

public class EnvelopedData extends Asn1Sequence {
	private IntegerValue version;
	private EnvelopedDataFactory envelopedDataFactory;
	private SignedData signedData;
	public EnvelopedData(Asn1Tag tag, AsnInput input) {
		super(tag, input, Asn1Sequence.TAG);
	}
	@Override
	protected void readContent(AsnInput input) {
		version = new IntegerValue(input);
		envelopedDataFactory = new EnvelopedDataFactory(input);
		signedData = new SignedData(input);
	}
	@Override
	public void writeContent(DerEncoder output) throws IOException {
		version.writeTo(output);
		envelopedDataFactory.writeTo(output);
		signedData.writeTo(output);
	}
}
