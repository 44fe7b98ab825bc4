/*
 * Reads and writes the SEQUENCE that ContentInfo parses for its second content kind: a version, a
 * digest algorithm list, a nested ContentInfo, two optional tagged lists and a closing set of
 * EnvelopedContentInfo entries. The nested ContentInfo makes parsing recursive, since its own
 * content may again be any of the six kinds.
 */
package crypto.pkcs7.content;

import app.stream.sections.AlgorithmIdentifierList;
import app.stream.sections.SubjectPublicKeyInfoList;
import asn1.Asn1Sequence;
import asn1.Asn1Tag;
import asn1.AsnInput;
import asn1.DerEncoder;
import asn1.IntegerValue;
import crypto.pkcs7.encrypted.EncryptedContentSequence;

import java.io.IOException;

public class SignedContentInfo extends Asn1Sequence {
	private static final Asn1Tag TAG_0 = new Asn1Tag(128, true, 0);
	private static final Asn1Tag TAG_1 = new Asn1Tag(128, true, 1);
	private IntegerValue version;
	private AlgorithmIdentifierList digestAlgorithms;
	private ContentInfo contentInfo;
	private EncryptedContentSequence encryptedContent;
	private SubjectPublicKeyInfoList subjectPublicKeyInfos;
	private DigestedDataFactory digestedDataFactory;
	public SignedContentInfo(Asn1Tag tag, AsnInput input) {
		super(tag, input, Asn1Sequence.TAG);
	}
	@Override
	protected void readContent(AsnInput input) {
		version = new IntegerValue(input);
		digestAlgorithms = new AlgorithmIdentifierList(input);
		contentInfo = new ContentInfo(input);
		// Tag numbers are peeked in order, 0 then 1, so each optional list is read only when
		// present. Absent lists stay null, and writeContent skips them in the same order.
		if (input.peekTag().getNumber() == TAG_0.getNumber()) {
			encryptedContent = new EncryptedContentSequence(input, TAG_0);
		}
		if (input.peekTag().getNumber() == TAG_1.getNumber()) {
			subjectPublicKeyInfos = new SubjectPublicKeyInfoList(input, TAG_1);
		}
		digestedDataFactory = new DigestedDataFactory(input);
	}
	@Override
	public void writeContent(DerEncoder output) throws IOException {
		version.writeTo(output);
		digestAlgorithms.writeTo(output);
		contentInfo.writeTo(output);
		if (encryptedContent != null) {
			encryptedContent.writeTagged(output, TAG_0);
		}
		if (subjectPublicKeyInfos != null) {
			subjectPublicKeyInfos.writeTagged(output, TAG_1);
		}
		digestedDataFactory.writeTo(output);
	}
	public ContentInfo getSignedData() {
		return contentInfo;
	}
}
