package app.consent.ui;

import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard using the window token of the fragment's search button.
 */
class KeyboardHider implements Runnable {
    final OpenAccountFragment owner;

    KeyboardHider(OpenAccountFragment fragment) {
        this.owner = fragment;
    }

    /**
     * Uses the search button's window token, which belongs to the fragment's own window, because
     * the search dialog is already dismissed when this runs.
     */
    @Override
    public void run() {
        ((InputMethodManager) owner.mainActivity.getSystemService("input_method"))
                .hideSoftInputFromWindow(owner.searchButton.getWindowToken(), 0);
    }
}
