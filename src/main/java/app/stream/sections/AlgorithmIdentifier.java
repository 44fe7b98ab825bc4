/*
 * Decodes and re-encodes a two-part sequence: an object identifier followed by an optional
 * parameters value of any kind. readContent fills type, then fills parameters only if input
 * remains. writeContent and equals both treat a null parameters field as absent, so a value
 * decoded without parameters is re-encoded without them.
 */
package app.stream.sections;

import asn1.Asn1Object;
import asn1.Asn1Sequence;
import asn1.AsnInput;
import asn1.DerEncoder;
import asn1.ObjectIdentifierValue;
import asn1.UnknownAsn1Value;
import oid.Oid;

import java.io.IOException;

public class AlgorithmIdentifier
        extends Asn1Sequence {

    private ObjectIdentifierValue type;
    private Asn1Object parameters;

    public AlgorithmIdentifier(AsnInput in) {
        super(in, TAG);
    }

    @Override
    protected void readContent(AsnInput in) {
        type = new ObjectIdentifierValue(in);
        // Parameters are optional: when the sequence ends right after the identifier, parameters
        // stays null and getParameters returns null.
        if (atEnd(in)) {
            return;
        }
        parameters = new UnknownAsn1Value(in);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof AlgorithmIdentifier)) {
            return false;
        }
        AlgorithmIdentifier other = (AlgorithmIdentifier) obj;
        if (!this.type.equals(other.type)) {
            return false;
        }
        // Absent parameters match only absent parameters; when both sides carry parameters, the
        // parameter objects decide equality.
        if (parameters == null) {
            return other.parameters == null;
        }

        return this.parameters.equals(other.parameters);
    }

    @Override
    public void writeContent(DerEncoder encoder)
            throws IOException {
        type.writeTo(encoder);
        if (parameters != null) {
            parameters.writeTo(encoder);
        }
    }

    public Oid getAlgorithmOid() {
        return type.getOid();
    }

    public Asn1Object getParameters() {
        return parameters;
    }
}
