/*
 * Reads a SEQUENCE of a content-type OID, an AlgorithmIdentifier and an optional signature OCTET
 * STRING under tag 0. It writes them back, omitting the signature when none was read.
 */
package crypto.pkcs7.content;

import app.stream.sections.AlgorithmIdentifier;
import asn1.Asn1Sequence;
import asn1.Asn1Tag;
import asn1.AsnInput;
import asn1.DerEncoder;
import asn1.ObjectIdentifierValue;
import asn1.OctetStringValue;

import java.io.IOException;

public class SignedData extends Asn1Sequence {
	/**
	 * Tag number 0 is built with false as the second argument, where the other content classes
	 * pass true. The same tag is used both when the signature is read and when it is written.
	 */
	private static final Asn1Tag TAG_0 = new Asn1Tag(128, false, 0);
	private ObjectIdentifierValue contentType;
	private AlgorithmIdentifier contentInfo;
	private OctetStringValue signature;
	public SignedData(AsnInput input) {
		super(input, Asn1Sequence.TAG);
	}
	@Override
	protected void readContent(AsnInput input) {
		contentType = new ObjectIdentifierValue(input);
		contentInfo = new AlgorithmIdentifier(input);
		// the signature is optional
		if (atEnd(input)) {
			return;
		}
		signature = new OctetStringValue(input, TAG_0);
	}
	@Override
	public void writeContent(DerEncoder output) throws IOException {
		contentType.writeTo(output);
		contentInfo.writeTo(output);
		if (signature != null) {
			signature.writeTagged(output, TAG_0);
		}
	}
	public AlgorithmIdentifier getContentInfo() {
		return contentInfo;
	}
	public byte[] getSignature() {
		// Returns null when the SEQUENCE ended right after the AlgorithmIdentifier.
		return signature == null ? null : signature.encode();
	}
}
