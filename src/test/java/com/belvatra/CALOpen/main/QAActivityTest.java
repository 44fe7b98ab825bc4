/*
 * Opens QAActivity, checks that its list has four rows and that each row's ImageView ends up with
 * a drawable, then clicks the close button and expects the activity to be finishing. Rows are
 * scrolled into view one at a time because the layout manager returns views only for positions
 * that are laid out.
 */
package com.belvatra.CALOpen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvatra.CALOpen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QAActivityTest {

    /** The Q&A list shows its four pictures, and the close button leaves it. */
    @Test
    public void listsTheFourAnswersAndCloses() throws Exception {
        ActivityController<QAActivity> controller = Robolectric.buildActivity(QAActivity.class).setup();
        QAActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(4, list.getAdapter().getItemCount());
        // Each row shows its picture, which Glide loads off the main thread.
        for (int row = 0; row < 4; row++) {
            list.scrollToPosition(row);
            // Up to 100 waits of 20 ms; idling the main looper each time delivers the image load's
            // result to the view.
            for (int i = 0; i < 100 && picture(list, row) == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(picture(list, row));
        }

        ((Button) activity.findViewById(R.id.closeButton)).performClick();
        assertTrue(activity.isFinishing());
    }

    private static Drawable picture(RecyclerView list, int row) {
        View view = list.getLayoutManager().findViewByPosition(row);
        // A row not yet laid out gives null, the same as an empty ImageView, so the wait loop
        // covers both cases; the cast expects each row's view to be the ImageView itself.
        return view == null ? null : ((ImageView) view).getDrawable();
    }
}
