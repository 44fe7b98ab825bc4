/*
 * Reads and writes a SEQUENCE with a version, a DataContent issuer and serial, an
 * AlgorithmIdentifier, an optional [0] attribute list, a second AlgorithmIdentifier, an OCTET
 * STRING and an optional trailing [1] attribute list. DigestedDataFactory builds one of these per
 * SET element. Optional fields left null on read are omitted on write, so the round trip keeps the
 * field order.
 */
package crypto.pkcs7.content;

import app.stream.sections.AlgorithmIdentifier;
import asn1.Asn1Sequence;
import asn1.Asn1Tag;
import asn1.AsnInput;
import asn1.DerEncoder;
import asn1.IntegerValue;
import asn1.OctetStringValue;
import e.c.c.attr.AttributeList;

import java.io.IOException;

public class EnvelopedContentInfo extends Asn1Sequence {
	private static final Asn1Tag TAG_0 = new Asn1Tag(128, true, 0);
	private static final Asn1Tag TAG_1 = new Asn1Tag(128, true, 1);
	private IntegerValue version;
	private DataContent issuerAndSerial;
	private AlgorithmIdentifier algorithm;
	private AttributeList attributes;
	private AlgorithmIdentifier contentAlgorithm;
	private OctetStringValue encryptedKey;
	private AttributeList unprotectedAttributes;
	public EnvelopedContentInfo(AsnInput input) {
		super(input, Asn1Sequence.TAG);
	}
	@Override
	protected void readContent(AsnInput input) {
		version = new IntegerValue(input);
		issuerAndSerial = new DataContent(input);
		algorithm = new AlgorithmIdentifier(input);
		// Only the tag number is peeked, so [0] attributes are recognised ahead of the second
		// AlgorithmIdentifier. Any other number leaves attributes null, and parsing continues with
		// the algorithm.
		if (input.peekTag().getNumber() == TAG_0.getNumber()) {
			attributes = new AttributeList(input, TAG_0);
		}
		contentAlgorithm = new AlgorithmIdentifier(input);
		encryptedKey = new OctetStringValue(input);
		// When atEnd(input) is true, the trailing [1] attributes are skipped and stay null, so
		// write omits them.
		if (atEnd(input)) {
			return;
		}
		unprotectedAttributes = new AttributeList(input, TAG_1);
	}
	@Override
	public void writeContent(DerEncoder output) throws IOException {
		version.writeTo(output);
		issuerAndSerial.writeTo(output);
		algorithm.writeTo(output);
		if (attributes != null) {
			attributes.writeTagged(output, TAG_0);
		}
		contentAlgorithm.writeTo(output);
		encryptedKey.writeTo(output);
		if (unprotectedAttributes != null) {
			unprotectedAttributes.writeTagged(output, TAG_1);
		}
	}
}
