/*
 * Wraps content octets through of(). getString decodes each octet as one ISO-8859-1 character, so
 * every byte sequence decodes.
 */
package asn1;

import java.nio.charset.StandardCharsets;

/**
 * TeletexString (T61String), read as Latin-1.
 */
public class TeletexString extends CharsetString {
	public static final Asn1Tag TAG = new Asn1Tag(0, false, 20);

	private TeletexString(byte[] bytes) {
		super(TAG, bytes, StandardCharsets.ISO_8859_1);
	}

	public static TeletexString of(byte[] bytes) {
		return new TeletexString(bytes);
	}
}
