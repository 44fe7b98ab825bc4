/*
 * Represents an ASN.1 IA5String, decoding its content lazily as ASCII and caching the text.
 */
package asn1;

import java.io.UnsupportedEncodingException;

public class Ia5String extends StringObject {
	public static final Asn1Tag tag = new Asn1Tag(0, false, 22);
	private String text;

	/**
	 * Parses an explicitly tagged value: outer tag decodedTag wrapping an inner IA5String tag.
	 */
	public Ia5String(Asn1Tag decodedTag, AsnInput in) {
		super(decodedTag, in, tag);
	}

	private Ia5String(byte[] bytes) {
		super(tag, bytes);
	}

	public static Ia5String of(byte[] bytes) {
		Ia5String instance = new Ia5String(bytes);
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
				text = new String(getContent(), "ASCII");
			} catch (UnsupportedEncodingException e) {
				throw new CharsetException(e);
			}
		}
		return text;
	}
}
