/*
 * Closes whichever popup AdPopupHelper holds at tap time, so one shared instance serves every
 * close button.
 */
package com.belvatra.CALOpen.utils;

import android.view.View;
import android.widget.PopupWindow;

final class DismissClickListener implements View.OnClickListener {

    public static final DismissClickListener INSTANCE = new DismissClickListener();

    public final void onClick(View it) {
        PopupWindow popupWindow = AdPopupHelper.getPopup();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
