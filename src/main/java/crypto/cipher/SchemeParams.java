/*
 * Holds the cipher settings for one PBES2 encryption scheme and turns derived key bytes into a
 * Key. Pbes2Scheme copies the transformation, algorithm and lengths from it in initFromOid, stores
 * the derived bytes with setSalt, and calls createKey when the cipher is built.
 */
package crypto.cipher;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import oid.AlgorithmRegistry;
import oid.Oid;

abstract class SchemeParams
{
	/**
	 * Holds the key bytes derived by PBKDF2 despite its name; setSalt must run before createKey
	 * reads it.
	 */
	byte[] salt;
  String algorithm;
  int keyLength;
  int ivLength;
  String transformation;

  static class DesCbcParams extends SchemeParams
  {
    DesCbcParams()
    {
    	super(AlgorithmRegistry.lookup("1.3.14.3.2.7"), 
      	"DES/CBC/PKCS5Padding", "DES", 8, 8 );
    }

    @Override
    Key createKey() throws InvalidKeyException, NoSuchAlgorithmException,
    	InvalidKeySpecException
    {
      // DESKeySpec reads the first 8 bytes, and Pbes2Scheme derives exactly keyLength, which is 8,
      // bytes.
      DESKeySpec desKeySpec = new DESKeySpec( salt );
      SecretKeyFactory factory =
      	SecretKeyFactory.getInstance( algorithm );
      return factory.generateSecret( desKeySpec );
    }
  }

  SchemeParams( Oid oid, String transformation, String algorithm, int keyLength,
    int ivLength )
  {
    this.transformation = transformation;
    this.algorithm = algorithm;
    this.keyLength = keyLength;
    this.ivLength = ivLength;
  }

  void setSalt( byte[] salt_new )
  {
    salt = salt_new;
  }

  String getTransformation()
  {
    return transformation;
  }

  String getAlgorithm()
  {
    return algorithm;
  }

  int getKeyLength()
  {
    return keyLength;
  }

  int getIvLength()
  {
    return ivLength;
  }

  abstract Key createKey()  throws
  	InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException;
}
