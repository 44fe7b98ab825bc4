/*
 * Builds a time-bound token from a shared singleton. init stores the secret and prefix, captures a
 * minute-resolution GMT+8 timestamp and derives the key and IV. encrypt then AES-CBC encrypts the
 * prefix plus that timestamp and returns it as Base64. The timestamp is fixed at init, so encrypt
 * returns the same token until init runs again, and getTimestamp reports that stamp.
 */
package com.belvatra.CALOpen.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@Deprecated
public class TokenSigner {

    private String timestamp;
    private String secret;
    private String prefix;
    private String aesKey; // AES加密用的金鑰
    private byte[] iv; // 初始向量
    private long timeOffset = 0L;

    /**
     * Gives a 12-digit yyyyMMddHHmm stamp with the offset applied; the fallback path ignores the
     * offset.
     */
    private String currentTimestamp() {
        long now = System.currentTimeMillis() + timeOffset + 0;
        SimpleDateFormat dtformat = new SimpleDateFormat("yyyyMMddHHmm");
        dtformat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String timestamp = "";
        try {
            timestamp = dtformat.format(new Date(now));
        } catch (Exception e) {
            timestamp = DateUtils.formatNow("yyyyMMddHHmm");
        }
        return timestamp;
    }

    private static TokenSigner instance;

    public static synchronized TokenSigner getInstance() {
        if (instance == null) {
            instance = new TokenSigner();
        }
        return instance;
    }

    /**
     * The 16-byte MD5 of salt plus secret serves directly as the IV. Its Base64 text is 24
     * characters once the trailing newline is trimmed, and those 24 bytes form an AES-192 key. If
     * MD5 is unavailable, key and IV keep their earlier values.
     */
    private void deriveKey(String secret) {
        try {
            String salt = "<KEY_SALT>";
            String keyString = salt + secret;
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            iv = md5.digest(keyString.getBytes());
            String base64 = android.util.Base64.encodeToString(iv, android.util.Base64.DEFAULT);
            aesKey = base64.trim();
        } catch (NoSuchAlgorithmException e) {
        }
    }

    /**
     * Always 32 lowercase hex characters; a byte of 10 becomes "0a".
     */
    public static String md5Hex(String dataString) {
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            byte[] data;
            data = m.digest(dataString.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(data.length * 2);
            for (byte b : data) {
                int value = b & 0xFF;
                if (value < 16) {
                    // if it is less than 16, we lose the initial zero, must be preserved
                    sb.append("0");
                }
                sb.append(Integer.toHexString(value));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
    }

    /**
     * An empty secret means init has not run and throws; any other failure returns "". PKCS5
     * padding fills 16-byte blocks, so 20 input bytes give 32 bytes and 44 Base64 characters.
     */
    public String encrypt() {
        if (TextUtils.isEmpty(secret)) {
            throw new RuntimeException("HashUtil need initial()......");
        }

        try {
            String hashin = prefix + timestamp;

            // 使用MD5生成的金鑰進行AES加密
            SecretKeySpec key = new SecretKeySpec(aesKey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivSpec = new IvParameterSpec(iv);

            cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
            byte[] encryptedBytes = cipher.doFinal(hashin.getBytes());

            // 將加密後的內容轉換為Base64字符串
            String encryptedBase64 = android.util.Base64.encodeToString(encryptedBytes,  android.util.Base64.DEFAULT);

            // 移除前後的空白與換行
            return encryptedBase64.trim();
        } catch (Exception e) {
            return "";
        }
    }


    public String getTimestamp() {
        return this.timestamp;
    }

    /**
     * setTimeOffset must come before this for the offset to reach the timestamp.
     */
    public void init(String tokenSecret, String bindPrefix) {
        this.secret = tokenSecret;
        this.prefix = bindPrefix;
        this.timestamp = currentTimestamp();

        deriveKey(tokenSecret);
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }
}
