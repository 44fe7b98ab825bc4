// Stand-in for Play Core's Task (com.google.android.play:core, missing on this host): only the
// members the app calls. A Task here is already complete when it is handed out.
package com.google.android.play.core.tasks;

public class Task<T> {
    private final T result;

    Task(T result) {
        this.result = result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public boolean isSuccessful() {
        return true;
    }

    public T getResult() {
        return result;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result);
    }
}
