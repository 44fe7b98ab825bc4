package com.belvatra.CALOpen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit at any depth below it (in rows of nested layouts), where
 * RadioGroup only sees its direct children: checking one button unchecks every other button of
 * the group.
 */
public class HierarchyRadioGroup extends LinearLayout {
    private int checkedId = View.NO_ID;
    private boolean updating;

    private final CompoundButton.OnCheckedChangeListener checkedListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    if (updating) {
                        return;
                    }
                    if (isChecked) {
                        checkButton((RadioButton) button);
                    } else if (button.getId() == checkedId) {
                        checkedId = View.NO_ID;
                    }
                }
            };

    public HierarchyRadioGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public HierarchyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The id of the checked button, or -1 when none is. */
    public int getCheckedItemId() {
        return checkedId;
    }

    /** Checks the button and unchecks the others of the group. */
    public void checkButton(RadioButton button) {
        updating = true;
        for (RadioButton other : buttons(this, new java.util.ArrayList<RadioButton>())) {
            other.setChecked(other == button);
        }
        updating = false;
        checkedId = button.getId();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        for (RadioButton button : buttons(child, new java.util.ArrayList<RadioButton>())) {
            button.setOnCheckedChangeListener(checkedListener);
            if (button.isChecked()) {
                checkButton(button);
            }
        }
    }

    private static java.util.List<RadioButton> buttons(View view, java.util.List<RadioButton> found) {
        if (view instanceof RadioButton) {
            found.add((RadioButton) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                buttons(group.getChildAt(i), found);
            }
        }
        return found;
    }
}
