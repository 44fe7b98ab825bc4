/*
 * Wraps the inherited set-of parsing under the class's default TAG and hands the work for each
 * element to AlgorithmIdentifier through createElement.
 */
package app.stream.sections;

import asn1.Asn1Object;
import lib.security.x509.asn1.Asn1SetOf;
import asn1.AsnInput;

/**
 * Each element is parsed as an AlgorithmIdentifier.
 */
public class AlgorithmIdentifierList
        extends Asn1SetOf {

    public AlgorithmIdentifierList(AsnInput in) {
        super(in, TAG);
    }

    @Override
    protected Asn1Object createElement(AsnInput in) {
        return new AlgorithmIdentifier(in);
    }
}
