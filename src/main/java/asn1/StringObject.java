/*
 * Base of the character string values. Asn1Object holds the tag and content octets, and each
 * subclass decides how getString decodes them.
 */
package asn1;

/**
 * A character string value.
 */
public abstract class StringObject extends Asn1Object {

	protected StringObject(Asn1Tag tag, byte[] content) {
		super(tag, content);
	}

	protected StringObject(Asn1Tag explicitTag, AsnInput in, Asn1Tag expectTag) {
		super(explicitTag, in, expectTag);
	}

	public abstract String getString();

	/**
	 * The content octets, undecoded.
	 */
	public byte[] getBytes() {
		return getContent();
	}
}
