package tw.com.norvato;

import java.security.Key;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * A {@link ChtRsaPrivateKey} whose software private key can be had, once logged in, through
 * {@link #getPrivateKey()}: decryption runs on that key.
 */
public abstract class PrivateKeyRetrievable implements ChtRsaPrivateKey, RSAPrivateKey {

    /** The key read by login (P12PrivateKey). */
    protected RSAPrivateKey rsaPrivateKey;
    /** The key read by login (Chtcalib). */
    protected RSAPrivateKey privateKey;

    public abstract PrivateKey getPrivateKey();

    @Override
    public byte[] decryptPKCS1(byte[] cipherText, String algorithm) {
        try {
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE, getPrivateKey());
            return cipher.doFinal(cipherText);
        } catch (Exception e) {
            throw new TokenException(TokenException.HiSecureError.P11_DECRYPT_DECRYPT_FAIL, "", ": " + e);
        }
    }

    @Override
    public Key unwrapPKCS1(byte[] wrappedKey, String wrappingAlgorithm, String keyType) {
        return new SecretKeySpec(decryptPKCS1(wrappedKey, wrappingAlgorithm), keyType);
    }
}
