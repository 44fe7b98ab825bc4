/*
 * Represents ASN.1 NULL through the shared INSTANCE, whose content is null; the constructor
 * rejects non-empty content.
 */
package asn1;

import java.io.IOException;

public class NullValue extends Asn1Object {
	public static final Asn1Tag tag6 = new Asn1Tag(0, false, 5);
	public static final NullValue INSTANCE = new NullValue(null);

	protected NullValue(byte[] content) {
		super(tag6, content);
		if (!(content == null || content.length == 0))
			throw new IllegalArgumentException("content is not null");
	}

	public static NullValue getInstance() {
		return INSTANCE;
	}

	@Override
	public void writeTo(DerEncoder out) throws IOException {
		out.writeTag(tag);
		out.writeLength(0);
	}

	@Override
	public Asn1Tag getTag() {
		return tag6;
	}

	@Override
	public String toString() {
		return null;
	}
}
