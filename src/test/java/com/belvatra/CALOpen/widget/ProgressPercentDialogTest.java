/*
 * Checks ProgressPercentDialog's animated NumberProgressBar by advancing the main looper in 600 ms
 * steps with Robolectric's shadow. It checks that progress never moves backward and that the
 * dialog closes on its own after reaching 100. It also checks that a dialog shown again after
 * closing starts from 0 and follows the steps set by setTotal and advance.
 */
package com.belvatra.CALOpen.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.belvatra.CALOpen.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressPercentDialogTest {

    /** The bar only moves forward, and the dialog closes itself a second after 100. */
    @Test
    public void progressMovesForwardAndClosesAtHundred() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ProgressPercentDialog dialog = new ProgressPercentDialog(activity);
        // Four total steps make one step worth 25 percent; the second test relies on this.
        dialog.setTotal(4);
        dialog.show();
        NumberProgressBar bar = dialog.findViewById(R.id.numberbar1);

        dialog.updateProgress(40);
        // Each 600 ms idle lets the bar's animation run toward the requested value before the
        // asserts read it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        int shown = bar.getProgress();
        assertTrue(shown >= 40);

        // A lower target than the one already shown must not pull the bar back.
        dialog.updateProgress(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(bar.getProgress() >= shown);

        dialog.updateProgress(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(100, bar.getProgress());
        // 600 ms after reaching 100 the dialog is still open, and 600 ms later it has closed, so
        // the close falls within that window.
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(dialog.isShowing());
    }

    /** A dialog used again for the next upload starts from 0 and follows the new steps. */
    @Test
    public void reusedDialogStartsAgainFromZero() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ProgressPercentDialog dialog = new ProgressPercentDialog(activity);
        dialog.setTotal(4);
        dialog.show();
        NumberProgressBar bar = dialog.findViewById(R.id.numberbar1);
        dialog.updateProgress(100);
        // 1200 ms covers both the animation to 100 and the delayed close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertFalse(dialog.isShowing());

        dialog.show();
        // One advance out of four steps must land between 25 and 50; a value left at 100 from the
        // first upload would fail this.
        dialog.advance();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(bar.getProgress() >= 25 && bar.getProgress() < 50);
    }
}
