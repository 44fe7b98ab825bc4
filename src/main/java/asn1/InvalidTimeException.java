/*
 * Raised by GeneralizedTime parsing, built from the rejected time text.
 */
package asn1;

public class InvalidTimeException extends Asn1Exception {
	public InvalidTimeException(String string) {
		super(string);
	}
}
