package app.signing;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.UnrecoverableKeyException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * RSA signing with the key of a PFX (PKCS#12). {@link #loadPfx} registers the PFX under the
 * subject of its certificate in a store that outlives the instance, so that any instance can
 * then sign with {@link #sign} given that subject and the PFX password.
 */
public class RsaSigner {

    public static final int SUCCESS = 0;
    public static final int ERR_NO_PFX = 1;
    public static final int ERR_WRONG_PASSWORD = 2;
    public static final int ERR_PFX_FORMAT = 3;
    public static final int ERR_NO_KEY = 4;

    /** The flag the providers sign with: SHA-256 with RSA (PKCS#1 v1.5). */
    public static final int SHA256_WITH_RSA = 4;

    /** The loaded PFX files, by the subject of their certificate. */
    private static final Map<String, byte[]> PFX_BY_SUBJECT = new ConcurrentHashMap<>();

    private String subject;

    /** Loads the PFX and registers it under its subject; returns SUCCESS or an error code. */
    public int loadPfx(byte[] pfx, String password) {
        if (pfx == null || pfx.length == 0) {
            return ERR_NO_PFX;
        }
        try {
            X509Certificate cert = certificate(open(pfx, password));
            if (cert == null) {
                return ERR_NO_KEY;
            }
            subject = cert.getSubjectX500Principal().getName();
            PFX_BY_SUBJECT.put(subject, pfx.clone());
            return SUCCESS;
        } catch (IOException e) {
            return e.getCause() instanceof UnrecoverableKeyException ? ERR_WRONG_PASSWORD : ERR_PFX_FORMAT;
        } catch (Exception e) {
            return ERR_PFX_FORMAT;
        }
    }

    /** The subject of the certificate of the last PFX this instance loaded. */
    public String getSubject() {
        return subject;
    }

    /** Signs data with the key of the PFX loaded under the subject; null if that fails. */
    public byte[] sign(String subject, String password, byte[] data, int flag) {
        byte[] pfx = subject == null ? null : PFX_BY_SUBJECT.get(subject);
        if (pfx == null || data == null || flag != SHA256_WITH_RSA) {
            return null;
        }
        try {
            KeyStore store = open(pfx, password);
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(privateKey(store, password));
            signature.update(data);
            return signature.sign();
        } catch (Exception e) {
            return null;
        }
    }

    private static KeyStore open(byte[] pfx, String password) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(new ByteArrayInputStream(pfx), password == null ? null : password.toCharArray());
        return store;
    }

    private static X509Certificate certificate(KeyStore store) throws Exception {
        for (Enumeration<String> aliases = store.aliases(); aliases.hasMoreElements(); ) {
            String alias = aliases.nextElement();
            if (store.isKeyEntry(alias)) {
                return (X509Certificate) store.getCertificate(alias);
            }
        }
        return null;
    }

    private static PrivateKey privateKey(KeyStore store, String password) throws Exception {
        for (Enumeration<String> aliases = store.aliases(); aliases.hasMoreElements(); ) {
            Key key = store.getKey(aliases.nextElement(), password == null ? null : password.toCharArray());
            if (key instanceof PrivateKey) {
                return (PrivateKey) key;
            }
        }
        throw new UnrecoverableKeyException("no private key");
    }
}
