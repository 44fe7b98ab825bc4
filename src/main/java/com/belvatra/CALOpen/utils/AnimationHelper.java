/*
 * Collapses and expands views by animating their layout height, and loads fade and zoom animations
 * from resources. The fade helpers return the animation for the caller to start, while the zoom
 * helpers start it on the view.
 */
package com.belvatra.CALOpen.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.belvatra.CALOpen.R;

public class AnimationHelper {

    public static void collapse(final View view) {
        // isShown is false when the view or any ancestor is hidden or detached, and the call then
        // does nothing.
        if(view.isShown()) {
            final int initialHeight = view.getHeight();
            ValueAnimator anim = animateHeight(view, initialHeight, 0);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // GONE is set only at the end, so the view visibly shrinks to zero before it
                    // leaves the layout.
                    view.setVisibility(View.GONE);
                }
            });
            anim.start();
        }
    }

    public static void expand(final View view, final int height) {
        if(!view.isShown()) {
            view.setVisibility(View.VISIBLE);
            // The height stays fixed in pixels at the end instead of returning to wrap content, so
            // the caller must pass the final size.
            animateHeight(view, 0, height).start();
        }
    }

    public static ValueAnimator animateHeight(final View view, int from, int to) {
        ValueAnimator anim = ValueAnimator.ofInt(from, to);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame's value is written into LayoutParams and set back, which requests a
                // new layout.
                int h = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = h;
                view.setLayoutParams(layoutParams);
            }
        });
        return anim;
    }

    public static Animation fadeInAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.fade_in);
    }

    public static Animation fadeOutAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.fade_out);
    }

    public static void zoomInView(Context context, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_in));
    }

    public static void zoomOutView(Context context, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_out));
    }
}
