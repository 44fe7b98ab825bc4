/*
 * Wraps an object decoded under a tag chosen by the subclass. The constructor peeks the tag
 * without consuming it, so createInner parses the inner object starting at that tag. Writing
 * reuses the inner content under the peeked tag or the caller's tag, and the content, tag and
 * length queries all come from the inner object.
 */
package asn1;

import java.io.IOException;

import lombok.SneakyThrows;

public abstract class TaggedObject extends Asn1Object {
	protected Asn1Object inner;

	@SneakyThrows
	protected TaggedObject(AsnInput in) {
		tag = in.peekTag();
		inner = createInner(in, tag);
		if (inner == null)
			throw new Asn1ParseException("Unexpected tag", in.getPosition());
	}

	@Override
	public void writeTo(DerEncoder out) throws IOException {
		inner.writeTagged(out, tag);
	}

	@Override
	public void writeTagged(DerEncoder out, Asn1Tag asTag) throws IOException {
		inner.writeTagged(out, asTag);
	}

	@Override
	public byte[] getContent() {
		return inner.getContent();
	}

	@Override
	public Asn1Tag getTag() {
		return inner.getTag();
	}

	@Override
	public int getLength() {
		return inner.getLength();
	}

	protected abstract Asn1Object createInner(AsnInput in, Asn1Tag tag);

	@Override
	public String toString() {
		return inner.toString();
	}
}
