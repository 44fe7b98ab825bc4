package stubserver;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x500.style.BCStyle;
import org.spongycastle.asn1.x500.style.IETFUtils;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.KeyUsage;
import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cert.X509v3CertificateBuilder;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;
import org.spongycastle.cms.CMSProcessableByteArray;
import org.spongycastle.cms.CMSSignedData;
import org.spongycastle.cms.SignerInformation;
import org.spongycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.spongycastle.pkcs.PKCS10CertificationRequest;

/**
 * Stand-in for the brokerage's certificate authority, which can't be had here. It makes its own CA
 * key at start, issues X.509 certificates for the customers' PKCS#10 requests, keeps the one
 * current certificate of each customer id and certificate type (N the member's, O the opening
 * flow's), and verifies the PKCS#7 signatures made with them.
 * <ul>
 * <li>{@value #CA_PATH} (ApiUrls.caMobileUrl): mode ChkCAStatus (code 100 apply, 101 valid,
 * 102 renew; 100 with status 14 when the serial sent is not the current one), ApplyCA (certtype
 * N or O) and RenewCA (code 0 and the Base64 DER certificate); answers
 * {@code {"RA":{Code,Status,Msg,Cert}}}. Status and renewal concern certtype N. A run sets how
 * long the certificates issued from then on are valid ({@link #setValidity}) and which ids it refuses
 * ({@link #refuse}).</li>
 * <li>{@value #VERIFY_PATH} (ApiUrls.caVerifyUrl): p7 (Base64 SignedData) and content; answers
 * {@code {"Result":"0,<Base64 signer certificate>"}} or {@code {"Result":"1,驗證失敗"}}; the contents verified
 * are kept ({@link #verifiedTexts}).</li>
 * </ul>
 */
public final class CertificateAuthority {

    public static final String CA_PATH = "/MI/CAMobile";
    public static final String VERIFY_PATH = "/MI/CAVerify";
    /** A certificate this close to its end is to be renewed (code 102). */
    static final long RENEW_BEFORE_MS = TimeUnit.DAYS.toMillis(30);
    static final long VALIDITY_MS = TimeUnit.DAYS.toMillis(365);
    private long validity = VALIDITY_MS;
    private static final X500Name CA_NAME = new X500Name("CN=CALOpen Stub CA,O=Stub");

    private final KeyPair caKey;
    private final X509Certificate caCert;
    private final Map<String, X509Certificate> current = new ConcurrentHashMap<>();
    private final List<String> verified = new CopyOnWriteArrayList<>();
    private final Map<String, String> refused = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public CertificateAuthority() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            caKey = generator.generateKeyPair();
            caCert = sign(new JcaX509v3CertificateBuilder(CA_NAME, serial(), new Date(), new Date(System.currentTimeMillis()
                    + 10 * VALIDITY_MS), CA_NAME, caKey.getPublic())
                    .addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign)));
        } catch (Exception e) {
            throw new IllegalStateException("CA key or certificate", e);
        }
    }

    public void register(StubServer server) {
        server.register(CA_PATH, this::certificateService);
        server.register(VERIFY_PATH, this::verify);
    }

    public X509Certificate caCertificate() {
        return caCert;
    }

    /** The current member certificate (certtype N) of the customer id, or null. */
    public X509Certificate certificateOf(String id) {
        return current.get(id + "/N");
    }

    /** The contents of the signatures verified (CAVerify), in order. */
    public List<String> verifiedTexts() {
        return new ArrayList<>(verified);
    }

    /** The validity of the certificates issued from now on (within 30 days of its end one is due for renewal). */
    public void setValidity(long days) {
        validity = TimeUnit.DAYS.toMillis(days);
    }

    /** The CA refuses the customer id from now on: each mode answers code 202 with the message. */
    public void refuse(String id, String message) {
        refused.put(id, message);
    }

    /**
     * The text a PKCS#7 (Base64, content attached) signs when the current member certificate
     * (certtype N) of that id signed it, else null.
     */
    public String signedText(String id, String p7) {
        try {
            X509Certificate cert = certificateOf(id);
            CMSSignedData signed = new CMSSignedData(decode(p7));
            boolean ok = cert != null && !signed.getSignerInfos().getSigners().isEmpty();
            for (SignerInformation signer : signed.getSignerInfos().getSigners()) {
                ok &= signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert));
            }
            return ok ? new String((byte[]) signed.getSignedContent().getContent(), StandardCharsets.UTF_8) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private StubServer.Reply certificateService(StubServer.Request request) {
        String mode = String.valueOf(request.param("mode"));
        String id = request.param("id");
        if (id == null || id.isEmpty()) {
            return ra("201", "", "缺少身分證字號", "");
        }
        if (refused.containsKey(id)) {
            return ra("202", "", refused.get(id), "");
        }
        String certType = "O".equals(request.param("certtype")) ? "O" : "N";
        X509Certificate cert = current.get(id + "/" + certType);
        String casn = request.param("casn") == null ? "" : request.param("casn");
        switch (mode) {
            case "ChkCAStatus":
                if (!casn.isEmpty() && (cert == null || !cert.getSerialNumber().toString(16).equalsIgnoreCase(casn))) {
                    return ra("100", "14", "查無此憑證序號", "");
                }
                if (cert == null || casn.isEmpty()) {
                    return ra("100", "0", "請申請憑證", "");
                }
                if (cert.getNotAfter().getTime() - System.currentTimeMillis() < RENEW_BEFORE_MS) {
                    return ra("102", "0", "憑證即將到期，請展期", "");
                }
                return ra("101", "0", "憑證有效", "");
            case "ApplyCA":
                return issue(id, certType, request.param("csr"));
            case "RenewCA":
                if (cert == null || !cert.getSerialNumber().toString(16).equalsIgnoreCase(casn)) {
                    return ra("305", "", "查無可展期的憑證", "");
                }
                return issue(id, certType, request.param("csr"));
            default:
                return ra("200", "", "不支援的模式:" + mode, "");
        }
    }

    /** Issues a certificate for the request, whose subject must be CN=<id>-00. */
    private StubServer.Reply issue(String id, String certType, String csrBase64) {
        PKCS10CertificationRequest csr;
        try {
            csr = new PKCS10CertificationRequest(decode(csrBase64));
            if (!csr.isSignatureValid(new JcaContentVerifierProviderBuilder().build(csr.getSubjectPublicKeyInfo()))) {
                return ra("302", "", "CSR 簽章錯誤", "");
            }
        } catch (Exception e) {
            return ra("301", "", "CSR 格式錯誤", "");
        }
        if (!(id + "-00").equals(commonName(csr.getSubject()))) {
            return ra("303", "", "CSR 主體與申請人不符", "");
        }
        try {
            long now = System.currentTimeMillis();
            X509Certificate cert = sign(new JcaX509v3CertificateBuilder(CA_NAME, serial(), new Date(now - 60_000),
                    new Date(now + validity), csr.getSubject(), new JcaPKCS10CertificationRequest(csr).getPublicKey())
                    .addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation)));
            current.put(id + "/" + certType, cert);
            return ra("0", "0", "憑證核發成功", Base64.getEncoder().encodeToString(cert.getEncoded()));
        } catch (Exception e) {
            return ra("304", "", "憑證核發失敗:" + e.getMessage(), "");
        }
    }

    /** Verifies the SignedData over the content, signed with a current certificate of this CA. */
    private StubServer.Reply verify(StubServer.Request request) {
        String result = "1,驗證失敗";
        try {
            byte[] content = request.param("content").getBytes(StandardCharsets.UTF_8);
            CMSSignedData signed = new CMSSignedData(decode(request.param("p7")));
            if (signed.getSignedContent() == null) {
                signed = new CMSSignedData(new CMSProcessableByteArray(content), decode(request.param("p7")));
            }
            boolean ok = Arrays.equals(content, (byte[]) signed.getSignedContent().getContent())
                    && !signed.getSignerInfos().getSigners().isEmpty();
            X509Certificate signerCert = null;
            for (SignerInformation signer : signed.getSignerInfos().getSigners()) {
                X509CertificateHolder holder = (X509CertificateHolder) signed.getCertificates()
                        .getMatches(signer.getSID()).iterator().next();
                signerCert = new JcaX509CertificateConverter().getCertificate(holder);
                signerCert.verify(caKey.getPublic());
                signerCert.checkValidity();
                ok &= current.containsValue(signerCert)
                        && signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(signerCert));
            }
            if (ok) {
                verified.add(new String(content, StandardCharsets.UTF_8));
                result = "0," + Base64.getEncoder().encodeToString(signerCert.getEncoded());
            }
        } catch (Exception e) {
            result = "1,驗證失敗:" + e.getMessage();
        }
        JsonObject json = new JsonObject();
        json.addProperty("Result", result);
        return StubServer.Reply.json(json.toString());
    }

    private X509Certificate sign(X509v3CertificateBuilder builder) throws Exception {
        return new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKey.getPrivate())));
    }

    private BigInteger serial() {
        return new BigInteger(63, random).add(BigInteger.ONE);
    }

    private static String commonName(X500Name name) {
        return name.getRDNs(BCStyle.CN).length == 0 ? null
                : IETFUtils.valueToString(name.getRDNs(BCStyle.CN)[0].getFirst().getValue());
    }

    /** Base64 as sent in a form field (a '+' may have arrived as a space). */
    private static byte[] decode(String base64) {
        return Base64.getMimeDecoder().decode(base64.replace(' ', '+'));
    }

    private static StubServer.Reply ra(String code, String status, String msg, String cert) {
        JsonObject ra = new JsonObject();
        ra.addProperty("Code", code);
        ra.addProperty("Status", status);
        ra.addProperty("Msg", msg);
        ra.addProperty("Cert", cert);
        JsonObject json = new JsonObject();
        json.add("RA", ra);
        return StubServer.Reply.json(json.toString());
    }
}
