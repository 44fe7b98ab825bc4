package asn1;

/**
 * Base of the unchecked errors of this package.
 */
public class Asn1Exception extends RuntimeException {
	public Asn1Exception(Exception cause) {
		super(cause);
	}

	public Asn1Exception(String message) {
		super(message);
	}
}
