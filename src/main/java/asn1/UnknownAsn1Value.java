package asn1;

import lombok.SneakyThrows;

import java.util.ArrayList;

/**
 * Any value kept as its tag and raw content octets. The elements of a constructed value are read
 * from the content when first asked for.
 */
public class UnknownAsn1Value extends Asn1Object {

	public UnknownAsn1Value(AsnInput in) {
		super(in);
	}

	public UnknownAsn1Value(Asn1Tag explicitTag, AsnInput in) {
		super(explicitTag, in);
	}

	@Override
	protected void readContent(AsnInput in) {
		if (length >= 0) {
			super.readContent(in);
			return;
		}
		// An indefinite-length value: its elements are read up to the end-of-contents octets and
		// their encodings joined, so it is kept (and written) with a definite length.
		children = new ArrayList();
		ByteArrayOutput joined = new ByteArrayOutput();
		for (Asn1Tag next = nextTag(in); next.getEncodedValue() != 0; next = nextTag(in)) {
			UnknownAsn1Value element = new UnknownAsn1Value(in);
			children.add(element);
			joined.writeBytes(element.getEncoded());
		}
		content = joined.toByteArray();
		length = content.length;
	}

	@SneakyThrows
	private static Asn1Tag nextTag(AsnInput in) {
		Asn1Tag next = in.peekTag();
		if (next == null)
			throw new Asn1ParseException("EOC not found", in.getPosition());
		return next;
	}

	@Override
	public Asn1Tag getTag() {
		return tag;
	}

	public OctetStringValue asOctetString() {
		return new OctetStringValue(getContent());
	}

	private ArrayList elements() {
		if (children == null) {
			children = new ArrayList();
			BerInputStream in = new BerInputStream(content);
			while (in.getPosition() < content.length)
				children.add(new UnknownAsn1Value(in));
		}
		return (ArrayList) children;
	}

	public int size() {
		return elements().size();
	}

	public Asn1Object get(int index) {
		return (Asn1Object) elements().get(index);
	}
}
