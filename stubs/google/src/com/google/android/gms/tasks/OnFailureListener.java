// Stand-in for Google Play services' OnFailureListener (play-services-tasks, missing on this host).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
