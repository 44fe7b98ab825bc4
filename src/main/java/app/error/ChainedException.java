package app.error;

/**
 * A checked exception that may carry the exception that caused it.
 */
@SuppressWarnings("serial")
public class ChainedException extends Exception {

    public ChainedException() {
    }

    public ChainedException(String message) {
        super(message);
    }

    public ChainedException(Throwable cause) {
        super(cause);
    }
}
