/*
 * Builds a real PKCS#7 SignedData with Spongy Castle: a self-signed RSA certificate, one signer
 * using SHA256withRSA, the certificate attached and the content encapsulated. It then parses that
 * data with the project's ContentInfo over a BerInputStream. The test checks the parsed content
 * type, the signed content bytes and a byte-exact re-encoding.
 */
package crypto.pkcs7.content;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.cert.jcajce.JcaCertStore;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.cms.CMSProcessableByteArray;
import org.spongycastle.cms.CMSSignedDataGenerator;
import org.spongycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.spongycastle.operator.ContentSigner;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import asn1.BerInputStream;

/** A PKCS#7 SignedData with its certificate and signed attributes, read and written back by ContentInfo. */
public class ContentInfoTest {

    @Test
    public void readsSignedDataWithCertificate() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        // Issuer and subject are the same name, so the certificate is self-signed and valid for
        // 86400000 ms, one day from now.
        X500Name name = new X500Name("CN=A123456789-00,O=CALOpen,C=TW");
        Date now = new Date();
        ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate());
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
                BigInteger.ONE, now, new Date(now.getTime() + 86400000L), name, pair.getPublic()).build(signer));
        CMSSignedDataGenerator cms = new CMSSignedDataGenerator();
        // The signer info generator adds signed attributes by default and links the signer to the
        // certificate.
        cms.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate()), certificate));
        cms.addCertificates(new JcaCertStore(Collections.singletonList(certificate)));
        byte[] content = "statement".getBytes("UTF-8");
        // Passing true encapsulates the content inside the SignedData, and DER output gives one
        // fixed encoding to compare against later.
        byte[] encoded = cms.generate(new CMSProcessableByteArray(content), true).toASN1Structure().getEncoded("DER");

        ContentInfo info = new ContentInfo(new BerInputStream(encoded));
        // The project's ContentInfo reports this SignedData as content type 2.
        assertEquals(2, info.getContentType());
        assertArrayEquals(content, info.getSignedContent().getSignedData().getContentBytes());
        // getEncoded must reproduce the input DER byte for byte, so parsing may not drop or
        // reorder any field.
        assertArrayEquals(encoded, info.getEncoded());
    }
}
