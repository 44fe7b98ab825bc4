/*
 * Wraps FingerprintAuthCallback for screens, reducing its callbacks to numeric states plus an
 * error pass-through on an optional AuthStateListener. startAuthentication creates a new scan each
 * time, and cancelAuthentication stops only the most recent one.
 */
package app.account.fingerprint;

import android.app.Activity;
import android.text.TextUtils;

public class FingerprintController implements FingerprintCallback {

    public interface AuthStateListener {
        // status: 0 started, 2 authenticated, 3 warning, 4 unavailable
        void onStateChanged(int status);

        void onError(int errMsgId, String errString);
    }

    private AuthStateListener callback;
    private FingerprintAuthCallback fingerprintAuth;
    private Activity activity;

    public FingerprintController(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(AuthStateListener callback) {
        this.callback = callback;
    }

    public void startAuthentication(String idno) {
        String isDeviceSupported = FingerprintUtils.checkFingerprintAvailability(activity);
        // When the device is not ready nothing happens and no state is reported.
        if (TextUtils.isEmpty(isDeviceSupported)) {
            fingerprintAuth = new FingerprintAuthCallback(activity, this);
            // authenticate runs before state 0 is sent. An unavailable result raised inside it,
            // such as a cipher failure, therefore reaches the listener as 4 and then 0.
            fingerprintAuth.authenticate();

            if (callback != null) {
                callback.onStateChanged(0);
            }
        }
    }

    public void cancelAuthentication() {
        if (fingerprintAuth != null) {
            fingerprintAuth.cancel();
        }
    }

    @Override
    public void onError(int errMsgId, String errString) {
        if (callback != null) {
            callback.onError(errMsgId, errString);
        }
    }

    @Override
    public void onUnavailable(String error) {
        if (callback != null) {
            callback.onStateChanged(4);
        }
    }

    @Override
    public void onWarning(String warning) {
        if (callback != null) {
            callback.onStateChanged(3);
        }
    }

    @Override
    public void onAuthenticated(String success) {
        if (callback != null) {
            callback.onStateChanged(2);
        }
    }

}
