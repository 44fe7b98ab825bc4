/*
 * Reads one bag as an object identifier, a value under explicit [0] whose parser depends on that
 * identifier, and optional attributes. It records in bagType which of six known kinds was read.
 * Each kind has its own typed field and getter, so for a parsed bag at most one getter yields a
 * bag. Pfx.collectSafeBags switches on bagType to pick the getter to call.
 */
package e.c.c.pbeparams;

import app.error.CryptoException;
import asn1.Asn1Object;
import asn1.Asn1Sequence;
import asn1.Asn1Tag;
import asn1.AsnInput;
import asn1.DerEncoder;
import asn1.ObjectIdentifierValue;
import asn1.UnknownAsn1Value;
import e.c.c.attr.AttributeList;
import app.crypto.keys.EncryptedPrivateKey;
import app.crypto.keys.PrivateKeyInfo;
import oid.AlgorithmRegistry;
import oid.Oid;
import app.stream.sections.PublicKeyInfo;
import app.stream.sections.SubjectPublicKeyInfo;

import java.io.IOException;

public class SafeBag extends Asn1Sequence {
    private static final Asn1Tag CONTEXT_TAG_ZERO = new Asn1Tag(128, true, 0);
    private static final Oid KEY_BAG_OID = AlgorithmRegistry.fromDotted("1.2.840.113549.1.12.10.1.1");
    private static final Oid SHROUDED_KEY_BAG_OID = AlgorithmRegistry.fromDotted("1.2.840.113549.1.12.10.1.2");
    private static final Oid CERT_BAG_OID = AlgorithmRegistry.fromDotted("1.2.840.113549.1.12.10.1.3");
    private static final Oid CRL_BAG_OID = AlgorithmRegistry.fromDotted("1.2.840.113549.1.12.10.1.4");
    private static final Oid SECRET_BAG_OID = AlgorithmRegistry.fromDotted("1.2.840.113549.1.12.10.1.5");
    private static final Oid SAFE_CONTENTS_BAG_OID = AlgorithmRegistry.fromDotted("1.2.840.113549.1.12.10.1.6");

    private ObjectIdentifierValue bagId;
    private Asn1Object bagValue;
    /**
     * Null when the sequence ends right after the value.
     */
    private AttributeList attributes;

    private PrivateKeyInfo keyBag;
    private EncryptedPrivateKey shroudedKeyBag;
    private CertBag certBag;
    private KeyBag crlBag;
    private TaggedSequence secretBag;
    private Pbes2Sequence safeContents;

    /**
     * 1 key bag, 2 shrouded key bag, 3 certificate bag, 4 the KeyBag kept in crlBag, 5 secret bag,
     * 6 nested safe contents, and 0 for any other identifier.
     */
    private int bagType;

    public SafeBag(AsnInput input) {
        super(input, Asn1Sequence.TAG);
    }

    protected void readContent(AsnInput input) {
        this.bagId = new ObjectIdentifierValue(input);
        Oid oid = this.bagId.getOid();
        if (oid.equals(KEY_BAG_OID)) {
            // bagValue holds the same object as the typed field, so writeContent can re-encode
            // whichever kind was read without knowing its type.
            this.bagValue = this.keyBag = new PrivateKeyInfo(CONTEXT_TAG_ZERO, input);
            this.bagType = 1;
        } else if (oid.equals(SHROUDED_KEY_BAG_OID)) {
            this.bagValue = this.shroudedKeyBag = new EncryptedPrivateKey(CONTEXT_TAG_ZERO, input);
            this.bagType = 2;
        } else if (oid.equals(CERT_BAG_OID)) {
            this.bagValue = this.certBag = new CertBag(CONTEXT_TAG_ZERO, input);
            this.bagType = 3;
        } else if (oid.equals(CRL_BAG_OID)) {
            this.bagValue = this.crlBag = new KeyBag(CONTEXT_TAG_ZERO, input);
            this.bagType = 4;
        } else if (oid.equals(SECRET_BAG_OID)) {
            this.bagValue = this.secretBag = new TaggedSequence(CONTEXT_TAG_ZERO, input);
            this.bagType = 5;
        } else if (oid.equals(SAFE_CONTENTS_BAG_OID)) {
            this.bagValue = this.safeContents = new Pbes2Sequence(CONTEXT_TAG_ZERO, input);
            this.bagType = 6;
        } else {
            // An unknown identifier still consumes its [0] value, so reading can go on to the
            // optional attributes.
            this.bagValue = new UnknownAsn1Value(CONTEXT_TAG_ZERO, input);
            this.bagType = 0;
        }

        if (!this.atEnd(input)) {
            this.attributes = new AttributeList(input);
        }

    }

    public void writeContent(DerEncoder encoder) throws IOException {
        this.bagId.writeTo(encoder);
        // readContent sets bagValue on every branch, so a parsed bag always writes its value here.
        this.bagValue.writeExplicit(encoder, CONTEXT_TAG_ZERO);
        if (this.attributes != null) {
            this.attributes.writeTo(encoder);
        }

    }

    public int getBagType() {
        return this.bagType;
    }

    public PrivateKeyInfo getKeyBag() {
        return this.keyBag;
    }

    public EncryptedPrivateKey getShroudedKeyBag() {
        return this.shroudedKeyBag;
    }

    /**
     * Unlike the plain getters, this and getCrlBag parse the inner bag on every call and may throw
     * CryptoException. They return null for other bag kinds, or when the inner bag has no
     * octet-string value.
     */
    public PublicKeyInfo getCertBag() throws CryptoException {
        return this.certBag == null ? null : this.certBag.getPublicKeyInfo();
    }

    public SubjectPublicKeyInfo getCrlBag() throws CryptoException {
        return this.crlBag == null ? null : this.crlBag.getSubjectPublicKeyInfo();
    }

    public TaggedSequence getSecretBag() {
        return this.secretBag;
    }

    public Pbes2Sequence getSafeContents() {
        return this.safeContents;
    }
}
