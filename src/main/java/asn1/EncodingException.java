/*
 * Raised by Asn1Object.encode when writing an encoding fails, built from the underlying exception.
 */
package asn1;

public class EncodingException extends Asn1Exception {
	public EncodingException(Exception ex) {
		super(ex);
	}
}
