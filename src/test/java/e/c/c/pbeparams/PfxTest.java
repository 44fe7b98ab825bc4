/*
 * Writes a PKCS#12 file once with the JDK KeyStore and reads it back through the project's Pfx
 * class. The tests check the MAC, the decrypted certificate and private key, and the DER
 * re-encoding of names and keys. The order is fixed: verifyMac, then parse(password), then getKeys
 * for certificates and getBags for private keys. Other tests cover a file with no MAC data and a
 * wrong password.
 */
package e.c.c.pbeparams;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.KeyUsage;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

import app.crypto.keys.PrivateKeyInfo;
import app.error.CryptoException;
import app.stream.sections.PublicKeyBits;
import app.stream.sections.PublicKeyInfo;
import asn1.BerInputStream;
import rsa.RsaPrivateKey;

/** A PKCS#12 file written by the JDK's KeyStore, read back through Pfx. */
public class PfxTest {

    /**
     * The static fields are built once in storeKeyAndCertificate and shared read-only by every
     * test.
     */
    private static final char[] PASSWORD = "container".toCharArray();
    private static KeyPair pair;
    private static X509Certificate certificate;
    private static byte[] pfxBytes;

    @BeforeClass
    public static void storeKeyAndCertificate() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        pair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=A123456789-00,O=CALOpen,C=TW");
        Date now = new Date();
        // The serial is the current time in milliseconds; keyUsage is marked critical with digital
        // signature and non-repudiation.
        certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
                BigInteger.valueOf(now.getTime()), now, new Date(now.getTime() + 86400000L), name, pair.getPublic())
                .addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation))
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Pfx reads the PKCS#12 PBE ciphers and the SHA-1 MAC, which the JDK writes in its legacy mode
        System.setProperty("keystore.pkcs12.legacy", "true");
        // The property is cleared in finally, so it does not leak to other tests in the same JVM
        // even if storing throws.
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            // Loading with null stream and password creates an empty store to add the entry to.
            store.load(null, null);
            store.setKeyEntry("sign", pair.getPrivate(), PASSWORD, new Certificate[] { certificate });
            store.store(out, PASSWORD);
        } finally {
            System.clearProperty("keystore.pkcs12.legacy");
        }
        pfxBytes = out.toByteArray();
    }

    @Test
    public void yieldsTheStoredCertificateAndKey() throws Exception {
        Pfx pfx = new Pfx(pfxBytes);
        // The MAC is checked before parse; parse then decrypts with the same password.
        assertTrue(pfx.verifyMac(PASSWORD));
        pfx.parse(PASSWORD);

        // The first entry from getKeys is the certificate, read as PublicKeyInfo, and its DER must
        // equal the JDK's encoding.
        PublicKeyInfo cert = (PublicKeyInfo) pfx.getKeys().get(0);
        assertArrayEquals(certificate.getEncoded(), cert.getEncoded());
        assertEquals(pair.getPublic(), cert.getPublicKey());
        byte[] subject = certificate.getSubjectX500Principal().getEncoded();
        // The parsed subject name must print the same string as the JDK's X500Principal.getName.
        assertEquals(certificate.getSubjectX500Principal().getName(), new e.c.c.x500.X500Name(new BerInputStream(subject)).toString());
        byte[] publicKey = pair.getPublic().getEncoded();
        // PublicKeyBits must re-encode the SubjectPublicKeyInfo exactly as the JDK encoded it.
        assertArrayEquals(publicKey, new PublicKeyBits(new BerInputStream(publicKey)).getEncoded());

        // The first bag is the decrypted key, whose encoding must match the JDK's PKCS#8 bytes.
        PrivateKeyInfo key = (PrivateKeyInfo) pfx.getBags().get(0);
        assertArrayEquals(pair.getPrivate().getEncoded(), key.getEncoded());
        // RsaPrivateKey parses the inner key octets, whose exponent and modulus must match the
        // generated pair.
        RsaPrivateKey rsa = new RsaPrivateKey(key.getPrivateKeyBytes());
        assertEquals(((RSAPrivateKey) pair.getPrivate()).getPrivateExponent(), rsa.getPrivateExponent());
        assertEquals(((RSAPrivateKey) pair.getPrivate()).getModulus(), rsa.getModulus());
    }

    @Test
    public void readsAFileWithoutMacData() throws Exception {
        // Re-wraps the same authSafe with null MAC data, giving a valid PFX that has no MAC.
        byte[] noMac = new org.spongycastle.asn1.pkcs.Pfx(
                org.spongycastle.asn1.pkcs.Pfx.getInstance(pfxBytes).getAuthSafe(), null).getEncoded("DER");
        Pfx pfx = new Pfx(noMac);
        assertArrayEquals(noMac, pfx.getEncoded());
        // Without MAC data verifyMac returns false, yet parse still succeeds because the password
        // is then only used to decrypt.
        assertFalse(pfx.verifyMac(PASSWORD));
        pfx.parse(PASSWORD);
        assertArrayEquals(certificate.getEncoded(), ((PublicKeyInfo) pfx.getKeys().get(0)).getEncoded());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Pfx pfx = new Pfx(pfxBytes);
        char[] wrong = "container2".toCharArray();
        assertFalse(pfx.verifyMac(wrong));
        // parse must throw CryptoException; reaching fail means decryption accepted the wrong
        // password.
        try {
            pfx.parse(wrong);
            fail("decrypted with a wrong password");
        } catch (CryptoException expected) {
        }
    }
}
