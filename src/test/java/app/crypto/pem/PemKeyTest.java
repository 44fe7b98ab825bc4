package app.crypto.pem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

import rsa.RsaPrivateKey;

/** An RSA key in an encrypted PEM block (OpenSSL's traditional form), read through PemKey. */
public class PemKeyTest {

    @Test
    public void readsEncryptedRsaKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        RSAPrivateCrtKey original = (RSAPrivateCrtKey) generator.generateKeyPair().getPrivate();
        byte[] pkcs1 = org.spongycastle.asn1.pkcs.PrivateKeyInfo.getInstance(original.getEncoded())
                .parsePrivateKey().toASN1Primitive().getEncoded();

        // DES-EDE3-CBC under OpenSSL's key derivation: MD5 rounds over the passphrase and the IV
        byte[] iv = { 1, 35, 69, 103, -119, -85, -51, -17 };
        byte[] pass = "passphrase".getBytes(StandardCharsets.US_ASCII);
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(pass);
        byte[] first = md5.digest(iv);
        md5.update(first);
        md5.update(pass);
        byte[] key = Arrays.copyOf(first, 24);
        System.arraycopy(md5.digest(iv), 0, key, 16, 8);
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"), new IvParameterSpec(iv));
        String pem = "-----BEGIN RSA PRIVATE KEY-----\nProc-Type: 4,ENCRYPTED\nDEK-Info: DES-EDE3-CBC,0123456789ABCDEF\n\n"
                + Base64.getMimeEncoder(64, new byte[] { '\n' }).encodeToString(cipher.doFinal(pkcs1))
                + "\n-----END RSA PRIVATE KEY-----\n";

        PemKey pemKey = new PemKey(pem);
        assertTrue(pemKey.isEncrypted());
        pemKey.decrypt("passphrase");
        RsaPrivateKey read = new RsaPrivateKey(pemKey.getKey());
        assertEquals(original.getModulus(), read.getModulus());
        assertEquals(original.getPublicExponent(), read.getPublicExponent());
        assertEquals(original.getPrivateExponent(), read.getPrivateExponent());
        assertArrayEquals(pkcs1, read.getEncoded());
    }
}
