package oid;

import java.io.Serializable;

/**
 * An ASN.1 object identifier.
 */
public class Oid implements Serializable, Comparable {

  protected String dotted;
  protected int[] arcs;
  protected byte[] encoding;
  protected String name;
  protected String label;
  /**
   * Creates a new Oid instance.
   */
  Oid(String dotted, int[] arcs, byte[] encoding, String name, String label) {
    this.dotted = dotted;
    this.arcs = arcs;
    this.encoding = encoding;
    this.name = name;
    this.label = label;
  }

  /**
   * Get the DER encoding of this OID, computed from the arcs on first use.
   */
  public byte[] getEncoding() {
    if (this.encoding == null) {
      this.encoding = AlgorithmRegistry.encodeArcs(this.arcs);
    }
    return this.encoding;
  }

  /**
   * Get a dotted decimal representation of this OID.
   */
  public String getDotted() {
    return this.dotted;
  }

  public int compareTo(Object obj) {
    Oid other = (Oid) obj;
    int length = arcs.length > other.arcs.length ? other.arcs.length : arcs.length;
    for (int i = 0; i < length; i++) {
      if (arcs[i] != other.arcs[i]) {
        return (arcs[i] > other.arcs[i] ? 1 : -1);
      }
    }
    if (arcs.length != other.arcs.length) {
      return (arcs.length > other.arcs.length ? 1 : -1);
    }
    return 0;
  }

  /**
   * Get the name of this OID.
   */
  public String getName() {
    return this.name;
  }

  /**
   * An OID is equal to another OID if their arcs are equal.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof Oid)) {
      return false;
    }
    Oid other = (Oid) obj;
    if (this.arcs.length != other.arcs.length) {
      return false;
    }
    for (int i = 0; i < this.arcs.length; i++) {
      if (this.arcs[i] != other.arcs[i]) {
        return false;
      }
    }
    return true;
  }

  /**
   * Get the label of this OID.
   */
  public String getLabel() {
    return this.label;
  }

  /**
   * The hash code of an OID is the sum of its arcs.
   */

  public int hashCode() {
    int xx = 0;
    for (int i = 0; i < this.arcs.length; i++) {
      xx = xx + this.arcs[i];
    }
    return xx;
  }

  /**
   * Simply returns the dotted decimal representation of the OID.
   */
  public String toString() {
    return this.dotted;
  }
}
