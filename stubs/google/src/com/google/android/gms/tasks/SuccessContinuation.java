// Stand-in for Google Play services' SuccessContinuation (play-services-tasks): what
// Task.onSuccessTask runs with the result of a successful task.
package com.google.android.gms.tasks;

public interface SuccessContinuation<TResult, TContinuationResult> {
    Task<TContinuationResult> then(TResult result) throws Exception;
}
