/*
 * Reads BER encodings from an InputStream, counting consumed bytes in position so callers can
 * check where content ends. peekTag decodes a tag ahead, restores position and remembers the
 * post-tag position in peekLength. The next readTag returns the cached tag and moves position
 * forward to that point. Because the peeked bytes are already gone from the stream, readByte and
 * readInto refuse to run while a tag is pending. readObject builds the universal primitive types
 * from a tag, a length and content read in that order.
 */
package asn1;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import lombok.SneakyThrows;

public class BerInputStream implements AsnInput {
	protected InputStream input;
	private int position;
	private Asn1Tag peeked = null;
	private int peekLength;

	public BerInputStream(InputStream input) {
		this.input = input;
		this.position = 0;
	}

	public BerInputStream(byte[] input) {
		this.input = new ByteArrayInputStream(input);
		this.position = 0;
	}

	@SneakyThrows
	private Asn1Tag decodeTag(boolean shouldThrowEOF) {
		int b1 = readByte();
		if (b1 < 0) {
			position -= 1; /* the end-of-stream read is not counted */
			// Peeking at the end of input returns null instead of throwing.
			if (shouldThrowEOF)
				throw new EOFException();
			else
				return null;
		}
		// The low five bits hold the tag number; 0x1F switches to base-128 digits with the high
		// bit as continuation, e.g. 0x1F 0x81 0x05 gives (1 << 7) | 5 = 133.
		int number = b1 & 0x1F;
		if (number == 0x1F) {
			number = 0;
			int b2 = 0;
			do {
				b2 = readByte();
				if (b2 < 0)
					throw new EOFException();
				number <<= 7;
				number |= b2 & 0x7F;
			} while ((b2 & 0x80) != 0);
		}
		return new Asn1Tag(b1, number);
	}

	@Override
	public Asn1Tag readTag() {
		Asn1Tag ret = peeked;
		if (ret != null) {
			peeked = null;
			// The stream is already past the peeked tag, so position catches up to where it ended.
			position = peekLength;
		} else {
			ret = decodeTag(true);
		}
		return ret;
	}

	@Override
	public Asn1Tag peekTag() {
		if (peeked == null) {
			int savedPosition = position;
			peeked = decodeTag(false);
			peekLength = position;
			position = savedPosition;
		}
		return peeked;
	}

	@Override
	@SneakyThrows
	public int readLength() {
		int length = readByte();

		// 0x80 alone means indefinite; 0x81 to 0x84 give that many big-endian length bytes, e.g.
		// 0x82 0x01 0x00 is 256. An end-of-stream -1 also has the high bit set and low bits 0x7F,
		// so it fails the l > 4 check.
		if ((length & 0x80) != 0) {
			int l = length & 0x7F;
			if (l == 0) {
				return -1; /* No length given in BER decoding */
			}
			if (l > 4) {
				throw new IOException("LENGTH exceeded max size.");
			}
			length = 0;
			while (l-- > 0) {
				length <<= 8;
				length |= readByte() & 0xFF;
			}
			// Four bytes with the top bit set overflow int into a negative value.
			if (length < 0) {
				throw new IOException("LENGTH exceeded max size.");
			}
		}
		return length;
	}

	@Override
	@SneakyThrows
	public byte[] readBytes(int length) {

		if (length < 0)
			throw new IOException("Invalid LENGTH.");
		// Reads in chunks of at most 8192 bytes, so a large declared length does not allocate its
		// full size before the data arrives; length 0 yields an empty array.
		int bufSize = Math.min(length, 8192);
		ByteArrayOutputStream collected = new ByteArrayOutputStream(bufSize);
		byte[] buf = new byte[bufSize];
		while (length > 0) {
			int chunk = readInto(buf, 0, Math.min(length, buf.length));
			if (chunk < 0)
				throw new EOFException();
			collected.write(buf, 0, chunk);
			length -= chunk;
		}
		return collected.toByteArray();
	}

	@Override
	@SneakyThrows
	public int readByte() {
		if (peeked != null)
			throw new IllegalStateException();
		int b;
		b = input.read();
		position += 1;
		return b;
	}

	@Override
	public int getPosition() {
		return position;
	}

	@SneakyThrows
	public int readInto(byte[] buf, int off, int len) {
		if (peeked != null)
			throw new IllegalStateException();
		int ret = input.read(buf, off, len);
		position += ret;
		return ret;
	}

	@Override
	public Asn1Object readObject() throws Asn1ParseException {
		Asn1Tag tag = readTag();
		// Only universal primitive tags are handled; an unknown tag number returns null after the
		// length is read, with the content still unread.
		if (tag.tagClass != 0)
			throw new Asn1ParseException("now only support universal asn1 object, ", getPosition());
		if (tag.constructed) {
			throw new Asn1ParseException("now not support for non-primitive asn1 object, ", getPosition());
		}
		int length = readLength();
		if (length < 0 && !tag.constructed)
			throw new Asn1ParseException("Primitive asn1 object should not be indefinite-length encoding",
					getPosition());
		switch (tag.getNumber()) {
		case 1: // BOOLEAN
			return AsnBoolean.of(readBytes(length));
		case 2: // INTEGER
			return IntegerValue.of(readBytes(length));
		case 3: // BIT STRING
			return BitString.of(readBytes(length));
		case 4: // OCTET STRING
			return OctetStringValue.fromBytes(readBytes(length));
		case 5: // NULL
			return NullValue.getInstance();
		case 6: // OBJECT IDENTIFIER
			return ObjectIdentifierValue.fromBytes(readBytes(length));
		case 10: // ENUMERATED
			return EnumeratedValue.of(readBytes(length));
		case 12: // UTF8String
			return Utf8String.of(readBytes(length));
		case 19: // PrintableString
			return PrintableString.of(readBytes(length));
		case 20: // T61String
			return TeletexString.of(readBytes(length));
		case 22: // IA5String
			return Ia5String.of(readBytes(length));
		case 23: // UTCTime
			return UtcTime.of(readBytes(length));
		case 24: // GeneralizedTime
			return GeneralizedTime.of(readBytes(length));
		case 26: // VisibleString
			return VisibleString.of(readBytes(length));
		case 30: // BMPString
			return BmpString.of(readBytes(length));
		default:
			return null;

		}
	}
}
