/*
 * Decrypts under PBES2: initPassword parses Pbes2Params, and initFromInput picks the scheme
 * parameters for the encryption OID. initCipher then derives the key with PBKDF2 over HMAC-SHA1
 * and keeps the IV. The derived key goes into the SchemeParams object through setSalt, where
 * createKey turns it into a cipher key, while createAlgorithmParams wraps the stored IV.
 * initFromOid must run before initCipher, since it sets params and the keyLength that fixes how
 * many bytes are derived.
 */
package crypto.cipher;

import asn1.Asn1ParseException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;

import javax.crypto.spec.IvParameterSpec;

import app.crypto.pem.Hmac;
import oid.AlgorithmRegistry;
import oid.Oid;

class Pbes2Scheme extends PbeCipher
{
  public static class Pbes2DesScheme extends Pbes2Scheme
  {
    protected Pbes2DesScheme() throws NoSuchAlgorithmException
    {
      super( "PBES2DES", "DES/CBC/PKCS5Padding", "DES", 8, 8 );
      // This preset params is replaced when initFromInput runs initFromOid.
      params = new SchemeParams.DesCbcParams();
    }
  }

  /**
   * Maps encryption OIDs to SchemeParams classes; only the DES-CBC OID is registered, so any other
   * encryption OID fails in initFromOid.
   */
  protected static HashMap SCHEMES;

  protected SchemeParams params;
  /**
   * The IV taken from the encryption parameters, passed unchanged to IvParameterSpec by
   * createAlgorithmParams.
   */
  protected byte[] iv2;

  static {
  	AlgorithmRegistry.lookup( "1.2.840.113549.1.5.13" );
    SCHEMES = new HashMap();
    SCHEMES.put( AlgorithmRegistry.lookup( "1.3.14.3.2.7" ), SchemeParams.DesCbcParams.class );
  }

  public Pbes2Scheme() throws NoSuchAlgorithmException
  {
    super( "PBES2", "DES/CBC/PKCS5Padding", "SHA1", "DES", 8, 8 );
  }

  protected Pbes2Scheme( String name, String transformation, String cipherAlgorithm, int keyLength,
    int ivLength ) throws NoSuchAlgorithmException
  {
    super( "PBES2", transformation, "SHA1", cipherAlgorithm, keyLength, ivLength );
  }

  private void initFromOid( Oid oid ) throws NoSuchAlgorithmException
  {
    // The lookup relies on Oid equality with the key built from AlgorithmRegistry.lookup; no match
    // gives NoSuchAlgorithmException with the dotted form, which initFromInput wraps in
    // PbeException.
    Class< ? > paramsClass = ( Class< ? > ) SCHEMES.get( oid );
    if ( paramsClass == null ) {
      throw new NoSuchAlgorithmException( oid.getDotted() );
    }
    try {
      params = ( SchemeParams ) ( paramsClass.newInstance() );
    }
    catch ( InstantiationException e ) {
      throw new ProviderException( e.toString() );
    }
    catch ( IllegalAccessException e ) {
      throw new ProviderException( e.toString() );
    }
    // Overwrites the inherited cipher settings so createCipher builds what the OID selects; for
    // DES-CBC these are the DES transformation and 8-byte key and IV lengths.
    transformation = params.getTransformation();
    paramAlgorithm = params.getAlgorithm();
    keyLength = params.getKeyLength();
    ivLength = params.getIvLength();
  }

  @Override
  protected Key createKey()
    throws InvalidKeyException, NoSuchAlgorithmException,
      InvalidKeySpecException
  {
    return params.createKey();
  }

  @Override
  protected AlgorithmParameterSpec createAlgorithmParams()
  {
    return new IvParameterSpec( iv2 );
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
      initFromInput( password, new Pbes2Params( encodedParams ) );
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
    if ( !( input instanceof Pbes2Params ) ) {
      throw new PbeException();
    }
    Pbes2Params pbes2Params = ( Pbes2Params ) input;
    try {
      initFromOid( ( pbes2Params.getEncryption().getAlgorithmOid() ) );
    }
    catch ( NoSuchAlgorithmException e ) {
      throw new PbeException( e.toString() );
    }
    
    // getKdfParams must be non-null here, so the key-derivation identifier has to carry
    // parameters.
    initCipher( password, pbes2Params.getKdfParams().getSalt(), pbes2Params.getKdfParams().getIterationCount(),  
    	pbes2Params.getIv() );
  }

  // PBKDF2 with HMAC-SHA1, filling the whole output array
  protected void deriveKeyPbkdf2( char[] password, byte[] salt, int iterations,
  	byte[] output )
  {
  	// The password is encoded as UTF-8, unlike PbeMdBase, which keeps only each char's low byte;
  	// U+20AC, for example, becomes three bytes here.
  	ByteBuffer encodedPassword = Charset.forName( "UTF-8" ).encode( CharBuffer.wrap( password ) );
  	byte[] passwordBytes = new byte[ encodedPassword.remaining() ];
    encodedPassword.get( passwordBytes );
    // Each output block is numbered from 1, written big-endian into these four bytes and hashed
    // after the salt.
    byte blockIndex[] = new byte[4];
    int remaining = output.length;
    int offset = 0;
    int block = 1;
    while ( remaining > 0 )
      {
        int count;
        try
          {
            blockIndex[0] = ( byte ) ( ( block >> 24 ) & 0xff );
            blockIndex[1] = ( byte ) ( ( block >> 16 ) & 0xff );
            blockIndex[2] = ( byte ) ( ( block >> 8 ) & 0xff );
            blockIndex[3] = ( byte ) ( block & 0xff );
            // The first MAC for a block is HMAC-SHA1 keyed by the password over salt then block
            // number; a null salt is skipped.
            Hmac hmac = new Hmac( "SHA1", passwordBytes );
            if ( salt != null ) {
              hmac.update( salt );
            }
            hmac.update( blockIndex );
            byte mac[] = hmac.doFinal();
            count = mac.length;
            // Example: SHA1 MACs are 20 bytes, so an 8-byte DES key takes 8 bytes of block 1 and
            // stops, while a 24-byte output takes 20 bytes from block 1 and 4 from block 2.
            if ( count > remaining ) {
              count = remaining;
            }
            System.arraycopy( mac, 0, output, offset, count );
            // Each further iteration MACs the previous full MAC and XORs its first count bytes
            // into the output, so an iteration count of 0 or 1 leaves just the first MAC.
            for ( int j1 = 1; j1 < iterations; j1++ )
              {
                mac = new Hmac( "SHA1", passwordBytes ).computeMac( mac );
                for ( int k1 = 0; k1 < count; k1++ ) {
                  output[offset + k1] ^= mac[k1];
                }
              }
          }
        catch ( NoSuchAlgorithmException e )
          {
            throw new ProviderException( e.toString() );
          }
        offset += count;
        remaining -= count;
        block++;
      }
    }

    public void initCipher( char[] password, byte[] salt, int iterations,
    	byte[] ivBytes )
  {
    // The derived key is stored through setSalt, and SchemeParams later reads it back as key
    // bytes.
    params.setSalt( deriveKeyBytes( password, salt, iterations ) );
    iv2 = ivBytes;
  }

  protected byte[] deriveKeyBytes( char[] password, byte[] salt, int iterations )
  {
    // keyLength comes from initFromOid, so the output size follows the chosen scheme.
    byte key[] = new byte[keyLength];
    deriveKeyPbkdf2( password, salt, iterations, key );
    return key;
  }
}
