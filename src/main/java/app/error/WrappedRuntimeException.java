package app.error;

/**
 * Carries a checked exception through code that declares none.
 */
public class WrappedRuntimeException extends RuntimeException {
    public WrappedRuntimeException(Exception cause) {
        super(cause);
    }
}
