/*
 * Reads and writes a DER SEQUENCE holding exactly two times, each encoded as either UTC or
 * Generalized time, writing them back in the order read.
 */
package app.stream.sections;

import asn1.AbstractTime;
import asn1.Asn1Sequence;
import asn1.AsnInput;
import asn1.DerEncoder;
import asn1.GeneralizedTime;
import asn1.UtcTime;

import java.io.IOException;

public class PairedSectionWriter extends Asn1Sequence {

    private AbstractTime firstSection;
    private AbstractTime secondSection;

    public PairedSectionWriter(AsnInput s1) {
        super(s1, Asn1Sequence.TAG);
    }


    @Override protected void readContent(AsnInput s1) {

        // Any tag other than UtcTime's is handed to GeneralizedTime, so each position accepts
        // exactly these two kinds without a separate error branch.
        this.firstSection = s1.peekTag().equals(UtcTime.TAG) ? new UtcTime(s1) : new GeneralizedTime(s1);
        this.secondSection = s1.peekTag().equals(UtcTime.TAG) ? new UtcTime(s1) : new GeneralizedTime(s1);
    }


    @Override public void writeContent(DerEncoder s1) throws IOException {
        firstSection.writeTo(s1);
        secondSection.writeTo(s1);
    }
}
