package asn1;

import java.nio.charset.Charset;

/**
 * A string type whose content is text in one charset.
 */
abstract class CharsetString extends StringObject {
	private final Charset charset;

	protected CharsetString(Asn1Tag tag, byte[] content, Charset charset) {
		super(tag, content);
		this.charset = charset;
	}

	@Override
	public Asn1Tag getTag() {
		return tag;
	}

	@Override
	public String getString() {
		return new String(getContent(), charset);
	}
}
