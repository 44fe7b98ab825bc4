/*
 * WebView that configures itself on construction: it turns JavaScript and DOM storage on, turns
 * caching off and accepts cookies, then clears its cache, history and cookies. initialize sets
 * context before setupWebView because setupWebView ends by clearing cookies with it. Scroll
 * changes go to an optional ScrollChangeListener, and every touch asks ancestor views not to
 * intercept.
 */
package com.belvatra.CALOpen.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CustomWebView extends WebView {

    private Context context;
    private ScrollChangeListener scrollChangeListener;

    /**
     * onScrolled fires on every scroll change; onReachedBottom also fires when the top offset
     * equals the scroll range minus the view height.
     */
    public interface ScrollChangeListener {
        void onScrolled(WebView webView, int l, int t, int oldl, int oldt);

        void onReachedBottom(); // ScrollView size of bottom

    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;
        setupWebView();
    }

    /**
     * API 21+ removes and flushes through CookieManager; older versions wrap the removal in a
     * CookieSyncManager start/stop and then sync.
     */
    private void clearAllCookies(Context context) {
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    /**
     * Clear all cookies
     */
    public void clearCookies(Context context) {
        clearCookiesFor(context, null);
    }

    /**
     * A null or empty siteUrl clears every cookie. Otherwise each cookie returned for the URL is
     * expired by name: "a=1; b=2" yields names a and b, and each is set to an empty value that
     * expired in 1970.
     */
    public void clearCookiesFor(Context context, String siteUrl) {
        if (TextUtils.isEmpty(siteUrl)) {
            clearAllCookies(context);
        } else {
            CookieManager cookieManager = CookieManager.getInstance();
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);

            if (!TextUtils.isEmpty(cookieManager.getCookie(siteUrl))) {
                if (Build.VERSION.SDK_INT < 21) cookieSyncMngr.startSync();

                for (String cookie : cookieManager.getCookie(siteUrl).split(";")) {
                    String name = cookie.split("=")[0].trim();
                    cookieManager.setCookie(siteUrl, name + "=; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
                }

                if (Build.VERSION.SDK_INT >= 21) {
                    CookieManager.getInstance().flush();
                } else {
                    cookieSyncMngr.stopSync();
                    cookieSyncMngr.sync();
                }
            }
        }
    }

    public void setupWebView() {
        setFocusableInTouchMode(true);
        requestFocus(View.FOCUS_DOWN);
        getSettings().setSupportZoom(true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAppCacheEnabled(false);
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setDomStorageEnabled(true);
        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient());
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        getSettings().setTextZoom(100);

        // Setup the cookie manager
        CookieManager cookieManager = CookieManager.getInstance();
        // setAcceptThirdPartyCookies exists only from API 21, hence the version split.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.setAcceptThirdPartyCookies(this, true);
        } else {
            cookieManager.setAcceptCookie(true);
        }

        // Runs on every construction, so each new view starts with no cache and no history.
        // Because siteUrl is null, the cookie clear goes through the shared CookieManager and
        // removes the app's cookies for every WebView.
        this.clearCache(true);
        this.clearHistory();
        this.clearCookies(this.context);
    }

    public ScrollChangeListener getOnScrollChangeListener() {
        return scrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);
        // Notify the listener, and again once the bottom has been reached
        if (this.scrollChangeListener != null) {
            this.scrollChangeListener.onScrolled(this, l, t, oldl, oldt);
            // Exact equality: with a range of 3000 and a height of 1000, only t == 2000 counts as
            // the bottom.
            if (t == (computeVerticalScrollRange() - getHeight())) {
                this.scrollChangeListener.onReachedBottom();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Asks every ancestor not to intercept the gesture, so an enclosing scroll container does
        // not take over the WebView's own scrolling.
        requestDisallowInterceptTouchEvent(true);

        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // Calls the super implementation, which generates an AccessibilityEvent
        // and calls the onClick() listener on the view, if any
        return super.performClick();
    }

    public void setOnScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

}
