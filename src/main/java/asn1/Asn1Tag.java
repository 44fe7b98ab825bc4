package asn1;

/**
 * An identifier octet: the class bits (0, 0x40, 0x80 or 0xC0 as they stand in the first octet), the
 * constructed flag and the tag number.
 */
public class Asn1Tag {
	/**
	 * Indexed by universal tag number: the value tags an AttributeTypeAndValue accepts (BIT STRING
	 * and the string types that AsnInput.readObject decodes) carry the bits of its mask.
	 */
	public static final long[] validTagMasks = new long[31];

	static {
		int[] accepted = { 3, 12, 19, 20, 22, 26, 30 };
		for (int number : accepted)
			validTagMasks[number] = 0x80000000182c0804L;
	}

	public final int tagClass;
	public final boolean constructed;
	private final int number;

	public Asn1Tag(int tagClass, boolean constructed, int number) {
		this.tagClass = tagClass & 0xC0;
		this.constructed = constructed;
		this.number = number;
	}

	/**
	 * Takes class and form from the first identifier octet; the number is given apart, as it may
	 * follow in further octets.
	 */
	public Asn1Tag(int firstOctet, int number) {
		this(firstOctet, (firstOctet & 0x20) != 0, number);
	}

	public int getTagClass() {
		return tagClass;
	}

	public int getNumber() {
		return number;
	}

	public boolean isConstructed() {
		return constructed;
	}

	public int getFirstOctet() {
		return tagClass | (constructed ? 0x20 : 0) | (number < 31 ? number : 0x1F);
	}

	public int getEncodedValue() {
		return getFirstOctet();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Asn1Tag))
			return false;
		Asn1Tag other = (Asn1Tag) o;
		return tagClass == other.tagClass && constructed == other.constructed && number == other.number;
	}

	@Override
	public int hashCode() {
		return getFirstOctet() * 31 + number;
	}

	@Override
	public String toString() {
		String[] classes = { "UNIVERSAL", "APPLICATION", "CONTEXT", "PRIVATE" };
		return "[" + classes[tagClass >> 6] + " " + number + (constructed ? " CONSTRUCTED]" : "]");
	}
}
