/*
 * Represents an ASN.1 BMPString and decodes its content lazily as big-endian UTF-16 without a
 * byte-order mark, caching the text and wrapping charset failures in CharsetException.
 */
package asn1;

import java.io.UnsupportedEncodingException;

public class BmpString extends StringObject {
	public static final Asn1Tag tag = new Asn1Tag(0, false, 30);
	private String text;

	private BmpString(byte[] bytes) {
		super(tag, bytes);
	}

	public static BmpString of(byte[] bytes) {
		BmpString instance = new BmpString(bytes);
		return instance;
	}

	@Override
	public Asn1Tag getTag() {
		return tag;
	}

	@Override
	public String getString() {
		if (text == null) {
			try {
				text = new String(getContent(), "UnicodeBigUnmarked");
			} catch (UnsupportedEncodingException e) {
				throw new CharsetException(e);
			}
		}
		return text;
	}
}
