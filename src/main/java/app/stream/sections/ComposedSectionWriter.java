/*
 * Reads and re-encodes a DER SEQUENCE made of an optional integer, an algorithm identifier, an
 * X.500 name, a required time, an optional second time, an optional nested sequence list and
 * optional extensions under a context tag. readContent builds each field from the shared AsnInput
 * in that fixed order, and each constructor advances the stream past its element, so the peeks
 * between them decide which optional parts are present. writeContent emits the non-null fields in
 * the same order.
 */
package app.stream.sections;

import asn1.AbstractTime;
import asn1.Asn1ParseException;
import asn1.Asn1Sequence;
import asn1.Asn1Tag;
import asn1.AsnInput;
import asn1.DerEncoder;
import asn1.GeneralizedTime;
import asn1.IntegerValue;
import asn1.UtcTime;
import e.c.c.x500.X500Name;

import lombok.SneakyThrows;

import java.io.IOException;

public class ComposedSectionWriter extends Asn1Sequence {

    /**
     * Tag class 0x80, constructed, number 0; the same tag is used both to read and to write the
     * extensions wrapper.
     */
    private static final Asn1Tag defaultSettings = new Asn1Tag(0x80, true, 0);

    private IntegerValue firstSection;
    private AlgorithmIdentifier secondSection;
    private X500Name thirdSection;
    private AbstractTime fourthSection;
    private AbstractTime optionalSection;
    private CertificateDetailsList trailerSection;
    private Extensions finalSection;

    public ComposedSectionWriter(AsnInput s1) {
        super(s1, Asn1Sequence.TAG);
    }


    @SneakyThrows
    @Override protected void readContent(AsnInput s1) {

        // Only tag numbers are compared, not class or constructed bit; when the integer is absent,
        // reading starts directly at the algorithm identifier.
        if (s1.peekTag().getNumber() == (IntegerValue.tag5).getNumber())
            this.firstSection = new IntegerValue(s1);

        this.secondSection = new AlgorithmIdentifier(s1);

        this.thirdSection = new X500Name(s1);

        // The first time is required: any tag other than UTC or Generalized time fails with the
        // current stream position.
        Asn1Tag tag = s1.peekTag();

        if (tag.equals(UtcTime.TAG))
            this.fourthSection = new UtcTime(s1);
        else if (tag.equals(GeneralizedTime.tag))
           this.fourthSection =  new GeneralizedTime(s1);
        else
            throw new Asn1ParseException("Unexpected tag", s1.getPosition());

        // The second time is optional; when neither time tag follows, nothing is consumed and
        // parsing continues with the list.
        Asn1Tag nextTag = s1.peekTag();

        //Check if the tag is UTC-time
        if (nextTag.equals(UtcTime.TAG))
            this.optionalSection = new UtcTime(s1);
        else if (nextTag.equals(GeneralizedTime.tag))
            this.optionalSection = new GeneralizedTime(s1);

        // Stopping once the sequence content is used up leaves the remaining fields null, which
        // writeContent then omits.
        if (this.atEnd(s1)) return;
        // The list is read only when the next element is a universal SEQUENCE; otherwise the next
        // element is taken as the extensions.
        if (s1.peekTag().equals(Asn1Sequence.TAG))
            this.trailerSection = new CertificateDetailsList(s1);

        if (this.atEnd(s1)) return;
        // Anything still left is parsed as the extensions, wrapped in the context tag.
        this.finalSection = new Extensions(defaultSettings, s1);

    }


    /**
     * The output order mirrors readContent(). Null optional fields are omitted, while the
     * algorithm, name and first time must already be set.
     */
    @Override public void writeContent(DerEncoder s1) throws IOException {

        if(this.firstSection != null)
            this.firstSection.writeTo(s1);

        secondSection.writeTo(s1);
        this.thirdSection.writeTo(s1);
        this.fourthSection.writeTo(s1);

        if(this.optionalSection != null)
            this.optionalSection.writeTo(s1);

        if(this.trailerSection != null)
            this.trailerSection.writeTo(s1);

        if(this.finalSection != null)
            this.finalSection.writeExplicit(s1, defaultSettings);

    }
}
