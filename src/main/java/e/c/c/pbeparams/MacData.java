/*
 * Reads and writes a SEQUENCE of digest information, a salt octet string and an optional iteration
 * count, in that fixed order; Pfx.verifyMac uses all three.
 */
package e.c.c.pbeparams;

import asn1.Asn1Sequence;
import asn1.AsnInput;
import asn1.DerEncoder;
import asn1.IntegerValue;
import asn1.OctetStringValue;
import crypto.pkcs7.content.DigestedData;

import java.io.IOException;

public class MacData extends Asn1Sequence {
    private DigestedData digestInfo;
    private OctetStringValue salt;
    private IntegerValue iterations;

    public MacData(AsnInput input) {
        super(input, Asn1Sequence.TAG);
    }

    protected void readContent(AsnInput input) {
        this.digestInfo = new DigestedData(input);
        this.salt = new OctetStringValue(input);
        if (!this.atEnd(input)) {
            this.iterations = new IntegerValue(input);
        }
    }

    public void writeContent(DerEncoder encoder) throws IOException {
        this.digestInfo.writeTo(encoder);
        this.salt.writeTo(encoder);
        if (this.iterations != null) {
            this.iterations.writeTo(encoder);
        }
    }

    public DigestedData getDigestInfo() {
        return this.digestInfo;
    }

    public byte[] getSalt() {
        return this.salt.encode();
    }

    public int getIterations() {
        // An absent count means one iteration; a present one is cut to int by BigInteger.intValue,
        // which keeps only the low 32 bits of larger counts.
        return this.iterations == null ? 1 : this.iterations.getValue().intValue();
    }
}
