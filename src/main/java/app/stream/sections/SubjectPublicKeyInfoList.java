package app.stream.sections;

import asn1.Asn1Object;
import lib.security.x509.asn1.Asn1SetOf;
import asn1.Asn1Tag;
import asn1.AsnInput;

/**
 * Elements are SubjectPublicKeyInfo entries; the caller always supplies the outer tag.
 */
public class SubjectPublicKeyInfoList
        extends Asn1SetOf {

    public SubjectPublicKeyInfoList(AsnInput in, Asn1Tag tag) {
        super(in, tag);
    }

    @Override
    protected Asn1Object createElement(AsnInput in) {
        return new SubjectPublicKeyInfo(in);
    }
}
