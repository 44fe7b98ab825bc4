// Stand-in for Play Core's in-app review (com.google.android.play:core; the Play Store app is
// missing on this host). The flow is granted and ends at once without showing a dialog, as the
// real one does when the quota of reviews is used up.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {

    public Task<ReviewInfo> requestReviewFlow() {
        return Task.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return Task.forResult(null);
    }
}
