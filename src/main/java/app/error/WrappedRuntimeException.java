package app.error;

/**
 * Carries a checked exception through code that may only throw unchecked ones.
 */
@SuppressWarnings("serial")
public class WrappedRuntimeException extends RuntimeException {

    public WrappedRuntimeException(Throwable cause) {
        super(cause);
    }
}
