/*
 * Modal, non-cancelable dialog that shows step-based progress as a number bar with a changing
 * loading picture. Callers set total, call show, then call advance once per finished step. Each
 * step jumps the bar to current/total percent, and progressHandler then creeps it one percent
 * every 300 ms until just below the next step's percent. Reaching 100 schedules dismissal after
 * one second, and dismiss resets the step counter so the dialog can be reused.
 */
package com.belvatra.CALOpen.widget;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.belvatra.CALOpen.R;

import pl.droidsonroids.gif.GifImageView;

public class ProgressPercentDialog extends Dialog {
    private NumberProgressBar progressBar;
    private TextView messageView;
    private GifImageView loadingGif;
    private TypedArray loadingFrames;

    private int total = 0;
    private int current = 0;

    // Percentage of the next step, capped at 100
    private int nextProgress() {
        // Example: with total 4 and current 1, this gives 50; when current + 1 reaches total, it
        // is 100.
        return (int) ((current + 1 < total) ? (100f * ((float) (current + 1) / total)) : 100f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Only the step counter is reset; total stays as set, for the next show.
        current = 0;
    }

    public void advance() {
        // With total 0 the call does nothing, since no percentage could be formed.
        if (total > 0) {
            current++;
            updateProgress(currentPercent());
        }
    }

    public int currentPercent() {
        // Example: total 4, current 1 gives 25; once current reaches total, the result is capped
        // at 100.
        return (int) (current < total ? (100f * ((float) current / total)) : 100f);
    }

    public int stepPercent() {
        // Integer percentage of one step; total 3 gives 33.
        return (int) (100f / total);
    }

    public ProgressPercentDialog(Context context) {
        super(context, R.style.Dialog);
        View dialogView = View.inflate(context, R.layout.progress_percent_dialog, null);
        progressBar = dialogView.findViewById(R.id.numberbar1);
        messageView = dialogView.findViewById(R.id.textView_dialogText1);
        loadingGif = dialogView.findViewById(R.id.gifImageView_pl);
        loadingFrames = context.getResources().obtainTypedArray(R.array.loading_pic);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(dialogView);
    }

    public void setMessage(String text) {
        messageView.setText(text);
    }
    private boolean running = true;
    private int lastProgress = 0;
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages below the last shown value are dropped, so creeping never moves the bar
            // backwards.
            if (progressBar == null || lastProgress > msg.what) {
                return;
            }
            progressBar.setProgress(msg.what);
            // switch the loading picture once per ten percent
            if (msg.what > 0 && msg.what / 10 > lastProgress / 10) {
                // Crossing a tens boundary swaps the picture; going from 0 to 25 uses index 1, and
                // 100 reads index 9.
                int frameIndex = msg.what / 10 > 0 ? msg.what / 10 : 1;
                loadingGif.setImageResource(loadingFrames.getResourceId(frameIndex - 1, -1));
            }
            ObjectAnimator animator = ObjectAnimator.ofInt(progressBar,
                    "progress", lastProgress, msg.what);
            animator.setDuration(500);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
            lastProgress = msg.what;
            // keep creeping forward until just below the next step
            if (running && msg.what + 1 < nextProgress()) {
                progressHandler.sendEmptyMessageDelayed(msg.what + 1, 300);
            }
        }
    };

    public void updateProgress(int percent) {
        // Pending creep messages are cleared, so only the new percent drives the bar.
        progressHandler.removeCallbacksAndMessages(null);
        progressHandler.sendEmptyMessage(percent);
        if (percent == 100) {
            dismissHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    @Override
    public void show() {
        super.show();
        // lastProgress is reset before sending 0; otherwise the value from a previous run would
        // cause the 0 message to be dropped.
        lastProgress = 0;
        updateProgress(0);
    }
}
