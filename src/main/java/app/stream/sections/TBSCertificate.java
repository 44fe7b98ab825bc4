package app.stream.sections;

import asn1.Asn1Sequence;
import asn1.Asn1Tag;
import asn1.AsnInput;
import asn1.BitString;
import asn1.DerEncoder;
import asn1.IntegerValue;
import extension.KeyUsageExtension;
import oid.AlgorithmRegistry;
import e.c.c.x500.X500Name;

import java.io.IOException;

public class TBSCertificate
        extends Asn1Sequence {

    /**
     * Reading and writing share these constants, so the optional fields are recognised and emitted
     * under identical tags.
     */
    private static final Asn1Tag versionTag = new Asn1Tag(128, true, 0);
    private static final Asn1Tag issuerUniqueIdTag = new Asn1Tag(128, false, 1);
    private static final Asn1Tag subjectUniqueIdTag = new Asn1Tag(128, false, 2);
    private static final Asn1Tag extensionsTag = new Asn1Tag(128, true, 3);

    private IntegerValue version;
    private IntegerValue serialNumber;
    private AlgorithmIdentifier signature;
    private X500Name issuer;
    private PairedSectionWriter validity;
    private X500Name subject;
    private PublicKeyBits subjectPublicKeyInfo;
    private BitString issuerUniqueId;
    private BitString subjectUniqueId;
    private Extensions extensions;

    public TBSCertificate(AsnInput in) {
        super(in, TAG);
    }

    @Override
    protected void readContent(AsnInput in) {
        // The version counts as present whenever the first element's tag class is 128; otherwise
        // version stays null and the serial number is read first.
        Asn1Tag tag = in.peekTag();
        if (tag.getTagClass() == 128) {
            version = new IntegerValue(versionTag, in);
        }
        serialNumber = new IntegerValue(in);
        signature = new AlgorithmIdentifier(in);
        issuer = new X500Name(in);
        validity = new PairedSectionWriter(in);
        subject = new X500Name(in);
        subjectPublicKeyInfo = new PublicKeyBits(in);
        if (atEnd(in)) {
            return;
        }

        // Unique identifiers are matched by encoded tag value and checked in order, issuer first,
        // then subject; each is read only if the next element carries exactly its tag.
        Asn1Tag uid_tag = in.peekTag();
        if (uid_tag.getEncodedValue() == issuerUniqueIdTag.getEncodedValue()) {
            issuerUniqueId = new BitString(in, issuerUniqueIdTag);
        }
        if (atEnd(in)) {
            return;
        }
        uid_tag = in.peekTag();
        if (uid_tag.getEncodedValue() == subjectUniqueIdTag.getEncodedValue()) {
            subjectUniqueId = new BitString(in, subjectUniqueIdTag);
            uid_tag = in.peekTag();
            // A null peeked tag after the subject identifier means nothing follows, so parsing
            // stops before extensions.
            if (uid_tag == null) {
                return;
            }
        }
        if (atEnd(in)) {
            return;
        }
        // Whatever remains after the optional identifiers is read as extensions under
        // extensionsTag.
        extensions = new Extensions(extensionsTag, in);

        Extension ex = getExtensions().getExtension(AlgorithmRegistry.fromString("2.5.29.15"));
        if (ex != null) {
            new KeyUsageExtension(ex);
        }
    }

    @Override
    public void writeContent(DerEncoder encoder)
            throws IOException {
        // The writes follow readContent's order; skipping null fields keeps optional parts out of
        // the output when they were missing from the input.
        if (version != null) {
            version.writeExplicit(encoder, versionTag);
        }
        serialNumber.writeTo(encoder);
        signature.writeTo(encoder);
        issuer.writeTo(encoder);
        validity.writeTo(encoder);
        subject.writeTo(encoder);
        subjectPublicKeyInfo.writeTo(encoder);
        if (issuerUniqueId != null) {
            issuerUniqueId.writeTagged(encoder, issuerUniqueIdTag);
        }
        if (subjectUniqueId != null) {
            subjectUniqueId.writeTagged(encoder, subjectUniqueIdTag);
        }
        if (extensions != null) {
            extensions.writeExplicit(encoder, extensionsTag);
        }
    }

    public PublicKeyBits getSubjectPublicKey() {
        return subjectPublicKeyInfo;
    }

    public Extensions getExtensions() {
        return extensions;
    }


}
