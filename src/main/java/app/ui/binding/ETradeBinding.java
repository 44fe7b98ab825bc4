/*
 * Looks up six required child views of an inflated layout by id, each only after the previous one
 * was found. It returns a binding that exposes just the root as a LinearLayout. The first missing
 * id is turned into its resource name and thrown in a NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvatra.CALOpen.R;

public final class ETradeBinding {
    public final LinearLayout rootLayout;

    private ETradeBinding(LinearLayout root, Button buttonContinue, LinearLayout rootLayoutParam,
            RadioButton rbEtradeNo, RadioButton rbEtradeYes,
            RadioGroup rgEtrade, Spinner spinnerSourceCountry, TextView textviewNext) {
        this.rootLayout = rootLayoutParam;
    }

    public static ETradeBinding bind(View view) {
        int id;
        id = R.id.button_continue2_1;
        Button buttonContinue = view.findViewById(id);
        if (buttonContinue != null) {
            // The cast runs after the first lookup succeeds. A root that is not a LinearLayout
            // throws ClassCastException here, unless button_continue2_1 was already missing.
            LinearLayout rootLayout = (LinearLayout) view;
            id = R.id.rb_etrade_no;
            RadioButton rbEtradeNo = view.findViewById(id);
            if (rbEtradeNo != null) {
                id = R.id.rb_etrade_yes;
                RadioButton rbEtradeYes = view.findViewById(id);
                if (rbEtradeYes != null) {
                    id = R.id.rdg_etrade;
                    RadioGroup rgEtrade = view.findViewById(id);
                    if (rgEtrade != null) {
                        id = R.id.spinner_source_country;
                        Spinner spinnerSourceCountry = view.findViewById(id);
                        if (spinnerSourceCountry != null) {
                            id = R.id.textview_next;
                            TextView textviewNext = view.findViewById(id);
                            if (textviewNext != null) {
                                // rootLayout is passed twice, as root and as rootLayoutParam, and
                                // the field is taken from the latter.
                                return new ETradeBinding(rootLayout, buttonContinue, rootLayout, rbEtradeNo, rbEtradeYes, rgEtrade, spinnerSourceCountry, textviewNext);
                            }
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
