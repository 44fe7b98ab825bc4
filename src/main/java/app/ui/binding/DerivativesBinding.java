/*
 * Checks that a derivatives question layout, rooted in a LinearLayout, contains its continue
 * button, four check boxes, an inner layout, a divider and a yes/no radio group with two radio
 * buttons. It throws a NullPointerException naming the first id that is not found. bind does the
 * lookups and the cast, while the private constructor keeps only the root as rootLayout, so the
 * binding exposes nothing but the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belvatra.CALOpen.R;

public final class DerivativesBinding {
    public final LinearLayout rootLayout;

    /**
     * bind passes the same cast root as both rootView and rootLayout, and only rootLayout is
     * stored; every other argument is dropped once bind's presence checks have passed.
     */
    private DerivativesBinding(LinearLayout rootView, Button continueButton, CheckBox checkBox4, CheckBox checkBox5, CheckBox checkBox6, CheckBox checkBox7, LinearLayout freeOfChargeLayout, View viewDivider2, LinearLayout rootLayout, RadioButton noRadioButton, RadioButton yesRadioButton, RadioGroup yesNoRadioGroup) {
        this.rootLayout = rootLayout;
    }

    /**
     * Each step sets id before its lookup, so the message names the view that was just not found,
     * in getResourceName's package:type/entry form. Lookups run in a fixed order and stop at the
     * first missing one, which means only that one is reported.
     */
    public static DerivativesBinding bind(View view) {
        int id = R.id.button_continue2_3;
        Button continueButton = view.findViewById(id);
        if (continueButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.cb_derivatives1;
        CheckBox checkBox4 = view.findViewById(id);
        if (checkBox4 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.cb_derivatives2;
        CheckBox checkBox5 = view.findViewById(id);
        if (checkBox5 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.cb_derivatives3;
        CheckBox checkBox6 = view.findViewById(id);
        if (checkBox6 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.cb_derivatives4;
        CheckBox checkBox7 = view.findViewById(id);
        if (checkBox7 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.derivatives_layout;
        LinearLayout freeOfChargeLayout = view.findViewById(id);
        if (freeOfChargeLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.divider3;
        View viewDivider2 = view.findViewById(id);
        if (viewDivider2 == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The root must itself be a LinearLayout, or a ClassCastException is thrown here, which
        // happens only after the seven lookups above have passed; the radio lookups that follow
        // still search from the same root.
        LinearLayout linearLayout = (LinearLayout) view;
        id = R.id.rb_trade_no;
        RadioButton noRadioButton = view.findViewById(id);
        if (noRadioButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.rb_trade_yes;
        RadioButton yesRadioButton = view.findViewById(id);
        if (yesRadioButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.rdg_derivatives_trade;
        RadioGroup yesNoRadioGroup = view.findViewById(id);
        if (yesNoRadioGroup == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // linearLayout fills two parameters, rootView and rootLayout, so both refer to the one
        // root object.
        return new DerivativesBinding(linearLayout, continueButton, checkBox4, checkBox5, checkBox6, checkBox7, freeOfChargeLayout, viewDivider2, linearLayout, noRadioButton, yesRadioButton, yesNoRadioGroup);
    }
}
