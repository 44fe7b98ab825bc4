package asn1;

/**
 * A SET OF. Elements keep the order they were read in, so a parsed set encodes back unchanged.
 */
public abstract class Asn1SetOf extends Asn1SequenceOf {
	public static final Asn1Tag TAG = new Asn1Tag(0, true, 17);

	protected Asn1SetOf(AsnInput in, Asn1Tag expectTag) {
		super(in, expectTag);
	}
}
