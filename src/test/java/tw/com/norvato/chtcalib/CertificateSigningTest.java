/*
 * Runs certificate enrolment and signing end to end against a local StubServer that plays the
 * certificate authority. applyForPfx generates a CSR with Chtcalib, posts it as a form to the CA
 * path, takes RA.Cert from the JSON reply and builds a Base64 PFX from it. The tests reload that
 * PFX with a password and query the stub for status, renewal and PKCS#7 verification. They then
 * check signatures from three paths: Chtcalib.PKCS7Sign, SignProviderFactory over a PfxSignObject
 * file, and XmlSigner's enveloped XML signature. A new server is started before each test and
 * stopped after it.
 */
package tw.com.norvato.chtcalib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.security.algorithms.MessageDigestAlgorithm;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.utils.Constants;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.spongycastle.cms.CMSSignedData;
import org.spongycastle.cms.SignerInformation;
import org.spongycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.sign.model.PfxSignObject;
import app.sign.provider.SignProviderFactory;
import app.sign.xml.XmlSigner;
import stubserver.CertificateAuthority;
import stubserver.StubServer;

/**
 * Applying for the customer's certificate (CSR to the stub CA, PFX stored and reloaded) and signing
 * with it: PKCS#7 of a statement text, and the video-signature SDK's PKCS#1 signature.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // CALopenApplication is not in the build yet
public class CertificateSigningTest {

    /**
     * Serves as both the CSR key password and the PFX password, so a reload with this value must
     * log in.
     */
    private static final String PASSWORD = "container-name";
    /**
     * Sent as the id form field, and also forms the certificate's CN as ID + "-00".
     */
    private static final String ID = "A123456789";

    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The apply path of CertApplyTask: CSR, ApplyCA, generatePFX; returns the Base64 PFX. */
    private String applyForPfx() throws Exception {
        return applyForPfx(context);
    }

    /**
     * The context may be null; applyWithoutAContextKeepsTheKeyBetweenCsrAndPfx passes null to
     * cover that path.
     */
    private String applyForPfx(Context context) throws Exception {
        Chtcalib lib = new Chtcalib();
        // All whitespace, including line breaks, is stripped so the CSR goes as a single form
        // value.
        String csr = lib.generateCSR(2048, "CN=" + ID + "-00", PASSWORD, context, false)
                .trim().replaceAll("\\s*|\t|\r|\n", "");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("mode", "ApplyCA");
        params.put("id", ID);
        params.put("csr", csr);
        params.put("certtype", "N");
        // The issued certificate is read from the RA object's Cert field in the JSON reply.
        String cert = JsonParser.parseString(post(CertificateAuthority.CA_PATH, params))
                .getAsJsonObject().getAsJsonObject("RA").get("Cert").getAsString();
        return lib.generatePFX(cert, PASSWORD, context);
    }

    /**
     * Sends params as a URL-encoded form in map order; for example mode=ApplyCA&id=... Each value
     * is encoded as UTF-8, keys are not.
     */
    private String post(String path, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        // Enabling output makes HttpURLConnection send a POST with the body written below.
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream in = new ByteArrayOutputStream();
        // Reads the whole reply body, which is decoded as UTF-8 on return.
        http.getInputStream().transferTo(in);
        return in.toString("UTF-8");
    }

    @Test
    public void issuedCertificateReloadsFromPfxAndIsCurrent() throws Exception {
        Chtcalib loaded = new Chtcalib(applyForPfx(), PASSWORD);
        assertTrue(loaded.login(PASSWORD));
        assertEquals(ID + "-00", loaded.getCN());
        // getSN must be the certificate serial number in hexadecimal.
        assertEquals(loaded.getCertificate().getSerialNumber().toString(16), loaded.getSN());

        Map<String, String> status = new LinkedHashMap<>();
        status.put("mode", "ChkCAStatus");
        status.put("id", ID);
        status.put("casn", loaded.getSN());
        status.put("cacn", loaded.getCN());
        // For the issued serial the stub replies with Code 101, and for an unknown serial such as
        // "1234" with Status 14.
        assertTrue(post(CertificateAuthority.CA_PATH, status).contains("\"Code\":\"101\""));
        status.put("casn", "1234");
        assertTrue(post(CertificateAuthority.CA_PATH, status).contains("\"Status\":\"14\""));

        Map<String, String> renew = new LinkedHashMap<>();
        renew.put("mode", "RenewCA");
        renew.put("id", ID);
        // Renewal sends a freshly generated CSR; an unknown casn yields Code 305 and the real
        // serial yields Code 0.
        renew.put("csr", new Chtcalib().generateCSR(2048, "CN=" + ID + "-00", PASSWORD, context, false));
        renew.put("casn", "1234");
        assertTrue(post(CertificateAuthority.CA_PATH, renew).contains("\"Code\":\"305\""));
        renew.put("casn", loaded.getSN());
        assertTrue(post(CertificateAuthority.CA_PATH, renew).contains("\"Code\":\"0\""));
    }

    @Test
    public void pkcs7SignatureVerifiesWithTheCertificate() throws Exception {
        Chtcalib lib = new Chtcalib(applyForPfx(), PASSWORD);
        assertTrue(lib.login(PASSWORD));
        String text = "本人已詳閱並同意上述條款";
        // The text is signed as UTF-8 bytes with the content attached, so the assert below can
        // read it back from the CMS structure.
        byte[] p7 = lib.PKCS7Sign(text);

        CMSSignedData signed = new CMSSignedData(p7);
        assertArrayEquals(text.getBytes(StandardCharsets.UTF_8), (byte[]) signed.getSignedContent().getContent());
        SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
        // The signer must verify with the public key of the certificate from the PFX.
        assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(lib.getCertificate())));

        Map<String, String> verify = new LinkedHashMap<>();
        verify.put("p7", Base64.getEncoder().encodeToString(p7));
        verify.put("content", text);
        // The stub's verify endpoint answers with a Result starting "0," for the matching text and
        // "1," once a character is appended.
        assertTrue(post(CertificateAuthority.VERIFY_PATH, verify).contains("\"Result\":\"0,"));
        verify.put("content", text + "改");
        assertTrue(post(CertificateAuthority.VERIFY_PATH, verify).contains("\"Result\":\"1,"));
    }

    @Test
    public void applyWithoutAContextKeepsTheKeyBetweenCsrAndPfx() throws Exception {
        assertTrue(new Chtcalib(applyForPfx(null), PASSWORD).login(PASSWORD));
    }

    @Test
    public void wrongPfxPasswordIsRefused() throws Exception {
        // The PFX still loads with the wrong password, but login must return false.
        assertFalse(new Chtcalib(applyForPfx(), "wrong-password").login("wrong-password"));
    }

    @Test
    public void pfxSignObjectSignsBytesThatVerifyWithTheCertificate() throws Exception {
        String pfx = applyForPfx();
        File file = new File(context.getFilesDir(), "test_pfx");
        // The MIME decoder accepts line breaks in the Base64 PFX before the raw bytes are written
        // to the file.
        Files.write(file.toPath(), Base64.getMimeDecoder().decode(pfx));
        PfxSignObject signObject = new PfxSignObject(file, PASSWORD);
        byte[] data = {1, 2, 3, 4, 5};

        // The reply is XML whose CGSign Signature element holds a Base64 signature over the raw
        // data bytes, checked below with SHA256withRSA.
        String xml = new String(SignProviderFactory.getInstance()
                .sign(data, signObject.getSubject(), signObject.getPassword()), StandardCharsets.UTF_8);
        Matcher signature = Pattern.compile("<Signature tag=\"CGSign\">([^<]+)</Signature>").matcher(xml);
        assertTrue(signature.find());
        X509Certificate cert = new Chtcalib(pfx, PASSWORD).getCertificate();
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(cert.getPublicKey());
        verifier.update(data);
        assertTrue(verifier.verify(Base64.getDecoder().decode(signature.group(1))));
    }

    @Test
    public void signTrackXmlGetsAnEnvelopedSignatureThatVerifies() throws Exception {
        String pfx = applyForPfx();
        // XmlSigner takes the decoded PFX bytes and the password directly, not a file.
        byte[] signed = XmlSigner.getInstance().sign("<SignTrack><Point x=\"1\" y=\"2\"/></SignTrack>"
                .getBytes(StandardCharsets.UTF_8), Base64.getMimeDecoder().decode(pfx), PASSWORD);

        // A namespace-aware parser is needed so getElementsByTagNameNS can find the XML-DSig
        // Signature element.
        Document doc = DocumentBuilderFactory.newDefaultNSInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(signed));
        Element sigElement = (Element) doc.getElementsByTagNameNS(Constants.SignatureSpecNS, "Signature").item(0);
        XMLSignature signature = new XMLSignature(sigElement, "");
        // Both the signature method and the first reference's digest must be the RSA-SHA256 and
        // SHA-256 URIs.
        assertEquals(XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA256, signature.getSignedInfo().getSignatureMethodURI());
        assertEquals(MessageDigestAlgorithm.ALGO_ID_DIGEST_SHA256,
                signature.getSignedInfo().item(0).getMessageDigestAlgorithm().getAlgorithmURI());
        // checkSignatureValue verifies the SignedInfo signature with the issued certificate's
        // public key.
        assertTrue(signature.checkSignatureValue(new Chtcalib(pfx, PASSWORD).getCertificate()));
    }
}
