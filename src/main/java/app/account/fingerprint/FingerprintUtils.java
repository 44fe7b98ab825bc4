/*
 * Static helpers for fingerprint setup: a readiness check that returns a user-facing reason or
 * null, and a builder for a cipher tied to an Android Keystore key that needs user authentication.
 * Callers run the check first, then request the cipher and wrap it in a CryptoObject for the scan.
 */
package app.account.fingerprint;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class FingerprintUtils {

    /**
     * Returns null when fingerprint can be used and a message otherwise. Checks run in order:
     * hardware, USE_FINGERPRINT permission, enrolled fingerprints, secure lock screen, and the
     * first failing one decides the message. Below API level 23 it returns the version message,
     * and any exception, such as a null system service, returns the generic failure message.
     */
    public static String checkFingerprintAvailability(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
                FingerprintManager fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
                if (!fingerprintManager.isHardwareDetected()) {
                    return "您的設備不支持指紋認證。";
                } else if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(activity, Manifest.permission.USE_FINGERPRINT)) {
                    return "請啟用指紋許可。";
                } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                    return "沒有指紋配置，請在設備的設置中至少註冊一個指紋。";
                } else if (!keyguardManager.isKeyguardSecure()) {
                    return "請在設備的設置中啟用鎖定屏幕安全。";
                }
                return null;
            } else {
                return "您的設備版本過低。";
            }
        } catch (Exception e) {
            return "指紋辨識發生例外。";
        }
    }

    /**
     * Works in three stages with different failure handling. Key generation errors return null, a
     * missing AES/CBC/PKCS7 transformation throws a RuntimeException, and key lookup or init
     * errors return null.
     */
    public static Cipher createCipher() {
        KeyStore keyStore;
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            KeyGenerator keyGen = KeyGenerator.getInstance("AES", "AndroidKeyStore");

            // Loading with a null parameter is required before the keystore can be used.
            keyStore.load(null);
            keyGen.init(new
                    KeyGenParameterSpec.Builder("yourKey",
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    // Require the user to authenticate with a fingerprint to authorize every use
                    // of the key
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            // Each call generates a new key under the same fixed alias that the lookup below
            // reads.
            keyGen.generateKey();
        } catch (KeyStoreException
                | NoSuchAlgorithmException
                | NoSuchProviderException
                | InvalidAlgorithmParameterException
                | CertificateException
                | IOException exc) {

            return null;
        }

        Cipher cipher;
        try {
            String keyAlgorithm = KeyProperties.KEY_ALGORITHM_AES;
            String blockMode = KeyProperties.BLOCK_MODE_CBC;
            String paddings = KeyProperties.ENCRYPTION_PADDING_PKCS7;
            // Gives "AES/CBC/PKCS7Padding", matching the block mode and padding the key was
            // generated with; the key only permits these.
            String transformation = keyAlgorithm + "/" + blockMode + "/" + paddings;
            cipher = Cipher.getInstance(transformation);
        } catch (NoSuchAlgorithmException |
                NoSuchPaddingException e) {

            throw new RuntimeException("Failed to get Cipher", e);
        }

        try {
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("yourKey", null);
            // The key is bound to user authentication, so the returned cipher is meant to be
            // passed to the fingerprint scan rather than used directly.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher;
        } catch (KeyStoreException |
                CertificateException |
                UnrecoverableKeyException |
                IOException
                |
                NoSuchAlgorithmException |
                InvalidKeyException e) {

            return null;
        }
    }

}
