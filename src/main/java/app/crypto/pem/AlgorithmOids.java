/*
 * Keeps two static maps between algorithm names and dotted OID strings, filled by the static block
 * when the class loads. register stores each name upper-cased in nameToOid but with its original
 * spelling in oidToName. As a result, getOid ignores case, while getName returns the last spelling
 * registered for an OID.
 */
package app.crypto.pem;

import oid.AlgorithmRegistry;
import oid.Oid;

import java.util.HashMap;

/**
 * A map of algorithm names to OIDs.
 */
public class AlgorithmOids {

  /**
   * Maps upper-cased names to dotted OID strings. For a repeated name, the later register call
   * replaces the earlier entry.
   */
  private static HashMap nameToOid = new HashMap();
  /**
   * Maps dotted OID strings to names. Several names share one OID here, so each later register
   * call overwrites the name kept for that OID.
   */
  private static HashMap oidToName = new HashMap();

  public static String getName(Oid oid)
  {
    // Keys on the dotted form and returns null for any OID that was never registered.
    return (String) oidToName.get(oid.getDotted());
  }

  public static void register(String name, String oid)
  {
    nameToOid.put(name.toUpperCase(), oid);
    oidToName.put( oid,  name);
  }

  public static Oid getOid(String name)
  {
      String dotted = (String) nameToOid.get(name.toUpperCase());
      if (dotted == null) return null;
      // Unknown names give null. Known names resolve through AlgorithmRegistry, so the caller gets
      // an Oid object rather than the dotted string.
      return AlgorithmRegistry.lookup(dotted);
  }

  // Some default algorithms and OIDs
  static {

    register("SHA",  "1.3.14.3.2.26");
    register("SHA-1", "1.3.14.3.2.26");
    // All three spellings give the same OID, and getName for that OID returns "SHA1" because it
    // was registered last.
    register("SHA1",  "1.3.14.3.2.26");

    // joint-iso-itu-t.country.us.organization.gov.csor
    // .nistalgorithm.hashalgs
    register("SHA-256", "2.16.840.1.101.3.4.2.1");
    register("SHA-384", "2.16.840.1.101.3.4.2.2");
    register("SHA-512", "2.16.840.1.101.3.4.2.3");

    // iso.member-body.us.rsadsi
    // .digestAlgorithm
    register("MD2", "1.2.840.113549.2.2");
    register("MD5", "1.2.840.113549.2.5");

    // iso.member-body.us.rsadsi
    // .pkcs.pkcs-1
    register("RSA", "1.2.840.113549.1.1.1");

    // iso.member-body.us.x9-57
    register("DSA", "1.2.840.10040.4.1");

    register("SHA/DSA", "1.3.14.3.2.13");
    register("SHAwithDSA", "1.3.14.3.2.13");
    register("DSAwithSHA1", "1.3.14.3.2.13");
    register("SHA1/DSA", "1.3.14.3.2.13");
    // After these five calls, getName for 1.3.14.3.2.13 returns "SHA1withDSA", while each of the
    // five names still resolves to it.
    register("SHA1withDSA", "1.3.14.3.2.13");

    register("MD2/RSA",  "1.2.840.113549.1.1.2");
    register("MD2withRSA", "1.2.840.113549.1.1.2");

    register("MD5/RSA",  "1.2.840.113549.1.1.4");
    register("MD5withRSA", "1.2.840.113549.1.1.4");

    register("SHA/RSA",  "1.3.14.3.2.29");
    register("SHAwithRSA", "1.3.14.3.2.29");
    register("SHA1/RSA", "1.3.14.3.2.29");
    register("SHA1withRSA", "1.3.14.3.2.29");

    // These calls re-register the same four names under a second OID. nameToOid now gives
    // 1.2.840.113549.1.1.5 for "SHA1withRSA", yet oidToName still maps 1.3.14.3.2.29 back to
    // "SHA1withRSA".
    register("SHA/RSA",  "1.2.840.113549.1.1.5");
    register("SHAwithRSA", "1.2.840.113549.1.1.5");
    register("SHA1/RSA", "1.2.840.113549.1.1.5");
    register("SHA1withRSA", "1.2.840.113549.1.1.5");

    register("SHA256/RSA", "1.2.840.113549.1.1.11");
    register("SHA256withRSA", "1.2.840.113549.1.1.11");
    register("SHA384/RSA", "1.2.840.113549.1.1.12");
    register("SHA384withRSA", "1.2.840.113549.1.1.12");
    register("SHA512/RSA", "1.2.840.113549.1.1.13");
    register("SHA512withRSA", "1.2.840.113549.1.1.13");

    // iso.identified-organization.oiw.secsig
    // .algorithm.des-cbc
    register("DES/CBC/PKCS5Padding", "1.3.14.3.2.7");

    // iso.member-body.us.rsadsi
    // .encryptionAlgorithm
    register("DESede/CBC/PKCS5Padding", "1.2.840.113549.3.7");

    // iso.member-body.us.rsadsi
    // .pkcs.pkcs-5
    register("PBEWithMD5AndDES", "1.2.840.113549.1.5.3");
    register("PBEWithSHA1AndDES", "1.2.840.113549.1.5.10");
    register("PBEWithMD5AndRC2-64", "1.2.840.113549.1.5.6");
    register("PBEWithSHA1AndRC2-64", "1.2.840.113549.1.5.11");

    // iso.member-body.us.rsadsi
    // .pkcs.pkcs-12.pkcs-12-PbeIds
    register("PBEWithSHA1AndRC2-128", "1.2.840.113549.1.12.1.5");
    register("PBEWithSHA1AndRC2-40", "1.2.840.113549.1.12.1.6");
    register("PBEWithSHA1And3DES", "1.2.840.113549.1.12.1.3");
    register("PBEWithSHA1And2DES", "1.2.840.113549.1.12.1.4");

    register("PBES2", "1.2.840.113549.1.5.13");

    register("PBKDF2", "1.2.840.113549.1.5.12");

  }

}
