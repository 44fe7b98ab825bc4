/*
 * Checks that HierarchyRadioGroup keeps a single checked button even when its radio buttons sit
 * inside nested LinearLayouts rather than as direct children. It drives the group both by user
 * clicks and by checkButton, reading the result through getCheckedItemId.
 */
package com.belvatra.CALOpen.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HierarchyRadioGroupTest {

    /** Buttons in different nested rows of one group exclude each other; none checked reads -1. */
    @Test
    public void oneCheckedAcrossNestedRows() {
        Context context = RuntimeEnvironment.getApplication();
        HierarchyRadioGroup group = new HierarchyRadioGroup(context);
        RadioButton[] buttons = new RadioButton[4];
        // Builds two rows of two buttons, so the group's direct children are layouts and the
        // buttons are one level deeper.
        for (int row = 0; row < 2; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 2; col++) {
                RadioButton button = new RadioButton(context);
                // Ids run 100 to 103 by 100 + row * 2 + col; for example row 1, col 0 gives 102,
                // which is buttons[2].
                button.setId(100 + row * 2 + col);
                buttons[row * 2 + col] = button;
                line.addView(button);
            }
            group.addView(line);
        }
        assertEquals(-1, group.getCheckedItemId());

        // The clicks cross rows (buttons[1] is in row 0, buttons[2] in row 1), so exclusion must
        // work across nested parents.
        buttons[1].performClick();
        buttons[2].performClick();
        assertFalse(buttons[1].isChecked());
        assertTrue(buttons[2].isChecked());
        assertEquals(102, group.getCheckedItemId());

        // checkButton is the programmatic path and must clear the button checked by the earlier
        // click, just as a click does.
        group.checkButton(buttons[0]);
        assertFalse(buttons[2].isChecked());
        assertEquals(100, group.getCheckedItemId());
    }
}
