package asn1;

/**
 * Input that does not hold the expected encoding; position is where reading stopped.
 */
public class Asn1ParseException extends Exception {
	public Asn1ParseException(String message, int position) {
		super(message + " (at " + position + ")");
	}
}
