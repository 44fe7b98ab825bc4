/*
 * Represents an ASN.1 ENUMERATED value, reading its content lazily as a two's-complement
 * big-endian BigInteger and caching it.
 */
package asn1;

import java.math.BigInteger;

public class EnumeratedValue extends Asn1Object {
	public static final Asn1Tag tag4 = new Asn1Tag(0, false, 10);
	private BigInteger value;

	private EnumeratedValue(byte[] bytes) {
		super(tag4, bytes);
	}

	public static EnumeratedValue of(byte[] bytes) {
		EnumeratedValue instance = new EnumeratedValue(bytes);
		return instance;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (EnumeratedValue.class.isInstance(o) == false)
			return false;
		EnumeratedValue other = EnumeratedValue.class.cast(o);
		// Compares numeric values, so content 0x00 0x01 equals content 0x01.
		return (getValue().equals(other.getValue()));
	}

	@Override
	public Asn1Tag getTag() {
		return tag4;
	}

	public BigInteger getValue() {
		if (value == null) {
			value = new BigInteger(getContent());
		}
		return value;
	}

	@Override
	public String toString() {
		return getValue().toString();
	}
}
