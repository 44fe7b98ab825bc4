/*
 * An uncaught-exception handler that reports the throwable to Firebase Crashlytics and then hands
 * it to the handler that was installed before. The platform's normal crash handling therefore
 * still runs after reporting. The application and context arguments to the constructor are not
 * kept.
 */
package com.belvatra.CALOpen.common;

import android.content.Context;

import com.belvatra.CALOpen.application.CALopenApplication;
import com.belvatra.CALOpen.utils.DateUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

@SuppressWarnings("unused")
public class CrashReportHandler implements Thread.UncaughtExceptionHandler
{
	private Thread.UncaughtExceptionHandler defaultUEH;
	public CrashReportHandler(CALopenApplication app, Context ctx,
			Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler) {
		defaultUEH = defaultUncaughtExceptionHandler;
	}
	
	private void prepareCrashReport() {
	}

	private void recordCrash(Throwable paramThrowable)
	{
		final String newLine = "\n";

		String date = "(" + DateUtils.formatNow("yyyy-MM-dd HH:mm") + ")" + newLine;
		String line = date + "[" + paramThrowable.getMessage() + "]" + newLine;
		
		for (StackTraceElement localStackTraceElement : paramThrowable.getStackTrace())
			line = line + localStackTraceElement + newLine;

		// Crashlytics receives the Throwable itself, with its own stack trace.
		FirebaseCrashlytics.getInstance().recordException(paramThrowable);
	}

	public void uncaughtException(Thread thread, Throwable ex)
	{
		recordCrash(ex);
		prepareCrashReport();
		// Forwarded last, so the report is recorded before the previous handler runs. defaultUEH
		// must not be null.
		defaultUEH.uncaughtException(thread, ex);
	}
}
