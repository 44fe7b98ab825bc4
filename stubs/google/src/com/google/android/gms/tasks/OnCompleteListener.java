// Stand-in for Google Play services' OnCompleteListener (play-services-tasks, missing on this host).
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
