/*
 * Runs the recorder's stopRecording call on an AsyncTask background thread; SignSdk.stopRecord
 * starts it and carries on without waiting.
 */
package app.sign;

import android.os.AsyncTask;

import miterio.com.recorder.SignatureRecorder;

public class StopRecordTask extends AsyncTask<Object, Void, Void> {
	private SignatureRecorder recorder;
	public StopRecordTask(SignatureRecorder r)
	{
		recorder=r;
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Object... params) {
		recorder.stopRecording();
		return null;
	}

}
