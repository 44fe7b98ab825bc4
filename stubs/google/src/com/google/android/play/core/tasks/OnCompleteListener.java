// Stand-in for Play Core's OnCompleteListener (com.google.android.play:core, missing on this host).
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
