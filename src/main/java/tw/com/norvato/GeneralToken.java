package tw.com.norvato;

import java.security.Key;
import java.security.cert.X509Certificate;

/**
 * A key carrier (hardware token): login, PKCS#1 signing with a private key named by id, its
 * certificate and key unwrapping.
 */
public abstract class GeneralToken {

    /** DER DigestInfo prefix of an MD5 digest (PKCS#1 v1.5). */
    public static final byte[] MD5_PREFIX = {0x30, 0x20, 0x30, 0x0c, 0x06, 0x08, 0x2a, (byte) 0x86, 0x48,
            (byte) 0x86, (byte) 0xf7, 0x0d, 0x02, 0x05, 0x05, 0x00, 0x04, 0x10};
    /** DER DigestInfo prefix of a SHA-1 digest (PKCS#1 v1.5). */
    public static final byte[] SHA1_PREFIX = {0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e, 0x03, 0x02,
            0x1a, 0x05, 0x00, 0x04, 0x14};

    public abstract boolean isTokenPresent();

    public abstract boolean login(String password);

    public abstract boolean logout();

    public abstract byte[] signMD5(String id, byte[] data);

    public abstract byte[] signRAW(String id, byte[] data);

    public abstract byte[] signSHA1(String id, byte[] data);

    public abstract byte[] signSHA1(String id, byte[] data, X509Certificate cert);

    public abstract X509Certificate getCert(String id);

    public abstract byte[] unwrap(String keyId, byte[] data);

    public abstract Key unwrap(String keyId, byte[] data, String algorithm);
}
