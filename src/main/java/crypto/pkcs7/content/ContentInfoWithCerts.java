/*
 * Reads and writes a SEQUENCE of a version, a set of EncryptedDataInfo entries, a digest algorithm
 * list, a SignedData, two optional tagged lists and a closing set built by DigestedDataFactory.
 * ContentInfo uses it for the fourth content kind, and writeContent emits the fields in the same
 * order readContent consumed them.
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

public class ContentInfoWithCerts extends Asn1Sequence {
	private static final Asn1Tag TAG_0 = new Asn1Tag(128, true, 0);
	private static final Asn1Tag TAG_1 = new Asn1Tag(128, true, 1);
	private IntegerValue version;
	private EnvelopedDataFactory envelopedDataFactory;
	private AlgorithmIdentifierList digestAlgorithms;
	private SignedData signedData;
	private EncryptedContentSequence encryptedContent;
	private SubjectPublicKeyInfoList subjectPublicKeyInfos;
	private DigestedDataFactory digestedDataFactory;
	public ContentInfoWithCerts(Asn1Tag tag, AsnInput input) {
		super(tag, input, Asn1Sequence.TAG);
	}
	@Override
	protected void readContent(AsnInput input) {
		version = new IntegerValue(input);
		envelopedDataFactory = new EnvelopedDataFactory(input);
		digestAlgorithms = new AlgorithmIdentifierList(input);
		signedData = new SignedData(input);
		// Optional fields are detected by peeking only the tag number, 0 before 1. When a field is
		// absent it stays null and writeContent skips it, so the order of the two checks must
		// match the encoding.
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
		envelopedDataFactory.writeTo(output);
		digestAlgorithms.writeTo(output);
		signedData.writeTo(output);
		if (encryptedContent != null) {
			encryptedContent.writeTagged(output, TAG_0);
		}
		if (subjectPublicKeyInfos != null) {
			subjectPublicKeyInfos.writeTagged(output, TAG_1);
		}
		digestedDataFactory.writeTo(output);
	}
}
