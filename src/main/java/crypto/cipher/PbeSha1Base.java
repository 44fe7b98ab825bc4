/*
 * Derives DESede and RC2 keys and IVs through Pfx.deriveKey, called once for key bytes and once
 * for IV bytes. The two results are joined into one buffer stored in the inherited iv field.
 * initPassword parses salt and iteration count, initFromInput checks the input type, and initKey
 * runs the derivation. Because each subclass fixes keyLength, the IV begins right after the key:
 * createKey reads from offset zero and createAlgorithmParams from offset keyLength.
 */
package crypto.cipher;

import asn1.Asn1ParseException;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import e.c.c.pbeparams.Pfx;

abstract class PbeSha1Base extends PbeCipher
{
  protected abstract static class DesedeBase extends PbeSha1Base
  {
    protected DesedeBase( String name, String digestAlgorithm, int keyLength ) 
      throws NoSuchAlgorithmException
    {
      super( name, "DESede/CBC/PKCS5Padding", digestAlgorithm, "DESede", keyLength, 8 );
    }

    @Override
    protected Key createKey()
      throws InvalidKeyException, NoSuchAlgorithmException,
        InvalidKeySpecException
    {
      // DESedeKeySpec takes the first 24 bytes, which for Sha1Des3 are exactly the 24 derived key
      // bytes.
      DESedeKeySpec desedeKeySpec = new DESedeKeySpec( iv );
      SecretKeyFactory factory = SecretKeyFactory
        .getInstance( paramAlgorithm );
      return factory.generateSecret( desedeKeySpec );
    }

    @Override
	protected AlgorithmParameterSpec createAlgorithmParams()
    {
      // Example for Sha1Des3: the buffer is 24 key bytes plus 8 IV bytes, 32 in all, so the IV is
      // bytes 24-31.
      return new IvParameterSpec( iv, keyLength, ivLength );
    }
  }
  protected static class Sha1Rc2Base extends PbeSha1Base
  {
    protected Sha1Rc2Base( String name, String digestAlgorithm, int keyLength )
      throws NoSuchAlgorithmException
    {
      super( name, "RC2/CBC/PKCS5Padding", digestAlgorithm, "RC2", keyLength, 8 );
    }

    @Override
	protected Key createKey()
    {
      // The key is the first keyLength bytes, 5 for RC2-40 and 16 for RC2-128.
      return new SecretKeySpec( iv, 0, keyLength, paramAlgorithm );
    }

    @Override
	protected AlgorithmParameterSpec createAlgorithmParams()
    {
      // Effective bits are 40 or 128, and the IV is read from offset 5 or 16, where the derived IV
      // bytes begin.
      return new RC2ParameterSpec( keyLength * 8, iv, keyLength );
    }

    /**
     * Builds the same key-then-IV layout as the outer deriveKey, with selector 1 for key bytes and
     * 2 for IV bytes.
     */
    @Override
    protected byte[] deriveKey( char[] password, byte[] salt, int iterations )
    {
      byte keyBytes[];
      byte ivBytes[];
      byte result[];
      try {
        keyBytes = Pfx.deriveKey( keyAlgorithm, password, salt, iterations,
      	  keyLength, 1 );
        ivBytes = Pfx.deriveKey( keyAlgorithm, password, salt, iterations, 
      	  ivLength, 2 );
        // The buffer is sized from the returned arrays, so the offsets used later assume
        // Pfx.deriveKey returns exactly the requested lengths.
        result = new byte[keyBytes.length + ivBytes.length];
      }
      catch ( NoSuchAlgorithmException e ) {
      	throw new ProviderException( e.toString() );
      }
      System.arraycopy( keyBytes, 0, result, 0, keyBytes.length );
      System.arraycopy( ivBytes, 0, result, keyBytes.length, ivBytes.length );
      return result;
    }
  }
  public static class Sha1Des2 extends DesedeBase
  {
    protected Sha1Des2() throws NoSuchAlgorithmException
    {
      // keyLength 16 makes the buffer 16 key bytes plus 8 IV bytes, and the inherited
      // IvParameterSpec reads the IV from offset 16.
      super( "PBEWithSHA1And2DES", "SHA1", 16 );
    }

    @Override
	protected Key createKey()
    {
      // The 16 derived bytes form two 8-byte DES keys; copying the first 8 again at the end gives
      // the 24-byte first-second-first key that DESede takes.
      byte[] key = new byte[24];
      System.arraycopy( iv, 0, key, 0, 16 );
      System.arraycopy( iv, 0, key, 16, 8 );
      return new SecretKeySpec( key, paramAlgorithm );
    }
  }

  public static class Sha1Des3 extends DesedeBase
  {
    protected Sha1Des3() throws NoSuchAlgorithmException
    {
      super( "PBEWithSHA1And3DES", "SHA1", 24 );
    }
  }

  public static class Sha1Rc2_128 extends Sha1Rc2Base
  {
    protected Sha1Rc2_128() throws NoSuchAlgorithmException
    {
      super( "PBEWithSHA1AndRC2-128", "SHA1", 16 );
    }
  }

  public static class Sha1Rc2_40 extends Sha1Rc2Base
  {
    protected Sha1Rc2_40() throws NoSuchAlgorithmException
    {
      super( "PBEWithSHA1AndRC2-40", "SHA1", 5 );
    }
  }

  protected PbeSha1Base( String name, String transformation, String digestAlgorithm, String
  	cipherAlgorithm, int keyLength, int ivLength ) throws NoSuchAlgorithmException
  {
  	super( name, transformation, digestAlgorithm, cipherAlgorithm, keyLength, ivLength );
  }

  @Override
public void initPassword( char[] password, byte[] encodedParams ) 
    throws PbeException
  {
    try {
      // the parameter parser may throw these without declaring them
      if ( false ) {
        throw ( IOException ) null;
      }
      if ( false ) {
        throw ( Asn1ParseException ) null;
      }
      initFromInput( password, new Pbkdf2Params( encodedParams ) );
    }
    catch ( IOException e ) {
      throw new PbeException();
    }
    catch ( Asn1ParseException e ) {
      throw new PbeException();
    }
  }

  public void initFromInput( char[] password, PbeInput input )
    throws PbeException
  {
    // Only Pbkdf2Params is accepted; any other input gives a PbeException without a message.
    if ( !( input instanceof Pbkdf2Params ) )
      throw new PbeException();
    Pbkdf2Params pbkdf2Params = ( Pbkdf2Params ) input;
    initKey( password, pbkdf2Params.getSalt(), pbkdf2Params.getIterationCount() );
  }

  public void initKey( char[] password, byte[] salt, int iterations )
  {
    // Stores the key-plus-IV buffer, which must exist before createKey or createAlgorithmParams is
    // called.
    iv = deriveKey( password, salt, iterations );
  }

  protected byte[] deriveKey( char[] password, byte[] salt, int iterations )
  {
    byte result[];
    try
    {
      // Selector 1 requests keyLength key bytes and selector 2 ivLength IV bytes, both from the
      // same password, salt and iteration count.
      byte keyBytes[] = Pfx.deriveKey( keyAlgorithm, password, salt, iterations,
    	keyLength, 1 );
      byte ivBytes[] = Pfx.deriveKey( keyAlgorithm, password, salt, iterations,
    	ivLength, 2 );
      result = new byte[keyBytes.length + ivBytes.length];
      System.arraycopy( keyBytes, 0, result, 0, keyBytes.length );
      System.arraycopy( ivBytes, 0, result, keyBytes.length, ivBytes.length );
    }
    catch ( NoSuchAlgorithmException e )
    {
      // A missing digest becomes an unchecked ProviderException.
      throw new ProviderException( e.toString() );
    }
    return result;
  }
}
