/*
 * Parses a sequence of an integer version, a time value and optional extensions, and writes the
 * same fields back in that order. The concrete time type is chosen by peeking at the next tag. Any
 * failure while reading, checked or not, leaves readContent as its original type rather than
 * wrapped.
 */
package app.stream.sections;

import asn1.AbstractTime;
import asn1.Asn1ParseException;
import asn1.Asn1Sequence;
import asn1.Asn1SequenceOf;
import asn1.AsnInput;
import asn1.DerEncoder;
import asn1.GeneralizedTime;
import asn1.IntegerValue;
import asn1.UtcTime;

import java.io.IOException;

public class CertificateDetails extends Asn1Sequence {
    private IntegerValue version;
    private AbstractTime time;
    private Extensions extensions;

    public CertificateDetails(AsnInput in) {
        super(in, Asn1Sequence.TAG);
    }

    @Override
    protected void readContent(AsnInput in) {
        try {
            version = new IntegerValue(in);
            AbstractTime time;
            // Tag value 23 selects UtcTime and 24 selects GeneralizedTime; any other tag aborts
            // parsing and reports the current input position.
            int check = in.peekTag().getEncodedValue();
            switch (check) {
                case 23:
                    time = new UtcTime(in);
                    break;
                case 24:
                    time = new GeneralizedTime(in);
                    break;
                default:
                    throw new Asn1ParseException("Unexpected tag", in.getPosition());
            }
            this.time = time;
            if (atEnd(in)) {
                return;
            }
            extensions = new Extensions(in);
        } catch (Throwable ex) {
            throw rethrowUnchecked(ex);
        }
    }

    @Override
    public void writeContent(DerEncoder encoder) throws IOException {
        version.writeTo(encoder);
        time.writeTo(encoder);
        Asn1SequenceOf extensions = this.extensions;
        if (extensions != null) {
            extensions.writeTo(encoder);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Because of generic erasure this cast is not checked at runtime, so the original
        // throwable is thrown unchanged; the RuntimeException return type only lets callers write
        // "throw rethrowUnchecked(ex)".
        throw (T) thrown;
    }
}
