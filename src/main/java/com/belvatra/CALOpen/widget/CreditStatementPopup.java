/*
 * Shows a full-screen popup that loads a URL into a web view, with a title, a close control that
 * dismisses it, and a confirm button that reports to a caller-set listener. The constructor stores
 * the activity, URL and target view, then setup() builds the content at once, so the page starts
 * loading before show() is called. setTitle only has an effect once that build has bound the title
 * view. Confirming does not dismiss the popup; the listener decides what happens next.
 */
package com.belvatra.CALOpen.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.utils.CustomWebView;

public final class CreditStatementPopup extends PopupWindow {

  private OnConfirmListener confirmListener;
  private View targetLayout;
  private TextView titleView;
  private String url;
  private Activity activity;

  public CreditStatementPopup(Activity activity, String url, View targetLayout) {
    super();
    this.activity = activity;
    this.url = url;
    this.targetLayout = targetLayout;
    this.setup();
  }

  private final void setup() {
    TapGestureListener tapGestureListener = new TapGestureListener();
    GestureDetector gestureDetector = new GestureDetector(activity, tapGestureListener);
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    // Building the content here assigns titleView and starts loading the URL while the popup is
    // still being constructed.
    setContentView(createContentView());
    setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    setOutsideTouchable(false);
    setFocusable(true);
    setAnimationStyle(R.style.PopupAnimation);
  }

  /**
   * Inflates the layout without a parent and binds its views. The close area dismisses the popup,
   * and confirm forwards to the listener. The web view is started on the stored URL before the
   * view is returned.
   */
  protected final View createContentView() {
    View popLayout =
        LayoutInflater.from(activity).inflate(R.layout.popup_statement_for_credit, null);
    final CustomWebView webView = popLayout.findViewById(R.id.webview);
    titleView = popLayout.findViewById(R.id.title_tv);
    LinearLayout closeButton = popLayout.findViewById(R.id.back_layout);
    closeButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public final void onClick(View param1View) {
        dismiss();
      }
    });
    Button confirm = popLayout.findViewById(R.id.button_confirm);
    confirm.setOnClickListener(new View.OnClickListener() {

      @Override
      public final void onClick(View param1View) {
        // The listener is read at click time, so one set after construction is still used. With no
        // listener set, confirm does nothing and the popup stays open.
        if (getConfirmListener(CreditStatementPopup.this) != null) {
          OnConfirmListener onConfirmListener = getConfirmListener(CreditStatementPopup.this);
          onConfirmListener.confirm();
        }
      }
    });
    webView.loadUrl(url);
    return popLayout;
  }

  /**
   * Static accessor through which the anonymous click listener reads the current confirm listener.
   */
  public static final OnConfirmListener getConfirmListener(
      CreditStatementPopup creditStatementPopup) {
    return creditStatementPopup.confirmListener;
  }

  public final void setOnConfirmListener(OnConfirmListener onConfirmListener) {
    confirmListener = onConfirmListener;
  }

  /**
   * Ignored while titleView is null; after construction it is bound, so calls update the popup's
   * title text.
   */
  public final void setTitle(String s) {
    if (titleView != null) {
      TextView textView = titleView;
      textView.setText(s);
    }
  }

  /**
   * Centers the popup over the window that holds targetLayout, with no offset.
   */
  public final void show() {
    showAtLocation(targetLayout, Gravity.CENTER, 0, 0);
  }

  private final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
      // A confirmed single tap shows the popup and returns true to mark the event as handled.
      show();
      return true;
    }
  }

  /**
   * Callback run when the confirm button is clicked while a listener is set.
   */
  public interface OnConfirmListener {

    void confirm();
  }
}
