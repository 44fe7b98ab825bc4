/*
 * Reads a SEQUENCE, under the tag given by the caller, of an EncryptedKeyInfo, an
 * AlgorithmIdentifier and a BIT STRING, and writes them back in that order. EncryptedContentHolder
 * builds one for encoded tag 160.
 */
package crypto.pkcs7.encrypted;

import app.stream.sections.AlgorithmIdentifier;
import asn1.Asn1Sequence;
import asn1.AsnInput;
import asn1.Asn1Tag;
import asn1.BitString;
import asn1.DerEncoder;

import java.io.IOException;

public class EncryptedData extends Asn1Sequence {
	private EncryptedKeyInfo keyInfo;
	private AlgorithmIdentifier contentInfo;
	private BitString encryptedContent;
	public EncryptedData(AsnInput input, Asn1Tag tag) {
		super(input, tag);
	}
	@Override
	protected void readContent(AsnInput input) {
		keyInfo = new EncryptedKeyInfo(input);
		contentInfo = new AlgorithmIdentifier(input);
		encryptedContent = new BitString(input);
	}

	@Override
	public void writeContent(DerEncoder output) throws IOException {
		keyInfo.writeTo(output);
		contentInfo.writeTo(output);
		encryptedContent.writeTo(output);
	}
}
