/*
 * Turns source bytes into output in up to two steps: an optional signature, then optional AES
 * encryption of whatever the first step returned. The signer object and encryption params are set
 * beforehand and stay as shared state between calls. A null in either one skips its step, so with
 * both null the input array itself is returned. Images and videos are signed through the two
 * provider factories, and XML through XmlSigner.
 */
package app.sign.model;

import app.sign.provider.AltSignProviderFactory;
import app.sign.provider.SignProvider;
import app.sign.provider.SignProviderFactory;
import app.sign.xml.XmlSigner;
import app.signing.RsaSigner;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SignEncryptor {
    private RsaSigner nativeHandle;

    private EncryptParams encryptParams;
    private PfxSignObject signObject;

    public SignEncryptor() {
        nativeHandle = null;
    }

    /**
     * Uses AES in CBC mode with PKCS5 padding, so the output is always a whole number of 16-byte
     * blocks, 1 to 16 bytes longer than the input: 100 bytes become 112, and 32 bytes become 48
     * because a full padding block is added. The key must be 16, 24 or 32 bytes and the IV 16
     * bytes, or init throws.
     */
    private byte[] encryptAes(
            byte[] data,
            byte[] key,
            byte[] iv) throws
            InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {


        if (nativeHandle == null) {
            nativeHandle = new RsaSigner();
        }

        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");

        c.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
        byte[] encrypted = c.doFinal(data);

        return encrypted;
    }

    public void setEncryptParams(EncryptParams encryptParams) {
        this.encryptParams = encryptParams;
    }

    public void setSignObject(PfxSignObject signObject) {
        this.signObject = signObject;
    }

    public byte[] signWithProvider(byte[] data) throws Exception {
        byte[] res = data;

        SignProvider provider = SignProviderFactory.getInstance();
        try {

            // sign
            if (signObject != null) {
                // The provider receives the loaded PFX's subject string, not the PFX bytes,
                // together with the password.
                res = provider.sign(
                        data,
                        signObject.getSubject(),
                        signObject.getPassword()
                );
            }

            if (encryptParams != null) {
                res = encryptAes(
                        res, encryptParams.getKey(), encryptParams.getIv());
            }

            return res;
        } catch (Exception e) {
            // Rethrowing as a plain Exception keeps only the message; the original exception type
            // and stack are not carried over.
            throw new Exception(e.getMessage());
        }
    }

    public byte[] signXml(byte[] data) throws Exception {
        byte[] res = data;

        XmlSigner xs = XmlSigner.getInstance();

        if (signObject != null) {
            // Unlike the provider paths, XML signing receives the raw PFX bytes, and its
            // exceptions propagate unwrapped.
            res = xs.sign(
                    res,
                    signObject.getPfxBytes(),
                    signObject.getPassword());
        }

        if (encryptParams != null) {
            res = encryptAes(res, encryptParams.getKey(), encryptParams.getIv());
        }

        return res;
    }

    public byte[] signWithAltProvider(byte[] data) throws Exception{
        byte[] res = data;

        SignProvider provider = AltSignProviderFactory.getInstance();
        try {

            // sign
            if (signObject != null) {
                res = provider.sign(
                        data,
                        signObject.getSubject(),
                        signObject.getPassword()
                );
            }

            if (encryptParams != null) {
                res = encryptAes(
                        res, encryptParams.getKey(), encryptParams.getIv());
            }

            return res;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }
}
