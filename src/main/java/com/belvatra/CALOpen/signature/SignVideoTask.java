/*
 * Calls the activity's signer.prepareRecorder() on an AsyncTask worker thread and returns no
 * result; the params passed to execute are ignored.
 */
package com.belvatra.CALOpen.signature;

import android.os.AsyncTask;

class SignVideoTask extends AsyncTask<Object,Void,Void> {
    final SignVideo_Activity activity;

    SignVideoTask(SignVideo_Activity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Object... params) {
        activity.signer.prepareRecorder();
        return null;
    }
}
