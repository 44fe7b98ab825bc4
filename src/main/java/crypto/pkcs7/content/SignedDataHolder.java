/*
 * Reads a SEQUENCE, under the tag ContentInfo passes for its sixth content kind, of a version
 * followed by a SignedData; ContentInfo.getEnvelopedContent returns this object.
 */
package crypto.pkcs7.content;

import asn1.Asn1Sequence;
import asn1.Asn1Tag;
import asn1.AsnInput;
import asn1.DerEncoder;
import asn1.IntegerValue;

import java.io.IOException;

public class SignedDataHolder extends Asn1Sequence {
	private IntegerValue version;
	private SignedData signedData;
	public SignedDataHolder(Asn1Tag tag, AsnInput input) {
		super(tag, input, Asn1Sequence.TAG);
	}
	@Override
	protected void readContent(AsnInput input) {
		version = new IntegerValue(input);
		signedData = new SignedData(input);
	}
	@Override
	public void writeContent(DerEncoder output) throws IOException {
		version.writeTo(output);
		signedData.writeTo(output);
	}
	public SignedData getSignedData() {
		return signedData;
	}
}
