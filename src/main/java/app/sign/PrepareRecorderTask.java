/*
 * Runs the recorder's start2 call on an AsyncTask background thread, so that work stays off the
 * calling thread; the task returns no result.
 */
package app.sign;

import android.os.AsyncTask;

import miterio.com.recorder.SignatureRecorder;

public class PrepareRecorderTask extends AsyncTask<Object, Void, Void> {
	private SignatureRecorder recorder;
	public PrepareRecorderTask(SignatureRecorder r)
	{
		recorder=r;
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Object... params) {
		recorder.start2();
		return null;
	}

}
