/*
 * Has the same layout as CertBag but only one known identifier: BAG_OID selects an
 * OctetStringValue under explicit [0], and anything else becomes an UnknownAsn1Value.
 * getSubjectPublicKeyInfo parses the octet string's content bytes into a SubjectPublicKeyInfo. It
 * returns null when there is no value or the value is not an octet string.
 */
package e.c.c.pbeparams;

import app.error.CryptoException;
import asn1.Asn1Object;
import asn1.Asn1ParseException;
import asn1.Asn1Sequence;
import asn1.Asn1Tag;
import asn1.AsnInput;
import asn1.DerEncoder;
import asn1.ObjectIdentifierValue;
import asn1.OctetStringValue;
import asn1.UnknownAsn1Value;
import oid.AlgorithmRegistry;
import oid.Oid;
import app.stream.sections.SubjectPublicKeyInfo;

import java.io.IOException;

public class KeyBag extends Asn1Sequence {
    private static final Asn1Tag CONTEXT_TAG_ZERO = new Asn1Tag(128, true, 0);
    private static final Oid BAG_OID = AlgorithmRegistry.fromDotted("1.2.840.113549.1.9.23.1");

    private ObjectIdentifierValue bagId;
    private Asn1Object bagValue;

    public KeyBag(Asn1Tag allowedTag, AsnInput input) {
        super(allowedTag, input, Asn1Sequence.TAG);
    }

    protected void readContent(AsnInput input) {
        this.bagId = new ObjectIdentifierValue(input);
        // Without trailing content bagValue stays null, and writeContent then emits only the
        // identifier, so a read-then-write round trip keeps an absent value absent.
        if (!this.atEnd(input)) {
            Oid oid = this.bagId.getOid();
            if (oid.equals(BAG_OID)) {
                this.bagValue = new OctetStringValue(CONTEXT_TAG_ZERO, input);
            } else {
                this.bagValue = new UnknownAsn1Value(CONTEXT_TAG_ZERO, input);
            }
        }
    }

    public void writeContent(DerEncoder encoder) throws IOException {
        this.bagId.writeTo(encoder);
        if (this.bagValue != null) {
            this.bagValue.writeExplicit(encoder, CONTEXT_TAG_ZERO);
        }
    }

    public SubjectPublicKeyInfo getSubjectPublicKeyInfo() throws CryptoException {
        if (this.bagValue == null) {
            return null;
        } else {
            try {
                if (this.bagValue instanceof OctetStringValue) {
                    OctetStringValue octets = (OctetStringValue) this.bagValue;
                    // Parse failures from the SubjectPublicKeyInfo constructor reach callers as
                    // CryptoException, not as IOException or Asn1ParseException.
                    return new SubjectPublicKeyInfo(octets.encode());
                } else {
                    return null;
                }
            } catch (IOException e) {
                throw new CryptoException(e);
            } catch (Asn1ParseException e) {
                throw new CryptoException(e);
            }
        }
    }
}
