/*
 * Reader contract for BER input: tags with one-tag lookahead via peekTag, lengths, raw bytes,
 * position, and whole primitive objects.
 */
package asn1;

public interface AsnInput {
	public abstract Asn1Tag readTag();

	public abstract Asn1Tag peekTag();

	public abstract int readLength();

	public abstract byte[] readBytes(int length);

	public abstract int readByte();

	public abstract int getPosition();

	public abstract Asn1Object readObject() throws Asn1ParseException;
}
