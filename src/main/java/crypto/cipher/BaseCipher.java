/*
 * Builds an initialised javax.crypto Cipher from settings fixed at construction: a transformation
 * string, key and parameter algorithm names, and key and IV lengths. Subclasses supply the key and
 * the parameter spec through the two abstract hooks. createCipher calls both hooks on every
 * invocation, so each returned Cipher is newly initialised.
 */
package crypto.cipher;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public abstract class BaseCipher {
	protected byte[] iv;
	protected String transformation;
	protected String keyAlgorithm;
	protected String paramAlgorithm;
	protected int keyLength;
	protected int ivLength;
	protected BaseCipher(String transformation, String keyAlgorithm,
			String paramAlgorithm, int keyLength, int ivLength) {
		this.transformation = transformation;
		this.keyAlgorithm = keyAlgorithm;
		this.paramAlgorithm = paramAlgorithm;
		this.keyLength = keyLength;
		this.ivLength = ivLength;
	}
	/**
	 * Calls createKey before createAlgorithmParams, then init with the mode chosen from the flag.
	 * Five checked exception types are rethrown as unchecked ProviderException carrying only the
	 * caught exception's toString text, so callers need no throws clause.
	 */
	public Cipher createCipher(boolean encrypt) {
		try {
			Key key = createKey();
			AlgorithmParameterSpec paramSpec = createAlgorithmParams();
			int opmode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
			Cipher cipher = Cipher.getInstance(transformation);
			cipher.init(opmode, key, paramSpec);
			return cipher;
		} catch (NoSuchAlgorithmException e) {
			throw new ProviderException(e.toString());
		} catch (InvalidKeySpecException e) {
			throw new ProviderException(e.toString());
		} catch (NoSuchPaddingException e) {
			throw new ProviderException(e.toString());
		} catch (InvalidKeyException e) {
			throw new ProviderException(e.toString());
		} catch (InvalidAlgorithmParameterException e) {
			throw new ProviderException(e.toString());
		}
	}
	protected abstract Key createKey() throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException;
	protected abstract AlgorithmParameterSpec createAlgorithmParams();
}
