// Stand-in for Google Play services' SmsRetrieverClient (play-services-auth-api-phone, missing on
// this host): listening starts at once; no message arrives here.
package com.google.android.gms.auth.api.phone;

import com.google.android.gms.tasks.Task;

public class SmsRetrieverClient {
    public Task<Void> startSmsUserConsent(String senderPhoneNumber) {
        return Task.forResult(null);
    }
}
