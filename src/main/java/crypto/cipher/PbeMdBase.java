/*
 * Derives DES or RC2 keys by hashing the password bytes with the salt, then rehashing the result
 * for the remaining iterations. initPassword parses salt and iteration count, initFromInput checks
 * the input type, and initKey stores the digest output in the inherited iv field. The subclasses
 * cut that one buffer in two: the first keyLength bytes become the key and the next ivLength bytes
 * the IV. Both are 8 here, so the digest must yield at least 16 bytes.
 */
package crypto.cipher;

import asn1.Asn1ParseException;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import oid.AlgorithmRegistry;

abstract class PbeMdBase extends PbeCipher
{
  protected PbeMdBase( String name, String transformation, String digestAlgorithm, String cipherAlgorithm, int keyLength, int ivLength ) 
  	throws NoSuchAlgorithmException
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
    // Only Pbkdf2Params is accepted; a Pbes2Params or any other PbeInput yields a PbeException
    // without a message.
    if ( !( input instanceof Pbkdf2Params ) )
      throw new PbeException();
    Pbkdf2Params pbkdf2Params = ( Pbkdf2Params ) input;
    initKey( password, pbkdf2Params.getSalt(), pbkdf2Params.getIterationCount() );
  }

  public void initKey( char[] password, byte[] salt, int iterations )
  {
    // The buffer holds key and IV together, and createKey and createAlgorithmParams read slices of
    // it, so initKey must run before either.
    iv = deriveKey( password, salt, iterations );
  }

  protected byte[] deriveKey( char[] password, byte[] salt, int iterations ) 
  {
    // Example: password "ab" gives bytes 0x61 0x62, while a char such as U+20AC keeps only its low
    // byte 0xAC.
    byte[] data = new byte[password.length];

    // each char is truncated to its low byte
    for ( int j = 0; j < password.length; j++ ) {
      data[j] = ( byte ) password[j];
    }

    try {
      // The first round hashes the password bytes and then the salt, using the digest named by the
      // inherited keyAlgorithm; with MD5 the result is 16 bytes.
      MessageDigest digest = MessageDigest.getInstance( keyAlgorithm );
      digest.update( data );
      digest.update( salt );
      data = digest.digest();

      // Each later round hashes only the previous digest, so an iteration count of 0 or 1 leaves
      // just the first-round hash.
      for ( int k = 1; k < iterations; k++ ) {
      digest = MessageDigest.getInstance( keyAlgorithm );
      digest.update( data );
          data = digest.digest();
      }

    return data;
    }
    catch ( NoSuchAlgorithmException e ) {
      // A missing digest becomes an unchecked ProviderException, which is why deriveKey declares
      // no checked exceptions.
      throw new ProviderException( e.toString() );
    }
  }

	protected abstract static class DesBase extends PbeMdBase
  {
    protected DesBase( String name, String digestAlgorithm ) 
    	throws NoSuchAlgorithmException
    {
      super( name, "DES/CBC/PKCS5Padding", digestAlgorithm, "DES", 8, 8 );
    }

    @Override
    protected Key createKey()
      throws InvalidKeyException, NoSuchAlgorithmException, 
      	InvalidKeySpecException
    {
      // DESKeySpec reads the first 8 bytes of the derived buffer as the DES key.
      DESKeySpec desKeySpec = new DESKeySpec( iv );
      SecretKeyFactory factory = SecretKeyFactory.getInstance( paramAlgorithm );
      return factory.generateSecret( desKeySpec );
    }

    @Override
	protected AlgorithmParameterSpec createAlgorithmParams() 
    {
      // The IV starts at offset keyLength (8) and runs ivLength (8) bytes: with MD5 the key is
      // bytes 0-7 and the IV bytes 8-15 of the 16-byte digest, and with SHA1 the last 4 of 20
      // bytes are not read.
      return new IvParameterSpec( iv, keyLength, ivLength );
    }
  }

  protected static class Rc2Base extends PbeMdBase
  {
    protected Rc2Base( String name, String digestAlgorithm, int keyLength ) 
    	throws NoSuchAlgorithmException
    {
      super( name, "RC2/CBC/PKCS5Padding", digestAlgorithm, "RC2", keyLength, 8 );
    }

    @Override
    protected Key createKey()
    {
      // The key is the first keyLength bytes of the buffer, 8 for both RC2-64 classes.
      return new SecretKeySpec( iv, 0, keyLength, paramAlgorithm );
    }

    @Override
    protected AlgorithmParameterSpec createAlgorithmParams()
    {
      // Effective key bits are keyLength times 8, so 8 gives 64; the IV is read from offset
      // keyLength, bytes 8-15.
      return new RC2ParameterSpec( keyLength * 8, iv, keyLength );
    }
  }

  public static class Md5Des extends DesBase
  {
    static {
      AlgorithmRegistry.lookup( "1.2.840.113549.1.5.3" );
    }

    protected Md5Des()
      throws NoSuchAlgorithmException
    {
      super( "PBEWithMD5AndDES", "MD5" );
    }
  }

  public static class Md5Rc2_64 extends Rc2Base
  {
    protected Md5Rc2_64() 
    	throws NoSuchAlgorithmException
    {
      super( "PBEWithMD5AndRC2-64", "MD5", 8 );
    }
  }

  public static class Sha1Des extends DesBase
  {
    static {
      AlgorithmRegistry.lookup( "1.2.840.113549.1.5.10" );
    }

    protected Sha1Des() throws NoSuchAlgorithmException
    {
      super( "PBEWithSHA1AndDES", "SHA1" );
    }
  }

  public static class Sha1Rc2_64 extends Rc2Base
  {
    protected Sha1Rc2_64() throws NoSuchAlgorithmException
    {
      super( "PBEWithSHA1AndRC2-64", "SHA1", 8 );
    }
  }
}
