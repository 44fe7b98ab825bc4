package oid;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * Makes and keeps one Oid for each dotted string, from its text or its DER encoding. Some OIDs
 * carry a name: the X.500 attribute types their short name, the PEM ciphers their DEK-Info name.
 */
public class AlgorithmRegistry {

  private static final HashMap<String, Oid> byDotted = new HashMap<>();
  private static final HashMap<String, Oid> byName = new HashMap<>();
  private static final HashMap<String, String> names = new HashMap<>();

  static {
    String[] named = {
      "2.5.4.3", "CN", "2.5.4.4", "SURNAME", "2.5.4.5", "SERIALNUMBER", "2.5.4.6", "C",
      "2.5.4.7", "L", "2.5.4.8", "ST", "2.5.4.9", "STREET", "2.5.4.10", "O", "2.5.4.11", "OU",
      "2.5.4.12", "T", "2.5.4.42", "GIVENNAME", "2.5.4.43", "INITIALS", "2.5.4.44", "GENERATION",
      "2.5.4.46", "DNQ", "2.5.4.65", "PSEUDONYM", "0.9.2342.19200300.100.1.25", "DC",
      "0.9.2342.19200300.100.1.1", "UID", "1.2.840.113549.1.9.1", "EMAILADDRESS",
      "1.3.14.3.2.7", "DES-CBC", "1.2.840.113549.3.7", "DES-EDE3-CBC" };
    for (int i = 0; i < named.length; i += 2) {
      names.put(named[i], named[i + 1]);
      byName.put(named[i + 1], register(named[i]));
    }
  }

  /**
   * The Oid of a dotted string, or of a registered name; null for a name not known.
   */
  public static Oid lookup(String dottedOrName) {
    if (dottedOrName == null) {
      return null;
    }
    if (dottedOrName.matches("\\d+(\\.\\d+)+")) {
      return register(dottedOrName);
    }
    synchronized (byDotted) {
      return byName.get(dottedOrName.toUpperCase());
    }
  }

  public static Oid fromDotted(String dotted) {
    return register(dotted);
  }

  public static Oid fromString(String dotted) {
    return register(dotted);
  }

  /**
   * The one Oid for a dotted string, made on first use.
   */
  public static Oid register(String dotted) {
    synchronized (byDotted) {
      Oid oid = byDotted.get(dotted);
      if (oid == null) {
        String[] parts = dotted.split("\\.");
        int[] arcs = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
          arcs[i] = Integer.parseInt(parts[i]);
        }
        String name = names.get(dotted);
        oid = new Oid(dotted, arcs, null, name, name);
        byDotted.put(dotted, oid);
      }
      return oid;
    }
  }

  /**
   * Reads the content octets of an OBJECT IDENTIFIER: base-128 subidentifiers, the first of
   * which is 40 * first arc + second arc.
   */
  public static Oid fromEncoding(byte[] encoding) {
    StringBuilder dotted = new StringBuilder();
    long value = 0;
    for (int i = 0; i < encoding.length; i++) {
      value = (value << 7) | (encoding[i] & 0x7F);
      if ((encoding[i] & 0x80) != 0) {
        continue;
      }
      if (dotted.length() == 0) {
        int first = (int) Math.min(value / 40, 2);
        dotted.append(first).append('.').append(value - 40L * first);
      } else {
        dotted.append('.').append(value);
      }
      value = 0;
    }
    return register(dotted.toString());
  }

  public static byte[] encodeArcs(int[] arcs) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (int i = 1; i < arcs.length; i++) {
      long value = i == 1 ? 40L * arcs[0] + arcs[1] : arcs[i];
      int shift = 0;
      while ((value >> (shift + 7)) != 0) {
        shift += 7;
      }
      for (; shift > 0; shift -= 7) {
        out.write((int) ((value >> shift) & 0x7F) | 0x80);
      }
      out.write((int) (value & 0x7F));
    }
    return out.toByteArray();
  }
}
