/*
 * Maps PBE algorithm names to cipher classes and builds those ciphers either by name or by OID. A
 * static registry is filled when the class loads. It is keyed by upper-cased names, so lookups
 * ignore case and several aliases can reach one class. decryptWithPassword turns an OID into a
 * name and creates the cipher through create. It then lets the subclass derive key and IV from the
 * password and encoded parameters in initPassword, and builds the cipher to process the data in
 * one doFinal call.
 */
package crypto.cipher;

import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.util.HashMap;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import app.crypto.pem.AlgorithmOids;
import oid.Oid;

public abstract class PbeCipher extends BaseCipher
{
  /**
   * Keys are upper-cased names and values are Class objects; a later register call with the same
   * name replaces the earlier class, since HashMap.put overwrites.
   */
  private static HashMap registry;

  static
  {
    new Random();
    registry = new HashMap();
    register( "PBEWithMD5AndDES", PbeMdBase.Md5Des.class );
    register( "PBEWithSHA1AndDES", PbeMdBase.Sha1Des.class );
    // Aliases: the "SHA" and "SHA1" spellings reach the same class, here and in the pairs below.
    register( "PBEWithSHAAndDES", PbeMdBase.Sha1Des.class );
    register( "PBEWithMD5AndRC2-64", PbeMdBase.Md5Rc2_64.class );
    register( "PBEWithSHA1AndRC2-64", PbeMdBase.Sha1Rc2_64.class );
    register( "PBEWithSHAAndRC2-64", PbeMdBase.Sha1Rc2_64.class );
    register( "PBES2", Pbes2Scheme.class );
    register( "PBES2/DES", Pbes2Scheme.Pbes2DesScheme.class );
    register( "PBEWithSHA1AndRC2-40", PbeSha1Base.Sha1Rc2_40.class );
    register( "PBEWithSHAAndRC2-40", PbeSha1Base.Sha1Rc2_40.class );
    register( "PBEWithSHA1AndRC2-128", PbeSha1Base.Sha1Rc2_128.class );
    register( "PBEWithSHAAndRC2-128", PbeSha1Base.Sha1Rc2_128.class );
    register( "PBEWithSHA1And3DES", PbeSha1Base.Sha1Des3.class );
    register( "PBEWithSHAAnd3DES", PbeSha1Base.Sha1Des3.class );
    register( "PBEWithSHA1And2DES", PbeSha1Base.Sha1Des2.class );
    register( "PBEWithSHAAnd2DES", PbeSha1Base.Sha1Des2.class );
  }

  protected Oid oid;

  /**
   * The name must be known to AlgorithmOids, or construction fails with NoSuchAlgorithmException
   * carrying that name, so every registered class needs a resolvable name.
   */
  protected PbeCipher( String name, String transformation, String digestAlgorithm, String cipherAlgorithm, int keyLength, int ivLength )
    throws NoSuchAlgorithmException
  {
    super( transformation, digestAlgorithm, cipherAlgorithm, keyLength, ivLength );
    oid = AlgorithmOids.getOid( name );
    if ( oid == null ) {
      throw new NoSuchAlgorithmException( name );
    }
  }

  public static PbeCipher create( String name )
    throws NoSuchAlgorithmException
  {
    // Upper-casing matches register, so for example "pbewithmd5anddes" finds Md5Des.
    Class< ? > cipherClass = ( Class< ? > ) registry.get( name.toUpperCase() );
    if ( cipherClass == null ) {
      throw new NoSuchAlgorithmException( name );
    }
    Object instance;
    try {
      // Needs a no-argument constructor; an exception that constructor throws, such as
      // NoSuchAlgorithmException for an unknown name, passes through newInstance, while access or
      // instantiation failures become ProviderException.
      instance = cipherClass.newInstance();
    }
    catch ( InstantiationException e ) {
      throw new ProviderException( e.toString() );
    }
    catch ( IllegalAccessException e ) {
      throw new ProviderException( e.toString() );
    }
    // A registered class that is not a PbeCipher fails here with ClassCastException.
    return ( PbeCipher ) instance;
  }

  public static void register( String name, Class< ? > cipherClass )
  {
    registry.put( name.toUpperCase(), cipherClass );
  }

  public abstract void initPassword( char[] password, byte[] encodedParams ) throws PbeException;

  public static byte[] decryptWithPassword( Oid oid, byte[] data,
    char[] password, byte[] encodedParams )
    throws PbeException, NoSuchAlgorithmException, BadPaddingException,
    IllegalBlockSizeException
  {
    String name = AlgorithmOids.getName( oid );
    if ( name == null ) {
      throw new NoSuchAlgorithmException( oid.getDotted() );
    }
    PbeCipher pbeCipher = create( name );
    // initPassword must run before createCipher, because it sets the key material the cipher is
    // built from.
    pbeCipher.initPassword( password, encodedParams );
    try {
      return pbeCipher.createCipher( false ).doFinal( data );
    }
    catch ( ProviderException e ) {
      // The ProviderException is printed and then rethrown unchanged to the caller.
      e.printStackTrace();
      throw e;
    }
  }
}
