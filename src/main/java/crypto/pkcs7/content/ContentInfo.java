/*
 * Parses and writes a SEQUENCE holding a content-type OID followed by an optional [0]-wrapped
 * content. readContent picks one of six content classes by comparing the OID with registered
 * constants. It stores the object both in the generic content field used by writeContent and in a
 * typed field read by the getters, and records a kind number. SignedContentInfo and
 * SignedEnvelopedData build ContentInfo again for inner content, so parsing recurses through this
 * type.
 */
package crypto.pkcs7.content;

import asn1.Asn1Object;
import asn1.Asn1ParseException;
import asn1.Asn1Sequence;
import asn1.Asn1Tag;
import asn1.AsnInput;
import asn1.DerEncoder;
import asn1.ObjectIdentifierValue;
import asn1.OctetStringValue;
import lombok.SneakyThrows;
import oid.AlgorithmRegistry;
import oid.Oid;

import java.io.IOException;

public class ContentInfo extends Asn1Sequence {
	/**
	 * Tag number 0 is shared by every content constructor and by writeExplicit, so reading and
	 * writing use the same wrapper.
	 */
	private static final Asn1Tag TAG_0 = new Asn1Tag(128, true, 0);

	private static final Oid DATA_OID = AlgorithmRegistry.register("1.2.840.113549.1.7.1");
	private static final Oid SIGNED_DATA_OID = AlgorithmRegistry.register("1.2.840.113549.1.7.2");
	private static final Oid ENVELOPED_DATA_OID = AlgorithmRegistry.register("1.2.840.113549.1.7.3");
	private static final Oid SIGNED_ENVELOPED_DATA_OID = AlgorithmRegistry.register("1.2.840.113549.1.7.4");
	private static final Oid DIGESTED_DATA_OID = AlgorithmRegistry.register("1.2.840.113549.1.7.5");
	private static final Oid ENCRYPTED_DATA_OID = AlgorithmRegistry.register("1.2.840.113549.1.7.6");
	private ObjectIdentifierValue contentType;
	private Asn1Object content;
	/**
	 * Stays 0 until a content is parsed, then holds 1..6 as set in readContent.
	 */
	private int contentKind;
	private OctetStringValue dataContent;
	private SignedContentInfo signedContent;
	private EnvelopedData envelopedData;
	private ContentInfoWithCerts withCerts;
	private SignedEnvelopedData signedEnveloped;
	private SignedDataHolder signedDataHolder;

	public ContentInfo(AsnInput input) {
		super(input, Asn1Sequence.TAG);
	}

	@Override
	@SneakyThrows
	protected void readContent(AsnInput input) {
		contentType = new ObjectIdentifierValue(input);
		// A SEQUENCE with only the OID has no content: the typed fields stay null, contentKind
		// stays 0, and writeContent emits the OID alone.
		if (atEnd(input)) {
			return;
		}
		Oid oid = contentType.getOid();
		// content kind numbers 1..6 follow the PKCS#7 content type OIDs
		int contentType;
		if (oid.equals(DATA_OID)) {
			content = dataContent = new OctetStringValue(TAG_0, input);
			contentType = 1;
		}
		else if (oid.equals(SIGNED_DATA_OID)) {
			content = signedContent = new SignedContentInfo(TAG_0, input);
			contentType = 2;
		}
		else if (oid.equals(ENVELOPED_DATA_OID)) {
			content = envelopedData = new EnvelopedData(TAG_0, input);
			contentType = 3;
		}
		else if (oid.equals(SIGNED_ENVELOPED_DATA_OID)) {
			content = withCerts = new ContentInfoWithCerts(TAG_0, input);
			contentType = 4;
		}
		else if (oid.equals(DIGESTED_DATA_OID)) {
			content = signedEnveloped = new SignedEnvelopedData(TAG_0, input);
			contentType = 5;
		}
		else if (oid.equals(ENCRYPTED_DATA_OID)) {
			content = signedDataHolder = new SignedDataHolder(TAG_0, input);
			contentType = 6;
		}
		else {
			// An unrecognised OID aborts parsing with the input position. @SneakyThrows lets
			// checked exceptions leave readContent without a throws clause.
			throw new Asn1ParseException("Unknown ContentType: " + oid.getDotted(), input.getPosition());
		}
		// Assigned only after a branch has parsed successfully, so a thrown parse error leaves
		// contentKind at 0; for example, the signed-data OID makes getContentType() return 2.
		this.contentKind = contentType;
	}

	@Override
	public void writeContent(DerEncoder output) throws IOException {
		contentType.writeTo(output);
		if (content != null) {
			content.writeExplicit(output, TAG_0);
		}
	}
	public int getContentType() {
		return contentKind;
	}
	public byte[] getContentBytes() {
		// Returns the encoding of the parsed data content, or null when the kind is not 1 or no
		// content was present.
		return dataContent == null ? null : dataContent.encode();
	}
	public SignedContentInfo getSignedContent() {
		return signedContent;
	}
	public SignedDataHolder getEnvelopedContent() {
		return signedDataHolder;
	}
}
