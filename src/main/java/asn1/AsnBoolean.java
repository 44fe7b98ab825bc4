/*
 * Represents an ASN.1 BOOLEAN with a single content octet, where the factory accepts only 0x00 and
 * 0xFF; equality and hashing follow the boolean value rather than the bytes.
 */
package asn1;

import app.util.Strings;

public class AsnBoolean extends Asn1Object {
	public static final Asn1Tag tag3 = new Asn1Tag(0, false, 1);
	/**
	 * Shared instances returned by of, so booleans decoded through readObject are always one of
	 * these two objects.
	 */
	public static final AsnBoolean TRUE = new AsnBoolean(new byte[] { (byte) 0xff });
	public static final AsnBoolean FALSE = new AsnBoolean(new byte[] { (byte) 0x00 });

	public AsnBoolean(AsnInput in) {
		super(in, tag3);
	}

	private AsnBoolean(byte[] content) {
		super(tag3, content);
		if (content.length != 1 || (content[0] != 0x00 && content[0] != (byte) 0xff))
			throw new IllegalArgumentException("boolean content incorrect");
	}

	public static AsnBoolean of(byte[] bytes) {
		if (bytes.length != 1 || (bytes[0] != 0x00 && bytes[0] != (byte) 0xff))
			throw new IllegalArgumentException("boolean content incorrect");
		return bytes[0] == 0x00 ? FALSE : TRUE;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (!AsnBoolean.class.isInstance(o))
			return false;
		AsnBoolean other = AsnBoolean.class.cast(o);
		return getValue() == other.getValue();
	}

	@Override
	public int hashCode() {
		return Boolean.valueOf(getValue()).hashCode();
	}

	@Override
	public Asn1Tag getTag() {
		return tag3;
	}

	public boolean getValue() {
		// Any nonzero octet reads as true.
		return content[0] != 0x00;
	}

	@Override
	public String toString() {
		return Strings.booleanToString(getValue());
	}
}
