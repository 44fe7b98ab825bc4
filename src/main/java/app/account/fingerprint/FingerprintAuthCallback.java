/*
 * Starts a fingerprint scan bound to a fresh cipher and turns the platform's authentication events
 * into FingerprintCallback calls. authenticate checks device readiness and builds the cipher
 * first, reporting onUnavailable instead of scanning if either step fails. cancel stops the scan
 * that authenticate started.
 */
package app.account.fingerprint;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import javax.crypto.Cipher;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {

    private Activity activity;
    private CancellationSignal cancelSignal;
    private FingerprintManager fingerprintManager;
    private FingerprintCallback callback;

    public FingerprintAuthCallback(Activity activity, FingerprintCallback callback) {
        this.activity = activity;
        this.callback = callback;

        this.fingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public void authenticate() {
        String isDeviceSupported = FingerprintUtils.checkFingerprintAvailability(activity);
        // Here only a null result means ready; any returned text is passed on as the reason.
        if (isDeviceSupported == null) {
            Cipher cipher = FingerprintUtils.createCipher();
            if (cipher != null) {
                FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                this.cancelSignal = new CancellationSignal();
                // Called with flags 0 and a null handler. The signal is kept so cancel can stop
                // this scan.
                this.fingerprintManager.authenticate(cryptoObject, this.cancelSignal, 0, this, null);
            } else {
                callback.onUnavailable("金鑰產生失敗");
            }
        } else {
            callback.onUnavailable(isDeviceSupported);
        }
    }

    public void cancel() {
        if (cancelSignal != null) {
            cancelSignal.cancel();
            // Cleared so a second cancel, or one before any scan, does nothing.
            cancelSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // The concatenation turns the CharSequence into a String.
        callback.onError(errMsgId, errString + "");
    }

    @Override
    public void onAuthenticationFailed() {
        // A rejected finger is only a warning, and the scan keeps running for another try.
        callback.onWarning("指紋辨識失敗，請重試。");
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        callback.onWarning("創建錯誤\n" + helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        callback.onAuthenticated("指紋辨識成功");
    }
}
