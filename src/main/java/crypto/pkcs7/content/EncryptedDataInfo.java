/*
 * Reads a SEQUENCE of a version, an issuer-and-serial pair (DataContent), an AlgorithmIdentifier
 * and an OCTET STRING, all required, and writes them back in the same order. EnvelopedDataFactory
 * creates one of these for each element of its SET.
 */
package crypto.pkcs7.content;

import app.stream.sections.AlgorithmIdentifier;
import asn1.Asn1Sequence;
import asn1.AsnInput;
import asn1.DerEncoder;
import asn1.IntegerValue;
import asn1.OctetStringValue;

import java.io.IOException;

public class EncryptedDataInfo extends Asn1Sequence {
	private IntegerValue version;
	private DataContent issuerAndSerial;
	private AlgorithmIdentifier algorithm;
	private OctetStringValue encryptedData;
	public EncryptedDataInfo(AsnInput input) {
		super(input, Asn1Sequence.TAG);
	}
	@Override
	protected void readContent(AsnInput input) {
		version = new IntegerValue(input);
		issuerAndSerial = new DataContent(input);
		algorithm = new AlgorithmIdentifier(input);
		encryptedData = new OctetStringValue(input);
	}
	@Override
	public void writeContent(DerEncoder output) throws IOException {
		version.writeTo(output);
		issuerAndSerial.writeTo(output);
		algorithm.writeTo(output);
		encryptedData.writeTo(output);
	}
}
