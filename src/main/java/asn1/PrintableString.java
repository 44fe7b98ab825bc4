/*
 * Wraps raw content octets through of(). CharsetString decodes them as US-ASCII whenever getString
 * is called.
 */
package asn1;

import java.nio.charset.StandardCharsets;

/**
 * PrintableString: a subset of ASCII.
 */
public class PrintableString extends CharsetString {
	public static final Asn1Tag TAG = new Asn1Tag(0, false, 19);

	private PrintableString(byte[] bytes) {
		super(TAG, bytes, StandardCharsets.US_ASCII);
	}

	public static PrintableString of(byte[] bytes) {
		return new PrintableString(bytes);
	}
}
