/*
 * Reads a SEQUENCE, under the tag ContentInfo passes for its fifth content kind, of a version, a
 * digest AlgorithmIdentifier, a nested ContentInfo and an OCTET STRING, all required, and writes
 * them back in that order. The nested ContentInfo recurses into the content-kind dispatch.
 */
package crypto.pkcs7.content;

import app.stream.sections.AlgorithmIdentifier;
import asn1.Asn1Sequence;
import asn1.Asn1Tag;
import asn1.AsnInput;
import asn1.DerEncoder;
import asn1.IntegerValue;
import asn1.OctetStringValue;

import java.io.IOException;

public class SignedEnvelopedData extends Asn1Sequence {
	private IntegerValue version;
	private AlgorithmIdentifier digestAlgorithm;
	private ContentInfo contentInfo;
	private OctetStringValue encodedData;
	public SignedEnvelopedData(Asn1Tag tag, AsnInput input) {
		super(tag, input, Asn1Sequence.TAG);
	}

	@Override
	protected void readContent(AsnInput input) {
		version = new IntegerValue(input);
		digestAlgorithm = new AlgorithmIdentifier(input);
		contentInfo = new ContentInfo(input);
		encodedData = new OctetStringValue(input);
	}

	@Override
	public void writeContent(DerEncoder output) throws IOException {
		version.writeTo(output);
		digestAlgorithm.writeTo(output);
		contentInfo.writeTo(output);
		encodedData.writeTo(output);
	}
}
