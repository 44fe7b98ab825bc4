package app.error;

/**
 * A failure of a cryptographic operation or of the data it reads.
 */
@SuppressWarnings("serial")
public class CryptoException extends ChainedException {

    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(Throwable cause) {
        super(cause);
    }
}
