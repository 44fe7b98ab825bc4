/*
 * Wraps content octets through of(). getString decodes them as UTF-8 and replaces malformed
 * sequences.
 */
package asn1;

import java.nio.charset.StandardCharsets;

/**
 * UTF8String.
 */
public class Utf8String extends CharsetString {
	public static final Asn1Tag TAG = new Asn1Tag(0, false, 12);

	private Utf8String(byte[] bytes) {
		super(TAG, bytes, StandardCharsets.UTF_8);
	}

	public static Utf8String of(byte[] bytes) {
		return new Utf8String(bytes);
	}
}
