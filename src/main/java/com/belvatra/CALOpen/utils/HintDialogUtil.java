package com.belvatra.CALOpen.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The explanation bubble of an information icon: the message, or the icon's content description
 * when the message is null, shown under the icon until a touch outside it.
 */
public class HintDialogUtil {

    /** Type 1 shows the bubble under the anchor; other types show it above. */
    public static void show(Activity activity, View anchor, int type, String message) {
        CharSequence text = message != null ? message : anchor.getContentDescription();
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        PopupWindow popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
        popup.setOutsideTouchable(true);
        if (type == 1) {
            popup.showAsDropDown(anchor);
        } else {
            textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popup.showAsDropDown(anchor, 0, -anchor.getHeight() - textView.getMeasuredHeight());
        }
    }
}
