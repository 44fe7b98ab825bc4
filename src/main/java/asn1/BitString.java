/*
 * Represents an ASN.1 BIT STRING whose first content octet counts the unused bits in the last
 * byte; getBytes splits that octet off lazily and caches the data and the count.
 */
package asn1;

public class BitString extends Asn1Object {
	public static final Asn1Tag tag2 = new Asn1Tag(0, false, 3);
	private byte[] content2;
	private int unusedBits;

	public BitString(Asn1Tag decodedTag, int length, byte[] content) {
		super(decodedTag, length, content);
	}

	public BitString(AsnInput in) {
		super(in, tag2);
	}

	public BitString(AsnInput in, Asn1Tag expected) {
		super(in, expected);
	}

	private BitString(byte[] content) {
		super(tag2, content);
	}

	public static BitString of(byte[] bytes) {
		BitString instance = new BitString(bytes);
		return instance;
	}

	@Override
	public Asn1Tag getTag() {
		return tag2;
	}

	public byte[] getBytes() {
		if (content2 == null) {
			byte[] bytes = getContent();
			byte[] ret = new byte[bytes.length - 1];
			System.arraycopy(bytes, 1, ret, 0, ret.length);
			unusedBits = bytes[0] & 0xFF;
			content2 = ret;
		}
		return content2;
	}

	@Override
	public String toString() {
		byte[] bytes = getBytes();
		// getBytes must run first because it sets unusedBits; content 0x06 0x6E 0x40 formats as
		// 6E40,6.
		String tmpBuf = "";
		for (int i = 0; i < bytes.length; i++) {
			int byte1 = bytes[i] & 0xFF;
			if (byte1 < 16)
				tmpBuf += "0";
			tmpBuf += Integer.toString(byte1, 16);
		}
		if (unusedBits != 0)
			tmpBuf += "," + unusedBits;
		return tmpBuf.toUpperCase();
	}
}
