/*
 * Holds an X500Name issuer and an integer serial number, read in that order from a SEQUENCE. It
 * supplies value equality, so entries naming the same issuer and serial compare equal.
 */
package crypto.pkcs7.content;

import asn1.Asn1Sequence;
import asn1.AsnInput;
import asn1.DerEncoder;
import asn1.IntegerValue;
import e.c.c.x500.X500Name;

import java.io.IOException;

public class DataContent extends Asn1Sequence {
	private X500Name issuer;
	private IntegerValue serialNumber;

	public DataContent(AsnInput input) {
		super(input, Asn1Sequence.TAG);
	}

	@Override
	protected void readContent(AsnInput input) {
		issuer = new X500Name(input);
		serialNumber = new IntegerValue(input);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof DataContent)) {
			return false;
		}
		DataContent that = (DataContent)obj;
		// Both fields must have been set by readContent; equality delegates to X500Name and
		// IntegerValue.
		if (!this.issuer.equals(that.issuer)) {
			return false;
		}
		if (!this.serialNumber.equals(that.serialNumber)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Sums the two hashes, which stays consistent with equals because both fields take part in
		// each.
		return issuer.hashCode() + serialNumber.hashCode();
	}

	@Override
	public void writeContent(DerEncoder output) throws IOException {
		issuer.writeTo(output);
		serialNumber.writeTo(output);
	}
}
