/*
 * Parses a SEQUENCE OF under the default TAG, building each element as a CertificateDetails
 * through createElement.
 */
package app.stream.sections;

import asn1.Asn1Object;
import asn1.Asn1SequenceOf;
import asn1.AsnInput;

public class CertificateDetailsList
        extends Asn1SequenceOf {

    public CertificateDetailsList(AsnInput in) {
        super(in, TAG);
    }

    @Override
    protected Asn1Object createElement(AsnInput in) {
        return new CertificateDetails(in);
    }
}
