/*
 * Fetches an ad image from viewUrl with Glide and, once it loads, inflates the layout named by the
 * PopupAdStyle, fills its icon, optionally makes the banner open clickUrl, and shows it as a
 * CenteredPopupWindow anchored to targetLayout. The window is kept in the static popup field,
 * which DismissClickListener reads when the close button is tapped. showPopup starts the load at
 * once, postShowPopup queues it on the view's thread, and scheduleShowPopup queues it after a
 * countdown held in the static countDownTimer. Nothing is shown when the image fails to load.
 */
package com.belvatra.CALOpen.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.belvatra.CALOpen.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public final class AdPopupHelper {

    /**
     * This is replaced on every successful load, so a close button always acts on the newest
     * window, and an earlier window is not dismissed here.
     */
    private static com.belvatra.CALOpen.widget.CenteredPopupWindow popup;
    /**
     * It holds the latest schedule so that scheduleShowPopup and cancelScheduledPopup can stop it
     * before it finishes.
     */
    private static CountDownTimer countDownTimer;

    public static final void setPopup(com.belvatra.CALOpen.widget.CenteredPopupWindow popupWindow) {
        popup = popupWindow;
    }

    public static final com.belvatra.CALOpen.widget.CenteredPopupWindow getPopup() {
        return popup;
    }

    public static final void postShowPopup(final View targetLayout, final Context context,
                                           final PopupAdStyle type, final String viewUrl,
                                           final String clickUrl) {
        // View.post runs the call on the view's UI thread after any work already queued there,
        // such as a pending layout pass.
        targetLayout.post(new Runnable() {
            public final void run() {
                AdPopupHelper.showPopup(targetLayout, context, type, viewUrl, clickUrl);
            }
        });
    }

    public static final void showPopup(View targetLayout, Context context,
                                       PopupAdStyle type, String viewUrl,
                                       String clickUrl) {
        // This runs on the caller's thread, and Glide's into must be called on the main thread, so
        // call it from there or use postShowPopup.
        loadAndShowPopup(targetLayout, context, type, viewUrl, clickUrl);
    }

    private static final void loadAndShowPopup(final View targetLayout, final Context context,
                                               final PopupAdStyle type, final String viewUrl,
                                               final String clickUrl) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(viewUrl);
        // Both caches are off, so every call downloads viewUrl again instead of reusing an earlier
        // image.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        requestBuilder.apply(requestOptions);
        requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException glideException, Object model,
                             Target<Drawable> target, boolean isFirstResource) {
                // Returning false passes the failure on to the target, which ignores it, so
                // nothing is shown.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model,
                             Target<Drawable> target, DataSource dataSource,
                             boolean isFirstResource) {
                // The layout is inflated with no parent because the popup window owns the view.
                View popLayout = LayoutInflater.from(context).inflate(type.getLayoutRes(), null);
                // With a null clickUrl the banner gets no listener, and taps on it do nothing.
                if (clickUrl != null) {
                    RelativeLayout frameLayoutBanner = popLayout.findViewById(R.id.relativeLayout);
                    frameLayoutBanner.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View clickedView) {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse(clickUrl));
                            ContextCompat.startActivity(context, intent, null);
                        }
                    });
                }
                ImageView adIcon = popLayout.findViewById(R.id.ad_icon);
                Button close_btn = popLayout.findViewById(R.id.close_btn);
                // The new window is stored before the close listener is set, and that listener
                // reads the field at tap time rather than now.
                AdPopupHelper.setPopup(new com.belvatra.CALOpen.widget.CenteredPopupWindow(
                        popLayout, targetLayout));
                close_btn.setOnClickListener(DismissClickListener.INSTANCE);
                adIcon.setImageDrawable(resource);
                com.belvatra.CALOpen.widget.CenteredPopupWindow popupWindow = getPopup();
                if (popupWindow != null) {
                    popupWindow.show();
                }
                // Returning false lets Glide also deliver the drawable to the target below, whose
                // callbacks do nothing.
                return false;
            }
        });
        // A main-thread target: the listener above shows the popup on the main thread, and the
        // drawable stays held until the target is cleared.
        requestBuilder.into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    public static final void scheduleShowPopup(int seconds, final View targetLayout, final Context context,
                                               final PopupAdStyle type, final String viewUrl,
                                               final String clickUrl) {
        // Stop an earlier schedule so only the latest one fires
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // seconds is multiplied as an int before widening, so 5 gives 5000 ms; the one-second
        // ticks do nothing and only onFinish matters.
        countDownTimer = new CountDownTimer(seconds * 1000, 1000L) {
            public void onTick(long tick) {
            }

            public void onFinish() {
                // This posts rather than showing directly, so the load starts on targetLayout's UI
                // thread.
                AdPopupHelper.postShowPopup(targetLayout, context, type, viewUrl, clickUrl);
            }
        };

        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * This stops a pending show only, and a popup already visible stays until it is closed.
     */
    public static final void cancelScheduledPopup() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
