package app.error;

/**
 * A key, certificate or PKCS#12 file that cannot be read or decrypted.
 */
public class CryptoException extends Exception {
    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(Exception cause) {
        super(cause);
    }
}
