package asn1;

import java.io.IOException;

/**
 * A SEQUENCE. Subclasses read their fields in readContent and write them in writeContent; the tag
 * and a definite length are written around them here.
 */
public abstract class Asn1Sequence extends Asn1Object {
	public static final Asn1Tag TAG = new Asn1Tag(0, true, 16);

	protected Asn1Sequence(AsnInput in, Asn1Tag expectTag) {
		super(in, expectTag);
	}

	protected Asn1Sequence(Asn1Tag explicitTag, AsnInput in, Asn1Tag expectTag) {
		super(explicitTag, in, expectTag);
	}

	/**
	 * True when the content of this sequence has been read whole: its length is used up, or an
	 * indefinite-length content has come to its end-of-contents octets.
	 */
	protected boolean atEnd(AsnInput in) {
		if (contentEnd >= 0)
			return in.getPosition() >= contentEnd;
		Asn1Tag next = in.peekTag();
		return next == null || (next.getTagClass() == 0 && !next.isConstructed() && next.getNumber() == 0);
	}

	protected abstract void writeContent(DerEncoder out) throws IOException;

	@Override
	public Asn1Tag getTag() {
		return tag;
	}

	@Override
	public void writeTo(DerEncoder out) throws IOException {
		writeTagged(out, getTag());
	}

	@Override
	public void writeTagged(DerEncoder out, Asn1Tag asTag) throws IOException {
		ByteArrayOutput buffer = new ByteArrayOutput();
		writeContent(out.wrap(buffer));
		out.writeTag(asTag);
		out.writeLength(buffer.size());
		out.writeBytes(buffer.toByteArray());
	}
}
