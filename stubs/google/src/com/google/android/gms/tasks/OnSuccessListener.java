// Stand-in for Google Play services' OnSuccessListener (play-services-tasks, missing on this host).
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
