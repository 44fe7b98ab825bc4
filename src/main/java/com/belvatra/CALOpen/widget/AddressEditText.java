package com.belvatra.CALOpen.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The address fields of the personal-details and beneficiary steps (edittext_add_census_CAL,
 * edittext_add_contact_CAL). Callers use them as plain EditTexts.
 */
public class AddressEditText extends CommonEditText {

    public AddressEditText(Context context) {
        super(context);
    }

    public AddressEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
