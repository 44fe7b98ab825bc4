package app.error;

/**
 * A checked error of the crypto code.
 */
public class ChainedException extends Exception {
    public ChainedException() {
    }

    public ChainedException(String message) {
        super(message);
    }
}
