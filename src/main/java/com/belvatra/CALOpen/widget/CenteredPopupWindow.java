/*
 * Shows a caller-supplied view as a full-screen, focusable popup with a transparent background,
 * centered over an anchor view. The constructor stores both views and configures the window once,
 * so show() only has to place it against the stored anchor.
 */
package com.belvatra.CALOpen.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belvatra.CALOpen.R;

public final class CenteredPopupWindow extends PopupWindow {
  private View contentView;
  private View anchorView;

  public CenteredPopupWindow(View mainView, View targetLayout) {
    super();
    this.contentView = mainView;
    this.anchorView = targetLayout;
    this.setupPopup();
  }

  private final void setupPopup() {
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    setContentView(contentView);
    setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Touches outside the content are not handled as outside taps, and the window takes focus so
    // key events such as back go to the popup.
    setOutsideTouchable(false);
    setFocusable(true);
    setAnimationStyle(R.style.PopupAnimation);
  }

  public final void show() {
    // The anchor is used only to find the window to attach to; gravity CENTER with zero offsets
    // puts the popup in the middle of that window.
    showAtLocation(anchorView, Gravity.CENTER, 0, 0);
  }

}
