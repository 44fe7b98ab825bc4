package com.belvatra.CALOpen.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one short message at a time: a new one replaces the one showing.
 */
public class ToastUtils {

    private static Toast toast;

    public static void showToast(Context context, String message) {
        cancelToast();
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
