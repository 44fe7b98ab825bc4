/*
 * Represents an ASN.1 INTEGER whose content is read lazily as a two's-complement big-endian
 * BigInteger; equality compares numeric values.
 */
package asn1;

import app.util.Strings;
import java.math.BigInteger;

public class IntegerValue extends Asn1Object {
	public static final Asn1Tag tag5 = new Asn1Tag(0, false, 2);
	private BigInteger value;

	/**
	 * Reads an INTEGER wrapped in the explicit outer tag given here.
	 */
	public IntegerValue(Asn1Tag tag, AsnInput in) {
		super(tag, in, tag5);
	}

	public IntegerValue(AsnInput in) {
		super(in, tag5);
	}

	private IntegerValue(byte[] bytes) {
		super(tag5, bytes);
	}

	public static IntegerValue of(byte[] bytes) {
		IntegerValue instance = new IntegerValue(bytes);
		return instance;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (!IntegerValue.class.isInstance(o))
			return false;
		IntegerValue other = IntegerValue.class.cast(o);
		return getValue().equals(other.getValue());
	}

	@Override
	public Asn1Tag getTag() {
		return tag5;
	}

	public BigInteger getValue() {
		if (value == null) {
			// Content 0xFF gives -1, while 0x00 0xFF gives 255.
			value = new BigInteger(getContent());
		}
		return value;
	}

	@Override
	public String toString() {
		return Strings.bigIntegerToString(getValue());
	}
}
