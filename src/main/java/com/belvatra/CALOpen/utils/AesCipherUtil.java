/*
 * AES-CBC helpers that turn strings into Base64 ciphertext and back into char arrays. The
 * PreferenceStore pair fetches or generates a hex key and IV under the given names; it hashes the
 * key with SHA-256 into a 256-bit AES key and uses the IV string's bytes directly. The app-config
 * pair reads a password and an IV seed from string resources and turns the seed into a 16-byte IV
 * with MD5. Decryption must use the same names or the same path as the matching encryption. Each
 * decrypt call keeps its decoded char buffer in a static field, which wipeDecryptedChars
 * overwrites.
 */
package com.belvatra.CALOpen.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.belvatra.CALOpen.R;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;

public final class AesCipherUtil {
    /**
     * Backing array from the latest decryption, shared by both decrypt methods; each call replaces
     * the reference, so only the latest array can be wiped.
     */
    private static char[] decryptedChars;

    /**
     * The mask after the shift stops negative bytes from sign-extending. Byte -1 gives
     * (−1>>4)&0x0f = 15 and -1&0x0f = 15, hence "FF"; 0x3A gives "3A".
     */
    private static void appendHexByte(StringBuffer sb, byte c) {
        sb.append("0123456789ABCDEF".charAt((c >> 4) & 0x0f)).append("0123456789ABCDEF".charAt(c & 0x0f));
    }

    private static byte[] decryptAes(SecretKeySpec secretKeySpec, byte[] iv, byte[] cipherText)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        // CBC needs a 16-byte IV; an IV of any other length makes init throw
        // InvalidAlgorithmParameterException.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
        byte[] plainText = cipher.doFinal(cipherText);
        return plainText;
    }

    @SneakyThrows
    public static char[] decryptChars(PreferenceStore preferenceStore, String keyName, String ivName, String input) {
        try {
            String key = AesCipherUtil.getOrCreateKey(preferenceStore, keyName);
            String iv = AesCipherUtil.getOrCreateIv(preferenceStore, ivName);
            SecretKeySpec skeySpec = AesCipherUtil.deriveAesKey(key);
            byte[] cipherText = Base64.decode(input, Base64.NO_WRAP);
            // The stored IV is 16 hex characters (8 random bytes from getOrCreateIv), so its
            // character bytes form exactly the 16-byte IV.
            byte[] plainText = decryptAes(skeySpec, iv.getBytes(), cipherText);

            Charset charSet = Charset.forName("UTF-8");
            int lengthOfByteArray = plainText.length;
            ByteBuffer byteBuffer = ByteBuffer.allocate(lengthOfByteArray);
            byteBuffer.put(plainText);
            byteBuffer.flip();
            // The decoder's backing array can be longer than the text it decoded, so the array is
            // trimmed to limit() below. For example, a backing length of 12 with a limit of 9
            // yields a 9-char copy.
            CharBuffer charBuffer = charSet.decode(byteBuffer);
            char[] arrChars = charBuffer.array();
            decryptedChars = arrChars;
            if (arrChars.length > charBuffer.limit()) {
                char[] arrByteAsChars = new char[charBuffer.limit()];
                System.arraycopy(arrChars, 0, arrByteAsChars, 0, charBuffer.limit());
                arrChars = arrByteAsChars;
            }
            return arrChars;
        } catch (UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        }
    }

    /**
     * The key and IV here depend only on the two resource strings, so they are the same on every
     * run. The IV is the MD5 digest of the IV string, which is always 16 bytes.
     */
    public static char[] decryptWithAppConfig(Context context, String encryptedKey) throws GeneralSecurityException {
        try {
            String DEFAULT_WIN168_AES_PWD = context.getString(R.string.win168AesPWD);
            String DEFAULT_WIN168_AES_IV = context.getString(R.string.win168AesIV);

            SecretKeySpec skeySpec = AesCipherUtil.deriveAesKey(DEFAULT_WIN168_AES_PWD);
            byte[] encryptedBytes = Base64.decode(encryptedKey, Base64.NO_WRAP);

            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digestOfPassword = md.digest(DEFAULT_WIN168_AES_IV.getBytes());

            byte[] decryptedBytes = decryptAes(skeySpec, digestOfPassword, encryptedBytes);
            Charset charSet = Charset.forName("UTF-8");
            int lengthOfByteArray = decryptedBytes.length;
            ByteBuffer byteBuffer = ByteBuffer.allocate(lengthOfByteArray);
            byteBuffer.put(decryptedBytes);
            byteBuffer.flip();
            CharBuffer charBuffer = charSet.decode(byteBuffer);
            char[] arrChars = charBuffer.array();
            decryptedChars = arrChars;
            if (arrChars.length > charBuffer.limit()) {
                char[] arrByteAsChars = new char[charBuffer.limit()];
                System.arraycopy(arrChars, 0, arrByteAsChars, 0, charBuffer.limit());
                arrChars = arrByteAsChars;
            }
            return arrChars;
        } catch (UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        }
    }

    @SneakyThrows
    public static String encryptWithKeys(PreferenceStore preferenceStore, String keyName, String ivName, String input) {
        try {
            String key = AesCipherUtil.getOrCreateKey(preferenceStore, keyName);
            String iv = AesCipherUtil.getOrCreateIv(preferenceStore, ivName);
            SecretKeySpec skeySpec = AesCipherUtil.deriveAesKey(key);
            byte[] ivBytes = iv.getBytes();
            byte[] plainText = input.getBytes("UTF-8");
            byte[] cipherText = encryptAes(skeySpec, ivBytes, plainText);
            String cipherStr = Base64.encodeToString(cipherText, Base64.NO_WRAP);
            return cipherStr;
        } catch (UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        } catch (NullPointerException e) {
            throw new NullPointerException();
        }
    }

    public static byte[] encryptAes(SecretKeySpec secretKeySpec, byte[] iv, byte[] plainText)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
        byte[] cipherText = cipher.doFinal(plainText);
        return cipherText;
    }

    public static String encryptWithAppConfig(Context context, String input) throws GeneralSecurityException {
        try {
            String DEFAULT_WIN168_AES_PWD = context.getString(R.string.win168AesPWD);
            String DEFAULT_WIN168_AES_IV = context.getString(R.string.win168AesIV);
            SecretKeySpec skeySpec = AesCipherUtil.deriveAesKey(DEFAULT_WIN168_AES_PWD);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digestOfPassword = md.digest(DEFAULT_WIN168_AES_IV.getBytes());

            byte[] plainText = input.getBytes("UTF-8");
            byte[] cipherText = encryptAes(skeySpec, digestOfPassword, plainText);
            String cipherStr = Base64.encodeToString(cipherText, Base64.NO_WRAP);
            return cipherStr;
        } catch (UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        }
    }

    /**
     * Overwrites with spaces the array recorded by the latest decrypt call; does nothing before
     * the first decryption.
     */
    public static void wipeDecryptedChars() {
        if (decryptedChars != null) {
            Arrays.fill(decryptedChars, ' ');
        }
    }

    /**
     * Returns the stored IV when it is non-empty; otherwise it hex-encodes 8 random bytes into 16
     * characters and stores them. isEncrypted picks the accessor pair: getString/putString2 when
     * true, getSecureString/putSecureString otherwise. Any exception is printed and yields null.
     */
    public static String getOrCreateIv(PreferenceStore preferenceStore, String keyName) {
        String iv = null;
        try {
            if (preferenceStore.isEncrypted()) {
                if (!TextUtils.isEmpty(preferenceStore.getString(keyName))) {
                    iv = preferenceStore.getString(keyName);
                    return iv;
                }
            } else {
                if (!TextUtils.isEmpty(preferenceStore.getSecureString(keyName))) {
                    iv = preferenceStore.getSecureString(keyName);
                    return iv;
                }
            }

            SecureRandom ivSecureRandom = SecureRandom.getInstance("SHA1PRNG");
            byte[] ivByte = new byte[8];
            ivSecureRandom.nextBytes(ivByte);
            iv = AesCipherUtil.toHex(ivByte);  // hex ...

            if (preferenceStore.isEncrypted()) {
                preferenceStore.putString2(keyName, iv);
            } else {
                preferenceStore.putSecureString(keyName, iv);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return iv;
    }

    /**
     * SHA-256 of the key's UTF-8 bytes is always 32 bytes, so a key string of any length becomes
     * an AES-256 key.
     */
    private static SecretKeySpec deriveAesKey(String key) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] bytes = key.getBytes("UTF-8");
        digest.update(bytes, 0, bytes.length);
        byte[] aesKey = digest.digest();
        return new SecretKeySpec(aesKey, "AES");
    }

    /**
     * Same lookup and storage as getOrCreateIv, but it generates 16 random bytes, so the stored
     * key is 32 hex characters before deriveAesKey hashes it.
     */
    public static String getOrCreateKey(PreferenceStore preferenceStore, String keyName) {
        String aesKey = null;
        try {
            if (preferenceStore.isEncrypted()) {
                if (!TextUtils.isEmpty(preferenceStore.getString(keyName))) {
                    aesKey = preferenceStore.getString(keyName);
                    return aesKey;
                }
            } else {
                if (!TextUtils.isEmpty(preferenceStore.getSecureString(keyName))) {
                    aesKey = preferenceStore.getSecureString(keyName);
                    return aesKey;
                }
            }

            SecureRandom rand = SecureRandom.getInstance("SHA1PRNG");
            byte[] aesKeyByte = new byte[16];
            rand.nextBytes(aesKeyByte);
            aesKey = AesCipherUtil.toHex(aesKeyByte);  // hex ...

            if (preferenceStore.isEncrypted()) {
                preferenceStore.putString2(keyName, aesKey);
            } else {
                preferenceStore.putSecureString(keyName, aesKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return aesKey;
    }

    /**
     * Null yields an empty string; otherwise each byte becomes two uppercase hex digits, so the
     * result is twice the input length.
     */
    public static String toHex(byte[] arrBytes) {
        if (arrBytes == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(arrBytes.length * 2);
        for (int i = 0; i < arrBytes.length; i++) {
            appendHexByte(sb, arrBytes[i]);
        }
        return sb.toString();
    }

}
