package asn1;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A SEQUENCE OF: elements of one kind, made by createElement, up to the end of the content.
 */
public abstract class Asn1SequenceOf extends Asn1Sequence {

	protected Asn1SequenceOf(AsnInput in, Asn1Tag expectTag) {
		super(in, expectTag);
	}

	protected Asn1SequenceOf(Asn1Tag explicitTag, AsnInput in, Asn1Tag expectTag) {
		super(explicitTag, in, expectTag);
	}

	protected abstract Asn1Object createElement(AsnInput in);

	@Override
	protected void readContent(AsnInput in) {
		children = new ArrayList();
		while (!atEnd(in))
			children.add(createElement(in));
	}

	@Override
	protected void writeContent(DerEncoder out) throws IOException {
		for (Object child : children)
			((Asn1Object) child).writeTo(out);
	}

	public int size() {
		return children.size();
	}

	public Asn1Object get(int index) {
		return (Asn1Object) children.get(index);
	}
}
