/*
 * Reads a SEQUENCE of a digest AlgorithmIdentifier followed by an OCTET STRING digest value, and
 * writes them back in that order.
 */
package crypto.pkcs7.content;

import app.stream.sections.AlgorithmIdentifier;
import asn1.Asn1Sequence;
import asn1.AsnInput;
import asn1.DerEncoder;
import asn1.OctetStringValue;

import java.io.IOException;

public class DigestedData extends Asn1Sequence {
	private AlgorithmIdentifier digestContent;
	private OctetStringValue digestValue;
	public DigestedData(AsnInput input) {
		super(input, Asn1Sequence.TAG);
	}
	@Override
	protected void readContent(AsnInput input) {
		digestContent = new AlgorithmIdentifier(input);
		digestValue = new OctetStringValue(input);
	}
	@Override
	public void writeContent(DerEncoder output) throws IOException {
		digestContent.writeTo(output);
		digestValue.writeTo(output);
	}
	public AlgorithmIdentifier getDigestAlgorithm() {
		return digestContent;
	}
	public byte[] getDigestValue() {
		// Delegates to OctetStringValue.encode for the stored digest value.
		return digestValue.encode();
	}
}
