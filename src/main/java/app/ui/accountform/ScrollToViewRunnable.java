/*
 * Scrolls the account form so the relationship spinner sits at the top; it is posted when the
 * relation dialog is cancelled.
 */
package app.ui.accountform;

class ScrollToViewRunnable implements Runnable {

    final AccountFormFragment form;

    ScrollToViewRunnable(AccountFormFragment fragment) {
        form = fragment;
    }
    @Override
    public void run() {
        form.scrollView.scrollTo(0, form.shipSpinner.getTop());
    }
}
