package asn1;

import java.io.UnsupportedEncodingException;

/**
 * A string type whose charset the platform lacks.
 */
public class CharsetException extends Asn1Exception {
	public CharsetException(UnsupportedEncodingException cause) {
		super(cause);
	}
}
