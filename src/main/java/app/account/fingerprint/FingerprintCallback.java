/*
 * Receives the outcome of a fingerprint scan: a hard error, unavailability, a retryable warning or
 * success.
 */
package app.account.fingerprint;

public interface FingerprintCallback {
    void onError(int errMsgId, String errString);
    void onUnavailable(String fingerprintStatus);
    void onWarning(String warning);
    void onAuthenticated(String success);
}
