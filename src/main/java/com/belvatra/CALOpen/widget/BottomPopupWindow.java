/*
 * Builds its popup from values set through the setters, which take effect at the next show(); the
 * anchor and content must be set first. show() wraps the content in a rounded, padded panel inside
 * a full-screen overlay window. Once the overlay is laid out, placePanel() moves the panel beside
 * the anchor and keeps it on screen. A tap on the overlay, or an ACTION_UP on the panel, can call
 * dismiss(), which drops the window reference first and, with a dismiss animation set, closes the
 * window only when that animation ends.
 */
package com.belvatra.CALOpen.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A bubble of choices shown beside a view (the photo source tip, the branch actions): the content
 * on a rounded panel of the given colour, over an overlay that covers the screen. It opens and
 * closes with an alpha animation.
 */
public class BottomPopupWindow {
    /** Where the panel sits against the anchor. */
    public static final int POSITION_ABOVE = 0, POSITION_BELOW = 1, POSITION_LEFT = 2, POSITION_RIGHT = 3;

    private final Context context;
    private View contentView;
    private View anchorView;
    private int backgroundColor = Color.WHITE;
    /**
     * The default overlay is black at alpha 0x80, about half transparent.
     */
    private int dimColor = 0x80000000;
    private int position = POSITION_BELOW;
    private boolean dismissOnTouchOutside = true;
    private boolean dismissOnTouchInside;
    private Animation showAnimation;
    private Animation dismissAnimation;
    /**
     * The open window. It is null before the first show() and from the moment dismiss() begins, so
     * isShowing() is false while a dismiss animation still runs.
     */
    private PopupWindow window;
    private FrameLayout panel;

    public BottomPopupWindow(Context context) {
        this.context = context;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /** One of POSITION_ABOVE, POSITION_BELOW, POSITION_LEFT, POSITION_RIGHT. */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setShowAnimation(int durationMs, float fromAlpha, float toAlpha) {
        showAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        showAnimation.setDuration(durationMs);
    }

    public void setDismissAnimation(int durationMs, float fromAlpha, float toAlpha) {
        dismissAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        dismissAnimation.setDuration(durationMs);
    }

    public void setDismissOnTouchOutside(boolean dismiss) {
        this.dismissOnTouchOutside = dismiss;
    }

    public void setDismissOnTouchInside(boolean dismiss) {
        this.dismissOnTouchInside = dismiss;
    }

    /** The colour of the overlay around the panel. */
    public void setDimColor(int color) {
        this.dimColor = color;
    }

    private boolean isShowing() {
        return window != null && window.isShowing();
    }

    public void show() {
        FrameLayout overlay = new FrameLayout(context);
        overlay.setBackgroundColor(dimColor);
        panel = new FrameLayout(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(backgroundColor);
        float density = context.getResources().getDisplayMetrics().density;
        shape.setCornerRadius(8 * density);
        panel.setBackground(shape);
        int padding = (int) (8 * density);
        panel.setPadding(padding, padding, padding, padding);
        // A view can have only one parent, so content kept from an earlier show() is taken out of
        // the old panel first; addView would throw otherwise.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        panel.addView(contentView);
        // Clickable so a tap on the panel is taken by the panel and never reaches the overlay's
        // click listener, which would treat it as a touch outside.
        panel.setClickable(true);
        panel.setOnTouchListener((v, event) -> {
            if (dismissOnTouchInside && event.getAction() == MotionEvent.ACTION_UP) {
                dismiss();
            }
            return false;
        });
        overlay.setOnClickListener(v -> {
            if (dismissOnTouchOutside) {
                dismiss();
            }
        });
        overlay.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Full screen and focusable, so the overlay receives every touch. The anchor only supplies
        // the window token; placePanel decides where the panel goes.
        window = new PopupWindow(overlay, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(dismissOnTouchOutside);
        window.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        // Posted because the overlay and panel have no size until their first layout, and placing
        // them earlier would read widths and heights of 0.
        overlay.post(() -> placePanel(overlay));
        if (showAnimation != null) {
            panel.startAnimation(showAnimation);
        }
    }

    /** Puts the panel against the anchor, kept inside the overlay. */
    private void placePanel(View overlay) {
        int[] anchor = new int[2];
        int[] origin = new int[2];
        anchorView.getLocationOnScreen(anchor);
        overlay.getLocationOnScreen(origin);
        // The anchor's offset from the overlay, because setX and setY on the panel work in the
        // overlay's coordinates.
        int ax = anchor[0] - origin[0], ay = anchor[1] - origin[1];
        int x, y;
        switch (position) {
            case POSITION_ABOVE:
                x = ax + (anchorView.getWidth() - panel.getWidth()) / 2;
                y = ay - panel.getHeight();
                break;
            case POSITION_LEFT:
                x = ax - panel.getWidth();
                y = ay + (anchorView.getHeight() - panel.getHeight()) / 2;
                break;
            case POSITION_RIGHT:
                x = ax + anchorView.getWidth();
                y = ay + (anchorView.getHeight() - panel.getHeight()) / 2;
                break;
            // POSITION_BELOW, and any unknown value, puts the panel under the anchor, centred on
            // it.
            default:
                x = ax + (anchorView.getWidth() - panel.getWidth()) / 2;
                y = ay + anchorView.getHeight();
        }
        // Keeps the panel inside the overlay. With an overlay 1080 wide and a panel 400 wide, x
        // 900 becomes 680 and x -20 becomes 0; a panel wider than the overlay lands at 0.
        panel.setX(Math.max(0, Math.min(x, overlay.getWidth() - panel.getWidth())));
        panel.setY(Math.max(0, Math.min(y, overlay.getHeight() - panel.getHeight())));
    }

    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        // The reference is cleared before the animation, so a second dismiss() during it stops at
        // the check above.
        final PopupWindow closing = window;
        window = null;
        if (dismissAnimation == null) {
            closing.dismiss();
            return;
        }
        // The listener is set again on each dismiss so that it closes this call's window.
        dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                closing.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        panel.startAnimation(dismissAnimation);
    }
}
