package com.belvatra.CALOpen.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

/**
 * Opens a statement page full screen. The statement screens show the page in a small WebView of
 * their layout and pass its touches to getGestureDetector(): a double tap there loads the same page
 * in a full-screen dialog, with the customer name given to the page as the small view got it.
 */
public class ViewLoaderWidget {
    private final Activity activity;
    private final String url;
    private final View root;
    private String customerName;
    private final GestureDetector gestureDetector;

    public ViewLoaderWidget(Activity activity, String url, View root) {
        this.activity = activity;
        this.url = url;
        this.root = root;
        this.gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                showFullScreen();
                return true;
            }
        });
    }

    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    /** The name the page shows (its setCustName), given again to the full-screen copy. */
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    private void showFullScreen() {
        if (activity.isFinishing() || root.getWindowToken() == null) {
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                if (customerName != null) {
                    view.evaluateJavascript("setCustName(" + JSONObject.quote(customerName) + ");", null);
                }
            }
        });
        webView.loadUrl(url);
        dialog.setContentView(webView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                webView.destroy();
            }
        });
        dialog.show();
    }
}
