/*
 * Holds an ASN.1 OCTET STRING (tag number 4) whose value is its raw content bytes; the
 * constructors either parse from an AsnInput, optionally under a caller-supplied tag, or wrap
 * bytes already in hand.
 */
package asn1;

import java.util.Arrays;

public class OctetStringValue extends Asn1Object {

  public static final Asn1Tag TAG = new Asn1Tag(0, false, 4);

  public OctetStringValue(Asn1Tag allowedTag, AsnInput input) {
    super(allowedTag, input, TAG);
  }

  public OctetStringValue(AsnInput input, Asn1Tag allowedTag) {
    super(input, allowedTag);
  }

  public OctetStringValue(AsnInput input) {
    super(input, TAG);
  }

  public OctetStringValue(byte[] content) {
    super(TAG, content);
  }

  public static OctetStringValue fromBytes(byte[] content) {
    return new OctetStringValue(content);
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (!(OctetStringValue.class.isInstance(obj))) {
      return false;
    }
    final OctetStringValue other = (OctetStringValue) obj;
      // encode returns the content only, so two values with the same bytes are equal whatever tag
      // they were read under.
      return Arrays.equals(this.encode(), other.encode());
  }

  public Asn1Tag getTag() {
    return TAG;
  }

  public byte[] encode() {
    return this.getContent();
  }

}
