package tw.com.norvato;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.x500.RDN;
import org.spongycastle.asn1.x500.style.BCStyle;
import org.spongycastle.asn1.x500.style.IETFUtils;
import org.spongycastle.asn1.x509.Attribute;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.SubjectDirectoryAttributes;
import org.spongycastle.cert.jcajce.JcaX509CertificateHolder;
import org.spongycastle.util.encoders.Hex;

/** Reading X.509 certificates and the fields the library shows of them. */
public final class CertUtil {

    /** Subject directory attribute holding the last four characters of the holder's ID number. */
    private static final ASN1ObjectIdentifier PERSON_ID = new ASN1ObjectIdentifier("2.16.886.1.100.2.1");
    private static final String[] KEY_USAGES = {"digitalSignature", "nonRepudiation", "keyEncipherment",
            "dataEncipherment", "keyAgreement", "keyCertSign", "cRLSign", "encipherOnly", "decipherOnly"};

    private CertUtil() {
    }

    /** Parses a DER (or PEM) certificate. */
    public static X509Certificate generateCert(byte[] encoded) throws CertificateException {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(encoded));
    }

    /** The first CN of the subject, or null if it has none. */
    public static String getSubjectCN(X509Certificate cert) {
        try {
            RDN[] cn = new JcaX509CertificateHolder(cert).getSubject().getRDNs(BCStyle.CN);
            return cn.length == 0 ? null : IETFUtils.valueToString(cn[0].getFirst().getValue());
        } catch (CertificateEncodingException e) {
            return null;
        }
    }

    /** The key usages the certificate names, comma separated. */
    public static String getKeyUsage(X509Certificate cert) {
        boolean[] usage = cert.getKeyUsage();
        StringBuilder names = new StringBuilder();
        for (int i = 0; usage != null && i < usage.length && i < KEY_USAGES.length; i++) {
            if (usage[i]) {
                names.append(names.length() == 0 ? "" : ",").append(KEY_USAGES[i]);
            }
        }
        return names.toString();
    }

    /** SHA-1 thumbprint of the certificate, in hex. */
    public static String getSHA1(X509Certificate cert) {
        try {
            return Hex.toHexString(MessageDigest.getInstance("SHA-1").digest(cert.getEncoded()));
        } catch (Exception e) {
            return null;
        }
    }

    /** The ID-number attribute of the subject directory attributes, or null. */
    public static String getPersonId(X509Certificate cert) {
        try {
            Extension ext = new JcaX509CertificateHolder(cert).getExtension(Extension.subjectDirectoryAttributes);
            if (ext == null) {
                return null;
            }
            for (Object o : SubjectDirectoryAttributes.getInstance(ext.getParsedValue()).getAttributes()) {
                Attribute attribute = (Attribute) o;
                if (PERSON_ID.equals(attribute.getAttrType())) {
                    return IETFUtils.valueToString(attribute.getAttributeValues()[0]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
