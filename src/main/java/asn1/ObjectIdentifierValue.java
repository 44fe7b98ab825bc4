/*
 * Wraps an ASN.1 object identifier (tag number 6) as an Asn1Object, pairing its raw content bytes
 * with an Oid. Parsed instances start with only the content and resolve the Oid lazily through
 * AlgorithmRegistry.fromEncoding in getOid and hashCode. Interned instances are built from an Oid
 * and its encoding, and are shared through a map keyed by Oid.
 */
package asn1;

import java.util.HashMap;

import oid.AlgorithmRegistry;
import oid.Oid;

public class ObjectIdentifierValue extends Asn1Object {

  public static final Asn1Tag TAG = new Asn1Tag(0, false, 6);
  /**
   * Maps each Oid to its interned instance; Oid equality compares arcs, so two Oid objects with
   * the same arcs share one entry.
   */
  private static final HashMap cache = new HashMap();
  private Oid oid;

  /**
   * Use this method to parse DER data into an Object Identifier object.
   */
  public ObjectIdentifierValue(AsnInput input) {
    super(input, TAG);
  }

  /**
   * Used by the 'intern' static method.
   */
  private ObjectIdentifierValue(Oid oid) {
    super(TAG, oid.getEncoding());
    this.oid = oid;
  }

  /**
   * Use this method instead of constructor whenever possible, as instances
   * of this class are cached internally.
   */
  public static ObjectIdentifierValue intern(Oid oid) {
    ObjectIdentifierValue retval =
      (ObjectIdentifierValue) cache.get(oid);
    if (retval == null) {
      retval = new ObjectIdentifierValue(oid);
      synchronized (cache) {
        cache.put(oid, retval);
      }
    }
    return retval;
  }

  public static ObjectIdentifierValue fromBytes(byte[] encoding) {
    return intern(AlgorithmRegistry.fromEncoding(encoding));
  }

  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (!(obj instanceof ObjectIdentifierValue)) {
      return false;
    }
    final ObjectIdentifierValue other = (ObjectIdentifierValue) obj;
    // Equality goes through the Oid, so a parsed instance and an interned one with the same arcs
    // compare equal.
    return this.getOid().equals(other.getOid());
  }

  public Asn1Tag getTag() {
    return TAG;
  }

  public int hashCode() {
    if (oid == null) {
      oid = AlgorithmRegistry.fromEncoding(this.getContent());
    }
    return oid.hashCode();
  }

  public Oid getOid() {
    if (oid == null) {
      oid = AlgorithmRegistry.fromEncoding(this.getContent());
    }
    return oid;
  }

  public String toString() {
    return getOid().toString();
  }

}
