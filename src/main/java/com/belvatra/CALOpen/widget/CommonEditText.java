package com.belvatra.CALOpen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The free-text fields of the forms (company name, the "other" answers of the questionnaire).
 * Callers use them as plain EditTexts.
 */
public class CommonEditText extends EditText {

    public CommonEditText(Context context) {
        super(context);
    }

    public CommonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
