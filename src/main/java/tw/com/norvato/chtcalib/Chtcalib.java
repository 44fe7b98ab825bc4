/*
 * Wraps an RSA key pair in a PKCS#12 (PFX) key store and signs data with its private key, in one
 * of two modes fixed when the object is built. In key-generation mode, generateCSR makes a key
 * pair, stores it with a self-signed placeholder certificate in a password-protected PFX file on
 * disk, and returns a PKCS#10 request. A later generatePFX(String, String, Context) reads that
 * file back, pairs its key with the issued certificate and returns a new Base64 PFX. In signature
 * mode, a constructor loads a Base64 PFX and finds its first key entry. login then loads the RSA
 * private key, which PKCS1Sign, PKCS7Sign and the key accessors use. Every instance method that
 * needs the other mode throws a TokenException.
 */
package tw.com.norvato.chtcalib;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Scanner;

import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x500.X500NameBuilder;
import org.spongycastle.asn1.x500.style.BCStyle;
import org.spongycastle.asn1.x509.X509Extension;
import org.spongycastle.cert.X509v3CertificateBuilder;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.operator.ContentSigner;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.x509.extension.SubjectKeyIdentifierStructure;

import tw.com.norvato.Base64;
import tw.com.norvato.CertUtil;
import tw.com.norvato.CryptoUtil;
import tw.com.norvato.P7Utility;
import tw.com.norvato.PKCS10.P10Utility;
import tw.com.norvato.PrivateKeyRetrievable;
import tw.com.norvato.TokenException;
import tw.com.norvato.provider.ChungHwaProvider;

/**
 * NORVATO key library public interfaces.
 * <p>
 * Usage:
 * <ul>
 * <li>Modes:
 * <ul>
 * <li>CSR generation and PKCS12 file generation (key pair generation, CSR generating, p12 file generating).
 * <ul>
 * <li>{@link #generateCSR(int, String, String, Context, boolean)}</li>
 * <li>{@link #generatePFX(String, String, Context)}</li>
 * </ul>
 * </li>
 * <li>Signature (signing with the private key of a loaded PFX).
 * <ul>
 * <li>{@link #PKCS1Sign(byte[])}</li>
 * <li>{@link #PKCS7Sign(byte[])}</li>
 * </ul>
 * </li>
 * </ul>
 * </li>
 * <li>Perform business logic with the corresponding mode:
 * <ul>
 * <li>Instantiate a Chtcalib instance for use.
 * <ul>
 * <li>GenCSR_PFX mode: {@link #Chtcalib()}</li>
 * <li>Signature mode: {@link #Chtcalib(String, String)}</li>
 * </ul>
 * </li>
 * <li>GenCSR_PFX mode: See demo code {@link #runCsrPfxDemo()}</li>
 * <li>Signature mode: See demo code {@link #runVerificationTest()}</li>
 * <li>Methods not corresponding to the mode throw
 * {@link tw.com.norvato.TokenException.HiSecureError#MITAKE_WRONG_MODE_SHOULD_SIGNATURE} or
 * {@link tw.com.norvato.TokenException.HiSecureError#MITAKE_WRONG_MODE_SHOULD_GEN_CSR_PFX}</li>
 * </ul>
 * </li>
 * </ul>
 */
public final class Chtcalib extends PrivateKeyRetrievable {
    private static final long SERIAL_VERSION_ID = -8360674388032620390L;
    /**
     * PKCS#12 store loaded in signature mode; stays null in key-generation mode, so each method
     * that reads it first rejects that mode.
     */
    KeyStore keyStore;
    /**
     * Holds Mode.GenCSR_PFX.value (0) or Mode.Signature.value (1); every mode check compares
     * against these ints.
     */
    private int mode;
    /**
     * Set true before loading and set false only when loading fails with a wrong-password error;
     * login returns false at once while it is false.
     */
    private boolean loggedIn = false;
    /**
     * Filled by loadKeyStore with the first key-entry alias found; getCertificate,
     * getCertificateChain and login look entries up by it.
     */
    StringBuffer alias;
    /**
     * Key pair made by the last generateCSR call on this instance.
     */
    KeyPair keyPair;

    /**
     * Load provider
     */
    static {
        // Runs once, when the class is loaded, so the provider is registered before any signature
        // or key store is requested.
        Security.addProvider(new ChungHwaProvider());
    }

    /**
     * Initialize Chtcalib for generate public key pairs, generate CSRs, and store PFX.
     */
    public Chtcalib() {
        // Key-generation mode leaves keyStore, alias and the private key unset, so signature-mode
        // methods must not be reached from here.
        mode = Mode.GenCSR_PFX.value;
    }

    /**
     * Initialize Chtcalib in signature mode from a PFX stream.
     * @param keyStore PFX input stream
     * @param storePassword PFX store password
     */
    private Chtcalib(InputStream keyStore, String storePassword) {
        // Mode must be set before loadKeyStore, which rejects key-generation mode.
        mode = Mode.Signature.value;

        // Optimistically true so that login works; only the wrong-password branch below turns it
        // off.
        loggedIn = true;
        try {
            alias = new StringBuffer();
            // Reached from generatePFX(String, String, Context) with the temp file stream;
            // loadKeyStore closes that stream.
            this.keyStore = loadKeyStore(keyStore, storePassword, alias);
        } catch (TokenException e) {
            // A wrong password does not fail construction; it leaves loggedIn false, so a later
            // login returns false, and every other TokenException propagates.
            if (e.getCode() == TokenException.HiSecureError.P12_KEYSTORE_WRONG_PASSWORD.getCode())
                loggedIn = false;
            else
                throw e;
        }
    }

    /**
     * Initialize Chtcalib.
     * @param base64PFX Base64 encoded PFX file
     * @param storePassword PFX keystore password
     */
    public Chtcalib(String base64PFX, String storePassword) {
        mode = Mode.Signature.value;

        loggedIn = true;
        try {
            alias = new StringBuffer();
            // Same as the stream constructor, but the PFX arrives as one Base64 string and is
            // decoded into memory first.
            this.keyStore = loadKeyStore(new ByteArrayInputStream(Base64.decode(base64PFX)), storePassword, alias);
        } catch (TokenException e) {
            if (e.getCode() == TokenException.HiSecureError.P12_KEYSTORE_WRONG_PASSWORD.getCode())
                loggedIn = false;
            else
                throw e;
        }
    }

    /**
     * Load key store into memory.
     * @param keyStore PFX data in an input stream
     * @param storePassword Password for loading the PFX
     * @param alias Private key alias
     * @return the loaded key store
     */
    private KeyStore loadKeyStore(InputStream keyStore, String storePassword, StringBuffer alias) {
        // Guard against key-generation mode; in practice both constructors set Signature mode
        // before calling here.
        if (Mode.GenCSR_PFX.value == mode) {
            throw new TokenException(TokenException.HiSecureError.MITAKE_WRONG_MODE_SHOULD_SIGNATURE);
        }

        KeyStore ks;
        try {
            // A missing PKCS12 key store type is reported as P12_KEYSTORE_NAME_NOT_EXIST rather
            // than as a KeyStoreException.
            ks = KeyStore.getInstance("PKCS12");
        } catch (KeyStoreException e) {
            throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_NAME_NOT_EXIST);
        }
        // Load the PKCS12 file into KeyStore
        char[] password =
                (storePassword == null || storePassword.trim().equals("")) ? null : storePassword.toCharArray();
        // A null, empty or blank password (for example "   ", which trims to "") is passed as a
        // null char array instead of an empty one.
        try {
            // The stream is closed here and again in finally, so it is also closed when load
            // throws.
            ks.load(keyStore, password);
            keyStore.close();
        } catch (NoSuchAlgorithmException e) {
            throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_WRONG_FORMAT);
        } catch (CertificateException e) {
            throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_WRONG_FORMAT);
        } catch (IOException e) {
            // The wrong-password case is recognised from the IOException message text or its
            // cause; any other IOException counts as a malformed file.
            if (e.getMessage().contains("failed to decrypt safe contents entry")) {
                throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_WRONG_PASSWORD);
            } else if (e.getMessage().contains("PKCS12 key store mac invalid - wrong password or corrupted file.")) {
                throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_WRONG_PASSWORD);
            } else if (e.getCause() instanceof UnrecoverableKeyException) {
                throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_WRONG_PASSWORD);
            } else {
                throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_WRONG_FORMAT);
            }
        } finally {
            // Close errors are ignored here; any load error has already been mapped to a
            // TokenException.
            try {
                keyStore.close();
            } catch (IOException e) {
            }
        }

        // Only the first alias that is a key entry is used; certificate-only entries are skipped.
        boolean hasKey = false;
        Enumeration<String> aliases = null;
        try {
            aliases = ks.aliases();
        } catch (KeyStoreException e) {
            throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_WRONG_FORMAT);
        }
        // With several key entries, the one picked depends on the key store's alias enumeration
        // order.
        while (aliases.hasMoreElements()) {
            String alia = aliases.nextElement();
            try {
                if (ks.isKeyEntry(alia)) {
                    // Appends to the caller's buffer, which serves as an out parameter since the
                    // method returns the key store itself.
                    alias.append(alia);
                    hasKey = true;
                    break;
                }
            } catch (KeyStoreException e) {
                throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_WRONG_FORMAT);
            }
        }
        // A store with no key entry, for example one holding only certificates, is rejected with
        // P12_KEYSTORE_KEY_NOT_FOUND.
        if (hasKey) {
            return ks;
        } else {
            throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_KEY_NOT_FOUND);
        }
    }

    /**
     * Shows the key-generation order: generateCSR first, then generatePFX with the issued
     * certificate and the same password.
     */
    private static void runCsrPfxDemo() {
        Chtcalib token = new Chtcalib();
        // A null Context makes both calls use the java.io.tmpdir directory for the private key
        // file.
        String csr = token.generateCSR(1024, "CN=A123456789-00", "12345678", null, false);
        System.out.println("CSR:\n" + csr);

        Scanner scan = new Scanner(System.in);
        System.out.println("Enter certificate: ");
        // Scanner.next reads one whitespace-separated token, so the certificate must be entered as
        // a single unbroken Base64 line.
        String signedCert = scan.next();
        System.out.println("PFX:\n" + token.generatePFX(signedCert, "12345678", null));
    }

    /**
     * Runs the signature demo and then the key-generation demo.
     */
    private static void runDemo(String[] args) {
        runVerificationTest();
        runCsrPfxDemo();
    }

    /**
     * Shows the signature mode order: construct from a Base64 PFX, call login, then read
     * certificate fields and sign.
     */
    private static void runVerificationTest() {
        try {
            String base64 =
                    "MIIIigIBAzCCCEQGCSqGSIb3DQEHAaCCCDUEgggxMIIILTCCAyoGCSqGSIb3DQEHAaCCAxsEggMXMIIDEzCCAw8GCyqGSIb3DQEMCgECoIICsjCCAq4wKAYKKoZIhvcNAQwBAzAaBBS9r01p/1EuYmyfmJOCnW/4Pc06XAICBAAEggKAcpdNCbA/Jpf3TeaGulq5yP/NAuFiv7IjZsNkDBEHbA4La6B+vF8GeXuZiHEESSKRIegIc140Qj1yq2M+H0/gP0DIJenGAxO2YYHNzCh3in6/YaphrG4e2pIsn6z8IxwO0lI1uoKJ9jfPah0wjyHgUken8Jdxf4ngfS235SVvzMpBHAE+uNDw/r4jCkUaqHbKXYFORbRlkVuuTNPlWFPOfCTvjqKtdHMsLw9FW/J4lC4KKnMJiPJimJmwhpmOim1VI777KHkE1wvq3KUInSSP/bJn0JJegDBtQ3y3JgsctrDbW5xv1OdVdDxnvuf+J7bCFB8HVjAqFKL1RJrPT6aDgqpQL0w2/L/vYUXXgWK3SnfdsD5CRrdv+Tf1rmNW942AHFQODqLqS9ImIQSyfq2z36UMzoxTe3xHF13Vk6KbaB0cKyviLl3CHmz/YAUWUysfJroDwT9n9P2SUR1n0fxsG31fSQZV1GWIJgVMrFMLklg4GurT7XfspADrmX+UV7brb4/RWyvaNSNZ41NAn8Z290VBrkfNGzj+dp3jh1lF/IQ81cqOttKeMdEbjurkyVM8CL1UhhK71H7QWnocpfFXNgMrgHGFvZyjifDfW5bMqMi3gzpYwIyBWqZMX8rIbaCbLehdK424FWNrEIbDgeV3XAVAIMvPWEyYTfqnQ7F9ZZTbdRxRlYBNDaDIandMx185PWUP6tasIidpsp5IvHOQZA0Jmxb5orUcISNr4ZOLwLv1fXW0ZvZ7I3c+mJZZ8gk1sLYv42oUNIUP4P6UcI4gt4qxk2/fCb5FD2xZ4MKkdV9tbwjqQ53pySx0qzw0zmq+K12CFaMS2FzeYoCE2tmZYTFKMCUGCSqGSIb3DQEJFDEYHhYAYwBoAHQAawBlAHkAYQBsAGkAYQBzMCEGCSqGSIb3DQEJFTEUBBJUaW1lIDEzOTA1MzI2NjkzOTIwggT7BgkqhkiG9w0BBwagggTsMIIE6AIBADCCBOEGCSqGSIb3DQEHATAoBgoqhkiG9w0BDAEGMBoEFHo/xIX1rgIV6jwCM82qnHCx1YLfAgIEAICCBKiNUmF4CROYZzOp1kKrY5KcEvcpPdooVYKfJ9GHHwkR1GLHXyMWgPFAP8FGfna9XpnVhV0tkPLtt99fgGSfSpYBqY7nP7CgtU3Dmb7awYJfnLbZPeRCxrv2XjQcF81AqtJwiY1bZqgRE0E5rK/OslK2Og9PmfRj5850pEUdanpSegmf4PpohmjO8BQ0bCuDnPIxJR19k0/ieRrDwMwxh6rErw59vbcA7txDeIXn0t2kwOAZS+sqrAp6shvIu7miDAp89JFAopHtFXQeCAvBdT7zKk9zRcI8RHHk4b1NTYdw29yI0O0QFgnoGT+BIfJtnpwkuGLEK3FJth4kI9quIuTnSqOQpUAeNyosEn2I4pLScv41X32aovU0uLodZ58Zl/LYXqUvDyLU3ZYDhBKmH72xmlN6KhHyhpVfSDxRYksNOJHwldd6YRb1Xyz76DMozuqrq57f8YJ+E/CRKHEsweDaYVoiw/wmnc7X3JGaGw1XP/YkSGl/ENiOehJICd29n0NVNTH5qZTFjdsQoHwiUmJERz/N2x1HsdbLcnBJ4UWwk/PTyDApkZtDSknRcgfj7yzZa2oqB/oXw0CCKDT0j0iwSBIAAndSEVX8C/zSp/vln4R2k4hZPeXMikDlSw3RRbrFZ7PAlYj9DulVegZTKCVY6VrndWDfFbBVVLL+HaK3HyDUxCtQqDVLDLguUQIzAL75njXlzas0vVtQMZs7JHQJEFeXhytfr2YJv9LpV/E7BL/GvBLjcWuTLqAjaD/ClRUKCjVEHUu8Pcrv97w8dUyKd6wsK7foXJaChPFX6I1O/hgmZGRmoHE/nVKUaZ6Su775kMYM7Y93O40lAazHiKmpjd6TcvOKSvnVXNGxPRK/C2hOG2unMLhvQ80c/kIGl7EeYL585XCSYBiMNP2yAZXLKEZOAnmMLbz/9VMW3xtEpERILZVangrjQSfYIYex60bCsiv9akyEtikoGu+zrE2SUE8lgn1VxM76Pt7lE86c41+Hxw5nO9qOSIpm85BuFSW2dyuc6QD6G1WlXfVfBiG+igdSUU0MN5BkvwcTKRcYjuCqbJr349j0fM7D2n2U6A32E8xHVno/ZWdMSAsJJrbmFKEeK9TK7wn5Iz4ZgVxN8wrsoswdCNmYLlMg8RS00nbnaGWeMdX/QX6Oll/8vjG95sSdL3KXEF7kaw/Kan1D5MTAl7xtV74xhj14mtv6XS888dGwq6woGUa8xiT6w3g3QjkS37YF5qvWOde9xpLZ6nLZ/VxFYw0oOfg1q/PvOYZnaoqWSsIAlotXwa1ADm0IBc5ynD2FrmHGG7pY9AdlgKErlCFq1VUFQJdCu9iaCes2ORqILiK7LwcL1gxQKnvEWEtlRWfM5goIqqoTJGaVKLsTuxNhglZuMfjtm6MS/gGZ6pR1wdWe76zijhqbHbtFCepJueQqeYtbqlRudtE+PRmi9PcmeZYot6OEXYVXeVFdLFS3T3N/KDxzJAFNJ6gl4ZqOmlSlqU23Fhr+kyXFtLyRu9e/U2hEAkKbHc1V0SbhkEXidnrxa1gWajVIDWH3IpPVZ1AFGLkTXfRVNvFPjEHxGYVDjhHnMD0wITAJBgUrDgMCGgUABBR6bzh1jh17lFKMHXQpVPat6R3vXgQUZwjy0eekdCOmqL4KAoro9LuxRHYCAgQA";
            // The embedded Base64 string is a PKCS#12 file; a wrong password here leaves loggedIn
            // false so that login fails below.
            Chtcalib tm1 = new Chtcalib(base64, "12345678");
            // Without a successful login the private key is not loaded, so the signing calls below
            // would fail.
            if (!tm1.login("12345678")) {
                System.err.println("Wrong password");
                return;
            }
            X509Certificate cert = tm1.getCertificate();
            System.out.println("CN:" + tm1.getCN());
            System.out.println("SN:" + tm1.getSN());
            System.out.println("castarttime:" + tm1.getStartTime());
            System.out.println("caendtime:" + tm1.getEndTime());
            System.out.println("Cert:" + tm1.getCert());

            // Verify PKCS1 signing
            byte[] data = new String("Test Text (to be signed)").getBytes();
            // Signs with the default digest algorithm selected by
            // CryptoUtil.getSigAlgorithm(null).
            byte[] signature = tm1.PKCS1Sign(data);
            try {
                // Checks the signature independently with SHA1withRSA and the certificate's public
                // key, so it reports success only when that matches the default algorithm used by
                // PKCS1Sign.
                Signature sig = Signature.getInstance("SHA1withRSA");
                sig.initVerify(cert);
                sig.update(data);
                if (sig.verify(signature))
                    System.out.println("PKCS#1 signature verify(through Certificate) ok");
                else
                    System.err.println("PKCS#1 signature verify(through Certificate) fail");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Verify PKCS7 signing
            byte[] digest = tm1.md5(new String("Test Text (to be signed)").getBytes());
            // The line breaks from encodeLines are removed so the digest prints as one Base64
            // line.
            System.out.println("MD5 digest:" + Base64.encodeLines(digest).replace("\r\n", "").replace("\n", ""));

            byte[] p7 = tm1.PKCS7Sign(new String("Test Text (to be signed)").getBytes());
            try {
                // The PKCS#7 output carries the signer certificate, so P7Utility checks it without
                // the key store.
                if (P7Utility.verifyData(p7))
                    System.out.println("PKCS#7 signature verify ok");
                else
                    System.err.println("PKCS#7 signature verify fail");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (TokenException e) {
            System.err.println("(ErrorCode, ErrorMessage) = ("
                    + e.getCodeInHexString() + ", "
                    + e.getMessage() + ")");
        }
    }

    /**
     * Builds a self-signed X.509 v3 certificate for the key pair, used only as the placeholder
     * chain entry PKCS#12 needs for a key entry. Any failure is printed and null is returned.
     */
    public static X509Certificate genCert(KeyPair keypair){
        try{
            // The content signer and converter below ask for the provider named "SC", which this
            // registration supplies; adding it again when it is already installed is ignored.
            Security.addProvider(new BouncyCastleProvider());

            // The same builder makes both issuer and subject names, which is what makes the
            // certificate self-signed.
            X500NameBuilder nameBuilder = new X500NameBuilder(BCStyle.INSTANCE);
            nameBuilder.addRDN(BCStyle.OU, "TmpCertOU");
            nameBuilder.addRDN(BCStyle.O, "TmpCertO");
            nameBuilder.addRDN(BCStyle.CN, "TmpCertCN");

            Calendar cal = Calendar.getInstance();
            Date notBefore = cal.getTime();
            cal.add(Calendar.YEAR, 10); // expires after 10year from now.
            Date notAfter = cal.getTime();

            // Using the current time in milliseconds as the serial gives distinct serials for
            // calls made in different milliseconds.
            BigInteger serialNum = BigInteger.valueOf(System.currentTimeMillis());

            X509v3CertificateBuilder v3Bldr = new JcaX509v3CertificateBuilder(nameBuilder.build(),
                    serialNum, notBefore, notAfter, nameBuilder.build(), keypair.getPublic());

            // Marked non-critical; the subject key identifier is derived from the public key.
            v3Bldr.addExtension(X509Extension.subjectKeyIdentifier, 
                                false, 
                                new SubjectKeyIdentifierStructure(keypair.getPublic()));

            X509Certificate cert = null;

            // Signs with the key pair's own private key, so the key pair is assumed to be RSA.
            ContentSigner sigGen = new JcaContentSignerBuilder("SHA256WithRSAEncryption")
                    .setProvider("SC").build(keypair.getPrivate());

            cert = new JcaX509CertificateConverter()
                    .setProvider("SC")
                    .getCertificate(v3Bldr.build(sigGen));

            // Confirms the new certificate is within its validity period and that its signature
            // checks against its own public key; either failure lands in the catch below and gives
            // null.
            cert.checkValidity(new Date());
            cert.verify(cert.getPublicKey());
            return cert;

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Wraps a key pair with the self-signed certificate from genCert into a password-protected
     * PKCS#12 and returns it as single-line Base64. generateCSR uses it to write the private key
     * file.
     */
    public static String generatePFX(KeyPair keyPair, String password){
        KeyStore temp_keystore = null;
        try {
            temp_keystore = KeyStore.getInstance ("PKCS12");
            
    		// Loading from a null stream creates an empty key store ready for setKeyEntry.
    		temp_keystore.load(null, (password == null) ? null : password.toCharArray());
		} catch (Exception e) {
			e.printStackTrace();
			throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_GENPFX_INIT_KEYSTORE_FAIL);
		}
		
	    // If genCert failed, the chain holds one null entry and setKeyEntry is expected to fail
	    // with IMPORT_KEY_CERTS_PWD_FAIL.
	    X509Certificate[] chain = { genCert(keyPair) };
        
	    try{
            // The same password protects both the key entry and the store, which is what lets
            // loadKeyStore and login open it later with one password.
            temp_keystore.setKeyEntry("chtKeyAlias",
    				(keyPair == null) ? null : keyPair.getPrivate(),
    				(password == null) ? null : password.toCharArray(), chain);
        } catch (Exception e) {
			e.printStackTrace();
			throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_GENPFX_IMPORT_KEY_CERTS_PWD_FAIL);
        }
        
        try{
    		ByteArrayOutputStream baos;
        	baos = new ByteArrayOutputStream ();
        	// Writes the PKCS#12 bytes into memory; no file is written by this method.
        	temp_keystore.store (baos, (password != null) ? password.toCharArray () : null);
            // Both CRLF and LF breaks are removed so the result is one Base64 line.
            return Base64.encodeLines(baos.toByteArray()).replace("\r\n", "").replace("\n", "");
        }catch(Exception e){
        	 throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_GENPFX_STORE_KEYSTORE_FAIL);
        }
    }

    /**
     * A single certificate is wrapped as a one-element chain; a null certificate is passed on as a
     * null chain.
     */
    public static String generatePFX(X509Certificate certificate,
			KeyPair keyPair, String password) {
        
        X509Certificate[] chain = (certificate == null) ? null
				: new X509Certificate[] { certificate };
        
        return generatePFX (chain, keyPair, password);

    }

    /**
     * Builds a PKCS#12 from an issued certificate chain. It first requires at least one
     * certificate in the chain to carry the key pair's public key, so a certificate issued for
     * another key is rejected before any key store is built.
     */
    public static String generatePFX(X509Certificate[] certificateChain,
			KeyPair keyPair, String password) {
        boolean keyMatchCert = false;
        // Compares with PublicKey.equals; the first match ends the loop.
        for (int i = 0; i < certificateChain.length; i++) {
            PublicKey publickey = certificateChain[i].getPublicKey();
            if (publickey.equals(keyPair.getPublic())) {
                keyMatchCert = true;
                break;
            }
        }

        // No matching public key means the private key would be stored with a certificate that
        // cannot verify its signatures.
        if (!keyMatchCert)
			throw new TokenException(
					TokenException.HiSecureError.P12_KEYSTORE_GENPFX_CERTS_KEY_NOT_MATCH);

        KeyStore temp_keystore = null;
        try {
			temp_keystore = KeyStore.getInstance("PKCS12");
            
    		temp_keystore.load(null, (password == null) ? null : password.toCharArray());
		} catch (Exception e) {
			e.printStackTrace();
			throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_GENPFX_INIT_KEYSTORE_FAIL);
		}
        try{
	    	// Uses the same fixed alias as the self-signed variant; loadKeyStore looks for the
	    	// first key entry, not for this name.
	    	temp_keystore.setKeyEntry("chtKeyAlias",
				(keyPair == null) ? null : keyPair.getPrivate(),
				(password == null) ? null : password.toCharArray(), 
				certificateChain);
        } catch (Exception e) {
			e.printStackTrace();
			throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_GENPFX_IMPORT_KEY_CERTS_PWD_FAIL);
        }
        
        try{
        	ByteArrayOutputStream baos;
        	baos = new ByteArrayOutputStream ();
        	temp_keystore.store (baos, (password != null) ? password.toCharArray () : null);
            return Base64.encodeLines(baos.toByteArray()).replace("\r\n", "").replace("\n", "");
        }catch(Exception e){
        	 throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_GENPFX_STORE_KEYSTORE_FAIL);
        }
        	
    }

    /**
     * Generate PKCS#1 signature with the default digest algorithm.
     * @param data {@code String} to be signed
     * @return PKCS#1 signature in byte array
     */
    public byte[] PKCS1Sign(String data) {
        return PKCS1Sign(data, null);
    }

    /**
     * Encodes the text as UTF-8 and signs those bytes; since every Java platform supports UTF-8,
     * the null return after the catch is not reached in practice.
     */
    public byte[] PKCS1Sign(String data, String digestAlgor) {
        if (Mode.GenCSR_PFX.value == mode) {
            throw new TokenException(TokenException.HiSecureError.MITAKE_WRONG_MODE_SHOULD_SIGNATURE);
        }
        try {
            return PKCS1Sign(data.getBytes("UTF-8"), digestAlgor);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Generate PKCS#1 signature with the default digest algorithm.
     */
    public byte[] PKCS1Sign(byte[] data) {
        return PKCS1Sign(data, null);
    }

    /**
     * Generate PKCS#1 signature with the given digest algorithm.
     */
    public byte[] PKCS1Sign(byte[] data, String digestAlgor) {
        // The mode check comes first because in key-generation mode no key store or private key
        // exists.
        if (Mode.GenCSR_PFX.value == mode) {
            throw new TokenException(TokenException.HiSecureError.MITAKE_WRONG_MODE_SHOULD_SIGNATURE);
        }
        try {
            Signature sig;
            // A null digestAlgor is passed through, and CryptoUtil maps it to the default
            // signature algorithm.
            sig = Signature.getInstance(CryptoUtil.getSigAlgorithm(digestAlgor));
            // The instance itself is the private key given to the Signature engine; its
            // getAlgorithm and getEncoded forward to the key loaded by login, so login must
            // succeed first.
            sig.initSign(this);
            sig.update(data);
            return sig.sign();
        } catch (Exception e) {
            e.printStackTrace();
            throw new TokenException(TokenException.HiSecureError.MITAKE_PKCS1_SIG_FAIL);
        }
    }

    /**
     * Generate PKCS#7 signature with the default digest algorithm.
     * @param data {@code String} to be signed
     * @return PKCS#7 data
     */
    public byte[] PKCS7Sign(String data) {
        return PKCS7Sign(data, null);
    }
    
    public byte[] PKCS7Sign(String data, String digestAlgo) {
        if (Mode.GenCSR_PFX.value == mode) {
            throw new TokenException(TokenException.HiSecureError.MITAKE_WRONG_MODE_SHOULD_SIGNATURE);
        }
        try {
            return PKCS7Sign(data.getBytes("UTF-8"), digestAlgo);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Generate PKCS#7 signature with the default digest algorithm.
     * @return PKCS#7 data
     */
    public byte[] PKCS7Sign(byte[] data) {
        return PKCS7Sign(data, null);
    }

    /**
     * Builds PKCS#7 signed data from this key and the key store certificate; any failure,
     * including a missing login, becomes MITAKE_PKCS7_SIG_FAIL.
     */
    public byte[] PKCS7Sign(byte[] data, String digestAlgo) {
        if (Mode.GenCSR_PFX.value == mode) {
            throw new TokenException(TokenException.HiSecureError.MITAKE_WRONG_MODE_SHOULD_SIGNATURE);
        }

        try {
            X509Certificate cert = getCertificate();
            return P7Utility.signedData(this, cert, data, digestAlgo);
        } catch (Exception e) {
            e.printStackTrace();
            throw new TokenException(TokenException.HiSecureError.MITAKE_PKCS7_SIG_FAIL);
        }
    }

    /**
     * Generate CSR(Certificate Signing Request) format data and PFX(PKCS#12)
     * format data.
     * @param context
     *            the parameter for local file cache
     * @return the CSR
     */
    public String generateCSR(int keySize, String CN, String password,
            Context context, boolean outputSignedCSR) {

        return generateCSR(keySize, CN, password, context, outputSignedCSR,
                null);
    }

    /**
     * @param challengePassword
     *            If not null or empty, set the attribute
     *            "challengePassword" in CSR
     */
    public String generateCSR(int keySize, String CN, String password,
            Context context, boolean outputSignedCSR, String challengePassword) {
        // Also rejects a signature-mode instance, so a CSR can only come from an instance made
        // with the no-argument constructor.
        if (Mode.Signature.value == mode) {
            throw new TokenException(TokenException.HiSecureError.MITAKE_WRONG_MODE_SHOULD_GEN_CSR_PFX);
        }

        // The new key pair is kept in the field and also written to disk below, because
        // generatePFX reads the key back from the file rather than from this field.
        this.keyPair = P10Utility.generateKeyPair(keySize);
        // The password given here must be given again to generatePFX(String, String, Context),
        // which uses it to open this file.
        String PFX = generatePFX(keyPair, password);
        // Store private key
        String file_path = (context == null ? System.getProperty("java.io.tmpdir") : context
                .getFilesDir().getAbsolutePath())
                + File.separator + "tempPrivatekey.pfx";
        // The file name is fixed, so each generateCSR call in the same directory replaces the
        // previous private key file, and the last one written is what generatePFX will pair with
        // the issued certificate.
        FileOutputStream fos = null;
        try {
            // Raised when the directory cannot be written, for example when java.io.tmpdir points
            // to an unwritable path.
            fos = new FileOutputStream(file_path);
        } catch (FileNotFoundException e) {
            throw new TokenException(
                    TokenException.HiSecureError.MITAKE_STORE_PRIVATEKEY_FAIL,
                    "", ", Open InputStream Fail path:" + file_path);
        }
        try {
            // Decodes the single-line Base64 PFX back to raw PKCS#12 bytes before writing it.
            fos.write(Base64.decodeLines(PFX));
            fos.close();
        } catch (Exception e) {
            throw new TokenException(
                    TokenException.HiSecureError.MITAKE_STORE_PRIVATEKEY_FAIL,
                    "", ", PFX base64 decode or InputStream write(close) fail:"
                            + e.getMessage());
        } finally {
            // Close errors are ignored; a write failure has already been mapped to
            // MITAKE_STORE_PRIVATEKEY_FAIL.
            try {
                fos.close();
            } catch (IOException e) {
            }
        }

        // The CN argument is parsed as a full X.500 name string such as "CN=A123456789-00", not as
        // a bare common name value.
        final X500Name x500name = new X500Name(CN);

        KeyPair keyPair = this.keyPair;

        // The flag only chooses which P10Utility method builds the request; both get the same key
        // pair, name and challenge password.
        if (outputSignedCSR)
            return P10Utility.generateCSR(keyPair, x500name, challengePassword);
        else
            return P10Utility.generateRawCSR(keyPair, x500name,
                    challengePassword);

    }

    /**
     * Generate PFX(PKCS#12) format data.
     * @param cert
     *            Based64 encoded certificate(without certificate header &
     *            footer)
     * @return Base64 encoded PFX file
     */
    public String generatePFX(String cert, String password, Context context) {
        // Also rejects a signature-mode instance; this overload belongs to the second step of key
        // generation.
        if (Mode.Signature.value == mode) {
            throw new TokenException(TokenException.HiSecureError.MITAKE_WRONG_MODE_SHOULD_GEN_CSR_PFX);
        }

        // Must resolve to the same directory generateCSR wrote to, so the Context (or null) must
        // match the earlier call.
        String file_path = (context == null ? System.getProperty("java.io.tmpdir") : context
                .getFilesDir().getAbsolutePath())
                + File.separator + "tempPrivatekey.pfx";
        FileInputStream fis = null;
        try {
            // A missing file means generateCSR was not run first in this directory, reported as
            // MITAKE_GEN_PRIVATEKEY_BEFORE_GEN_PFX.
            fis = new FileInputStream(file_path);
        } catch (FileNotFoundException e) {
            throw new TokenException(
                    TokenException.HiSecureError.MITAKE_GEN_PRIVATEKEY_BEFORE_GEN_PFX);
        }
        // Reuses signature-mode loading on the temp file; a wrong password leaves the helper with
        // loggedIn false instead of throwing.
        Chtcalib token2 = new Chtcalib(fis, password);

        // Gives the wrong-password error when the password differs from the one given to
        // generateCSR.
        if (!token2.login(password)) {
            throw new TokenException(
                    TokenException.HiSecureError.P12_KEYSTORE_WRONG_PASSWORD,
                    "", ", Load PrivateKey password wrong.");
        }

        // Set by the login call just above.
        PrivateKey privateKey2 = token2.getPrivateKey();
        // The public key comes from the placeholder self-signed certificate, which genCert built
        // for this same key pair.
        PublicKey publicKey2 = token2.getCertificate().getPublicKey();

        KeyPair keyPair2 = new KeyPair(publicKey2, privateKey2);

        X509Certificate certificate;
        try {
            // Expects Base64 DER certificate data with no PEM header or footer; any parse failure
            // becomes MITAKE_WRONG_CERT_FORMAT.
            certificate = CertUtil.generateCert(Base64.decode(cert));
        } catch (Exception e) {
            e.printStackTrace();
            throw new TokenException(
                    TokenException.HiSecureError.MITAKE_WRONG_CERT_FORMAT);
        }

        X509Certificate[] certificateChain = new X509Certificate[] { certificate };

        // The chain overload rejects the certificate if its public key differs from the stored
        // key, then stores the key with the issued certificate in place of the placeholder.
        return generatePFX(certificateChain, keyPair2, password);
    }

    @Override
    public String getAlgorithm() {
        if (Mode.GenCSR_PFX.value == mode) {
            throw new TokenException(TokenException.HiSecureError.MITAKE_WRONG_MODE_SHOULD_SIGNATURE);
        }
        // Forwards to the key loaded by login.
        return privateKey.getAlgorithm();
    }

    /**
     * @return common name of subject principal
     */
    public String getCN() {
        if (Mode.GenCSR_PFX.value == mode) {
            throw new TokenException(TokenException.HiSecureError.MITAKE_WRONG_MODE_SHOULD_SIGNATURE);
        }
        X509Certificate certificate = getCertificate();
        // Reads the common name from the certificate of the selected key entry.
        String commonName = CertUtil.getSubjectCN(certificate);
        return commonName;
    }

    /**
     * @return Base64 encoded certificate data(without certificate header &
     *         footer)
     */
    public String getCert() {
        if (Mode.GenCSR_PFX.value == mode) {
            throw new TokenException(TokenException.HiSecureError.MITAKE_WRONG_MODE_SHOULD_SIGNATURE);
        }
        X509Certificate cert = getCertificate();
        try {
            // Removes line breaks so the DER certificate is returned as one Base64 line; an
            // encoding failure returns null.
            return Base64.encodeLines(cert.getEncoded()).replace("\r\n", "")
                    .replace("\n", "");
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @return the public key certificate in the PFX file
     */
    public X509Certificate getCertificate() {
        if (Mode.GenCSR_PFX.value == mode) {
            throw new TokenException(TokenException.HiSecureError.MITAKE_WRONG_MODE_SHOULD_SIGNATURE);
        }

        X509Certificate certificate;
        try {
            // Looks the certificate up by the alias picked in loadKeyStore; it does not need
            // login.
            certificate = (X509Certificate) keyStore.getCertificate(alias.toString());
        } catch (KeyStoreException e) {
            throw new TokenException(TokenException.HiSecureError.P12_KEYSTORE_GETCERT_FAIL);
        }
        return certificate;
    }

    /**
     * Returns the stored chain as X509Certificate, in the order the key store keeps it, with the
     * entry's own certificate first.
     */
    public X509Certificate[] getCertificateChain() throws KeyStoreException {
        if (Mode.GenCSR_PFX.value == mode) {
            throw new TokenException(TokenException.HiSecureError.MITAKE_WRONG_MODE_SHOULD_SIGNATURE);
        }
        Certificate[] i_certs;
        // The chain is copied element by element because the key store returns Certificate[],
        // which cannot be cast to X509Certificate[] as a whole.
        i_certs = keyStore.getCertificateChain(alias.toString());
        X509Certificate chains[] = new X509Certificate[i_certs.length];
        for (int i = 0; i < i_certs.length; i++) {
            chains[i] = (X509Certificate) i_certs[i];
        }
        return chains;
    }

    @Override
    public X509Certificate getEncCertificate() {
        if (Mode.GenCSR_PFX.value == mode) {
            throw new TokenException(TokenException.HiSecureError.MITAKE_WRONG_MODE_SHOULD_SIGNATURE);
        }
        // The same certificate serves as both encryption and signing certificate; the key store is
        // not searched for a second one.
        return getCertificate();
    }

    @Override
    public byte[] getEncoded() {
        if (Mode.GenCSR_PFX.value == mode) {
            throw new TokenException(TokenException.HiSecureError.MITAKE_WRONG_MODE_SHOULD_SIGNATURE);
        }
        return privateKey.getEncoded();
    }

    /**
     * @return end time of the PFX public key certificate
     */
    public String getEndTime() {
        if (Mode.GenCSR_PFX.value == mode) {
            throw new TokenException(TokenException.HiSecureError.MITAKE_WRONG_MODE_SHOULD_SIGNATURE);
        }
        X509Certificate certificate = getCertificate();
        // Formats as 14 digits, yyyyMMddHHmmss, with a 24-hour clock, in the JVM default time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(certificate.getNotAfter());
    }

    @Override
    public String getFormat() {
        if (Mode.GenCSR_PFX.value == mode) {
            throw new TokenException(TokenException.HiSecureError.MITAKE_WRONG_MODE_SHOULD_SIGNATURE);
        }
        return privateKey.getFormat();
    }

    /**
     * Finds the issuer by matching the certificate's issuer DN against each chain member's subject
     * DN; null means no chain member matched.
     */
    public X509Certificate getIssuer() throws KeyStoreException {
        if (Mode.GenCSR_PFX.value == mode) {
            throw new TokenException(TokenException.HiSecureError.MITAKE_WRONG_MODE_SHOULD_SIGNATURE);
        }
        X509Certificate certificate = getCertificate();
        X509Certificate chains[] = getCertificateChain();
        X509Certificate issuer = null;

        for (int i = 0; i < chains.length; i++) {
            // For a self-signed certificate the issuer and subject DNs are equal, so the
            // certificate itself is returned as its own issuer.
            if (certificate.getIssuerDN().equals(chains[i].getSubjectDN())) {
                issuer = chains[i];
                break;
            }
        }
        return issuer;
    }

    @Override
    public BigInteger getModulus() {
        if (Mode.GenCSR_PFX.value == mode) {
            throw new TokenException(TokenException.HiSecureError.MITAKE_WRONG_MODE_SHOULD_SIGNATURE);
        }
        return privateKey.getModulus();
    }

    @Override
    public BigInteger getPrivateExponent() {
        if (Mode.GenCSR_PFX.value == mode) {
            throw new TokenException(TokenException.HiSecureError.MITAKE_WRONG_MODE_SHOULD_SIGNATURE);
        }
        return privateKey.getPrivateExponent();
    }

    @Override
    public PrivateKey getPrivateKey() {
        // Unlike the other accessors this has no mode check, and it returns the field as is, which
        // stays unset until login succeeds.
        return privateKey;
    }

    /**
     * @return serial number of the PFX public key certificate, represented in
     *         hex format
     */
    public String getSN() {
        if (Mode.GenCSR_PFX.value == mode) {
            throw new TokenException(TokenException.HiSecureError.MITAKE_WRONG_MODE_SHOULD_SIGNATURE);
        }
        X509Certificate certificate = getCertificate();
        BigInteger sn = certificate.getSerialNumber();
        // Lower-case hexadecimal without leading zeros; a serial of 255 becomes "ff".
        return sn.toString(16);
    }

    @Override
    public X509Certificate getSignCertificate() {
        if (Mode.GenCSR_PFX.value == mode) {
            throw new TokenException(TokenException.HiSecureError.MITAKE_WRONG_MODE_SHOULD_SIGNATURE);
        }
        return getCertificate();
    }

    /**
     * @return start time of the PFX public key certificate
     */
    public String getStartTime() {
        if (Mode.GenCSR_PFX.value == mode) {
            throw new TokenException(TokenException.HiSecureError.MITAKE_WRONG_MODE_SHOULD_SIGNATURE);
        }
        X509Certificate certificate = getCertificate();
        // Same 14-digit local-time format as getEndTime, applied to notBefore.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(certificate.getNotBefore());
    }

    /**
     * Loads the private key from the key store with the given password.
     * @param password
     * @return whether the private key was loaded
     */
    @Override
    public boolean login(String password) {
        // Login needs the key store, which only signature mode has.
        if (Mode.GenCSR_PFX.value == mode) {
            throw new TokenException(TokenException.HiSecureError.MITAKE_WRONG_MODE_SHOULD_SIGNATURE);
        }
        // False here means the constructor already found the store password wrong; the key store
        // is not touched.
        if (!loggedIn) return false;

        // The key password gets the same blank-to-null rule as the store password in loadKeyStore.
        char[] pin = (password == null || password.trim().equals("")) ? null
                : password.toCharArray();
        try {
            // Reads the key under the stored alias and keeps it as an RSA key; the signing and
            // accessor methods use this field.
            privateKey = (RSAPrivateKey) keyStore.getKey(alias.toString(), pin);
            return true;
        } catch (UnrecoverableKeyException e) {
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Does nothing beyond the mode check.
     */
    @Override
    public void logout() {
        if (Mode.GenCSR_PFX.value == mode) {
            throw new TokenException(TokenException.HiSecureError.MITAKE_WRONG_MODE_SHOULD_SIGNATURE);
        }
        // The loaded private key is not cleared, so signing still works after logout.
        return;
    }

    /**
     * Generate MD5 digest of data.
     * @param data data to generate MD5 digest of
     * @return MD5 digest
     * @throws TokenException If generating MD5 digest fails
     */
    public byte[] md5(byte[] data) {
        if (Mode.GenCSR_PFX.value == mode) {
            throw new TokenException(TokenException.HiSecureError.MITAKE_WRONG_MODE_SHOULD_SIGNATURE);
        }
        try {
            MessageDigest md;
            // Used by the demo to show the MD5 digest of the signed text; digest failures become
            // MITAKE_MD5_DIGEST_FAIL.
            md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(data);
            return digest;
        } catch (Exception e) {
            e.printStackTrace();
            throw new TokenException(TokenException.HiSecureError.MITAKE_MD5_DIGEST_FAIL);
        }
    }

    /**
     * Operating mode of a Chtcalib instance.
     */
    private enum Mode {
        /**
         * Value 0, which is also the default of an unset int field.
         */
        GenCSR_PFX(0),
        Signature(1);

        /**
         * Mode checks compare this int with the mode field instead of comparing enum constants.
         */
        private final int value;

        private Mode (int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
