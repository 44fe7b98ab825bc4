package com.belvatra.CALOpen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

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
    public void listsTheFourAnswersAndCloses() {
        ActivityController<QAActivity> controller = Robolectric.buildActivity(QAActivity.class).setup();
        QAActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(4, list.getAdapter().getItemCount());

        ((Button) activity.findViewById(R.id.closeButton)).performClick();
        assertTrue(activity.isFinishing());
    }
}
