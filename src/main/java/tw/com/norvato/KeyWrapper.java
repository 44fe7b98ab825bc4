/*
 * Encrypts a key under an RSA public key with PKCS#1 v1.5 padding; each wrap builds and
 * initializes its own Cipher, so instances keep no cipher state.
 */
package tw.com.norvato;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PublicKey;

import javax.crypto.Cipher;

/** Wraps a key with an RSA public key (PKCS#1 v1.5). */
public class KeyWrapper {

    private final PublicKey publicKey;

    public KeyWrapper(PublicKey publicKey) {
        this.publicKey = publicKey;
    }

    public byte[] wrap(Key key) throws InvalidKeyException {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.WRAP_MODE, publicKey);
            return cipher.wrap(key);
        } catch (InvalidKeyException e) {
            // Key problems pass through; other failures become InvalidKeyException.
            throw e;
        } catch (Exception e) {
            throw new InvalidKeyException(e);
        }
    }
}
