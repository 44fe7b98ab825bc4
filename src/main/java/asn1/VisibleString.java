/*
 * Wraps content octets through of(). getString decodes them as US-ASCII, so octets above 0x7F
 * become replacement characters.
 */
package asn1;

import java.nio.charset.StandardCharsets;

/**
 * VisibleString: printing ASCII.
 */
public class VisibleString extends CharsetString {
	public static final Asn1Tag TAG = new Asn1Tag(0, false, 26);

	private VisibleString(byte[] bytes) {
		super(TAG, bytes, StandardCharsets.US_ASCII);
	}

	public static VisibleString of(byte[] bytes) {
		return new VisibleString(bytes);
	}
}
