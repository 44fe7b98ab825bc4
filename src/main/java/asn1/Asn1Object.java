/*
 * Base of the ASN.1 value types: it holds a tag, a length and content bytes. These come either
 * from constructor arguments or from parsing BER out of an AsnInput, and are written back through
 * a DerEncoder. The parsing constructors read the tag and length, reject indefinite length on
 * primitive types, then call readBody. readBody records contentEnd, delegates to the overridable
 * readContent and, for indefinite length, expects end-of-contents octets. The explicit-tag
 * variants first consume an outer tag and length, then check that the inner encoding fills that
 * outer length exactly. getEncoded, and through it equals and hashCode, build encodings from
 * writeTo.
 */
package asn1;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import lombok.SneakyThrows;

public abstract class Asn1Object {
	/**
	 * Set only by the explicit-tag constructors; otherwise explicitLength stays 0, which
	 * writeExplicit treats as a definite length.
	 */
	protected Asn1Tag explicitTag;
	protected int explicitLength;
	protected Asn1Tag tag;
	protected int length;
	protected byte[] content;
	protected List children;
	/**
	 * Cached hashCode result; 0 means not yet computed, so a sum that really is 0 is recomputed on
	 * every call.
	 */
	protected int hashCache = 0;
	/**
	 * Input position where the content of this object ends, or -1 for an indefinite length.
	 */
	protected int contentEnd;

	protected Asn1Object() {
	}

	protected Asn1Object(Asn1Tag tag) {
		this.tag = tag;
	}

	/**
	 * length must be -1 (indefinite) or equal content.length.
	 */
	protected Asn1Object(Asn1Tag tag, int length, byte[] content) {
		this.tag = tag;
		if (!(length == -1 || length == content.length))
			throw new IllegalArgumentException("length incorrect");
		this.length = length;
		this.content = content;
	}

	@SneakyThrows
	protected Asn1Object(Asn1Tag explicitTag, AsnInput in) {
		// The outer tag must match exactly, and a zero outer length cannot hold an inner tag and
		// length, so it is rejected.
		if (!(this.explicitTag = in.readTag()).equals(explicitTag))
			throw new Asn1ParseException("Unexpected tag: " + this.explicitTag.toString(), in.getPosition());
		this.explicitLength = in.readLength();
		if (this.explicitLength == 0)
			throw new Asn1ParseException("Invalid explicit tagged object length", in.getPosition());
		int start = in.getPosition();
		// Position where the inner encoding must end when the outer length is definite; unused
		// when it is -1.
		int explicitEnd = start + this.explicitLength;
		this.tag = in.readTag();
		this.length = in.readLength();
		if (this.length < 0 && !this.tag.constructed) {
			throw new Asn1ParseException("Primitive asn1 object should not be indefinite-length encoding",
					in.getPosition());
		}
		readBody(in);
		// An indefinite outer length must end with two zero octets after the inner object.
		// Otherwise the inner object must consume exactly explicitLength bytes, e.g. outer length
		// 5 starting at position 2 requires position 7 afterwards.
		if (this.explicitLength < 0) {
			if (in.readByte() != 0 || in.readByte() != 0) {
				throw new Asn1ParseException("EOC not found", in.getPosition());
			}
		} else {
			int end = in.getPosition();
			if (end != explicitEnd) {
				if (end < explicitEnd) {
					throw new Asn1ParseException("Tagged content too short", in.getPosition());
				} else {
					throw new Asn1ParseException("Tagged content too long", in.getPosition());
				}
			}
		}
	}

	@SneakyThrows
	protected Asn1Object(Asn1Tag explicitTag, AsnInput in, Asn1Tag expectTag) {
		// Same steps as the constructor above, except the inner tag must also equal expectTag.
		if (!(this.explicitTag = in.readTag()).equals(explicitTag))
			throw new Asn1ParseException("Unexpected explicit tag: " + this.explicitTag.toString(), in.getPosition());
		this.explicitLength = in.readLength();
		if (this.explicitLength == 0)
			throw new Asn1ParseException("Invalid explicit tagged object length", in.getPosition());
		int start = in.getPosition();
		int explicitEnd = start + this.explicitLength;
		this.tag = in.readTag();
		if (!this.tag.equals(expectTag)) {
			throw new Asn1ParseException("Unexpected tag: " + this.tag.toString(), in.getPosition());
		} else {
			this.length = in.readLength();
			if (this.length < 0 && !this.tag.constructed) {
				throw new Asn1ParseException("Primitive asn1 object should not be indefinite-length encoding",
						in.getPosition());
			}
			readBody(in);
			if (this.explicitLength < 0) {
				if (in.readByte() != 0 || in.readByte() != 0) {
					throw new Asn1ParseException("EOC not found", in.getPosition());
				}
			} else {
				int end = in.getPosition();
				if (end != explicitEnd) {
					if (end < explicitEnd) {
						throw new Asn1ParseException("Tagged content too short", in.getPosition());
					} else {
						throw new Asn1ParseException("Tagged content too long", in.getPosition());
					}
				}
			}
		}
	}

	/**
	 * Builds an object from already-decoded content; null content gives length 0.
	 */
	protected Asn1Object(Asn1Tag tag, byte[] content) {
		this.tag = tag;
		this.content = content;
		this.length = content != null ? content.length : 0;
	}

	@SneakyThrows
	protected Asn1Object(AsnInput in) {
		this.tag = in.readTag();
		this.length = in.readLength();
		if (this.length < 0 && !this.tag.constructed) {
			throw new Asn1ParseException("Primitive asn1 object should not be indefinite-length encoding",
					in.getPosition());
		}
		readBody(in);
	}

	@SneakyThrows
	protected Asn1Object(AsnInput in, Asn1Tag expectTag) {
		this.tag = in.readTag();
		if (!this.tag.equals(expectTag)) {
			throw new Asn1ParseException("Unexpected tag: " + this.tag.toString(), in.getPosition());
		} else {
			this.length = in.readLength();
			if (this.length < 0 && !this.tag.constructed) {
				throw new Asn1ParseException("Primitive asn1 object should not be indefinite-length encoding",
						in.getPosition());
			}
			readBody(in);
		}
	}

	/**
	 * Serialises through writeTo into memory; IOException is wrapped so callers of getEncoded need
	 * not handle it.
	 */
	private byte[] encode() {
		ByteArrayOutput os = new ByteArrayOutput();
		DerEncoder dos = new BerOutputStream(os);
		try {
			writeTo(dos);
		} catch (IOException e) {
			throw new EncodingException(e);
		}
		byte[] ret = os.toByteArray();
		return ret;
	}

	/**
	 * Reads the content; an indefinite-length one is followed by its end-of-contents octets.
	 */
	@SneakyThrows
	private void readBody(AsnInput in) {
		// Records where definite content ends (current position plus length) before readContent
		// runs, so readContent can see it. -1 marks indefinite length, after which an EOC with
		// encoded tag value 0 and length 0 must follow.
		contentEnd = length < 0 ? -1 : in.getPosition() + length;
		readContent(in);
		if (contentEnd < 0 && (in.readTag().getEncodedValue() != 0 || in.readLength() != 0))
			throw new Asn1ParseException("EOC not found", in.getPosition());
	}

	/**
	 * Default for primitive types: reads exactly length bytes as the content; subclasses may
	 * override it.
	 */
	protected void readContent(AsnInput in) {
		int len = length;
		if (len == 0)
			content = new byte[0];
		else
			content = in.readBytes(len);
	}

	public void writeTo(DerEncoder out) throws IOException {
		out.writeTag(tag);
		out.writeLength(length);
		out.writeBytes(content);
	}

	/**
	 * Implicit tagging: the same length and content as writeTo, but under the caller's tag instead
	 * of this object's own.
	 */
	public void writeTagged(DerEncoder out, Asn1Tag tag) throws IOException {
		out.writeTag(tag);
		out.writeLength(length);
		out.writeBytes(content);
	}

	/**
	 * The inner encoding is buffered first because a definite outer length must be known before it
	 * is written. Only an object decoded with an indefinite outer length (explicitLength < 0) is
	 * written back that way, with a 0x80 length and two trailing zero octets.
	 */
	public void writeExplicit(DerEncoder out, Asn1Tag tag) throws IOException {
		out.writeTag(tag);
		ByteArrayOutput stream2 = new ByteArrayOutput();
		writeTo(out.wrap(stream2));
		byte[] arr = stream2.toByteArray();
		if (explicitLength < 0) {
			out.writeLength(explicitLength);
			out.writeBytes(arr);
			out.writeByte(0);
			out.writeByte(0);
		} else {
			out.writeLength(arr.length);
			out.writeBytes(arr);
		}
	}

	public byte[] getContent() {
		return content;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null)
			return false;
		if (o instanceof Asn1Object) {
			Asn1Object other = (Asn1Object) o;
			// Objects with no content field compare by full encoding; otherwise the tag and the
			// content bytes must both match.
			if (this.content == null && other.content == null) {
				return Arrays.equals(getEncoded(), other.getEncoded());
			}
			if (!getTag().equals(other.getTag()))
				return false;
			return Arrays.equals(content, other.content);
		}
		return false;
	}

	public abstract Asn1Tag getTag();

	public int getLength() {
		return length;
	}

	@Override
	public int hashCode() {
		if (hashCache != 0)
			return hashCache;
		// The hash is the signed sum of the content bytes plus the tag number, e.g. tag number 2
		// with content 0x01 0xFF gives 2 + 1 - 1 = 2. Without content, only the encoding's bytes
		// are summed.
		int ret = 0;
		byte[] content;
		if (this.content == null) {
			content = getEncoded();
		} else {
			content = this.content;
			ret = getTag().getNumber();
		}

		for (int i = 0; i < content.length; i++)
			ret += content[i];
		hashCache = ret;
		return hashCache;
	}

	public byte[] getEncoded() {
		return encode();
	}

	/**
	 * Returns the tag read from input or passed in, whereas getTag is defined by each subclass.
	 */
	public Asn1Tag getDecodedTag() {
		return tag;
	}

	@Override
	public String toString() {
		// Formats as the tag text, a semicolon, then two uppercase hex digits per content byte,
		// e.g. content 0x0A ends in ";0A".
		String res = tag.toString() + ";";
		byte[] v = content;
		if (v != null) {
			for (int i = 0; i < v.length; i++) {
				int byte1 = v[i] & 0xFF;
				if (byte1 < 16)
					res += "0";
				res += Integer.toString(byte1, 16).toUpperCase();
			}
		}
		return res;
	}
}
