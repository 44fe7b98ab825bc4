/*
 * Binds a trade questionnaire layout whose root is a LinearLayout. bind looks up each required
 * child by resource id in a fixed order, and the first id that is not found aborts with a
 * NullPointerException naming it. When every lookup succeeds, the private constructor keeps the
 * eight purpose check boxes, the eight source check boxes, fifteen spinners and the root as public
 * final fields. The continue button, dividers, source layouts and the next text view are only
 * checked for presence. Nothing is assigned after construction, so a binding reflects the views
 * found at bind time.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvatra.CALOpen.R;

/**
 * Instances come only from bind, since the constructor is private, and bind never constructs with
 * a null view, so no field is null.
 */
public final class TradeFormBinding {
    
    /**
     * Filled from R.id.cb_purpose1; cbPurpose2 through cbPurpose8 follow the same pattern with ids
     * cb_purpose2 through cb_purpose8.
     */
    public final CheckBox cbPurpose1;

    public final CheckBox cbPurpose2;

    public final CheckBox cbPurpose3;

    public final CheckBox cbPurpose4;

    public final CheckBox cbPurpose5;

    public final CheckBox cbPurpose6;

    public final CheckBox cbPurpose7;

    public final CheckBox cbPurpose8;

    /**
     * Filled from R.id.cb_source1; cbSource2 through cbSource8 map to cb_source2 through
     * cb_source8 in the same way.
     */
    public final CheckBox cbSource1;

    public final CheckBox cbSource2;

    public final CheckBox cbSource3;

    public final CheckBox cbSource4;

    public final CheckBox cbSource5;

    public final CheckBox cbSource6;

    public final CheckBox cbSource7;

    public final CheckBox cbSource8;
    
    /**
     * The bound root itself, cast to LinearLayout in bind; it is the view passed in, not a child
     * found by id.
     */
    public final LinearLayout rootLayout;

    /**
     * The spinner fields come from ids of the form spinner_trade_*, this one from
     * spinner_trade_age; some field names differ from their ids, such as tradeEduLevelSpinner from
     * spinner_trade_edu_lv.
     */
    public final Spinner tradeAgeSpinner;

    public final Spinner tradeCapitalScaleSpinner;

    public final Spinner tradeEduLevelSpinner;

    public final Spinner tradeExperienceSpinner;

    public final Spinner tradeFExperienceSpinner;

    public final Spinner tradeFrequencySpinner;

    public final Spinner tradeGearingSpinner;

    /**
     * Filled from R.id.spinner_trade_icome, the id spelling that bind looks up.
     */
    public final Spinner tradeIncomeSpinner;

    public final Spinner tradeImpactSpinner;

    /**
     * Comes from spinner_trade_impact1, an id distinct from the one behind tradeImpactSpinner, so
     * the two fields refer to different views.
     */
    public final Spinner tradeImpact1Spinner;

    public final Spinner tradePreferSpinner;

    public final Spinner tradePropertySpinner;

    public final Spinner tradeTimeSpinner;

    public final Spinner tradeTypeSpinner;

    public final Spinner tradeWeightSpinner;
    
    /**
     * Takes every looked-up view in bind's lookup order but stores only the check boxes, the
     * spinners and linearLayout3. rootView, buttonContinue2, the dividers, the four source layouts
     * and textViewNext are accepted and then dropped.
     */
    private TradeFormBinding(LinearLayout rootView, Button buttonContinue2,
            CheckBox cbPurpose1,
            CheckBox cbPurpose2,
            CheckBox cbPurpose3,
            CheckBox cbPurpose4,
            CheckBox cbPurpose5,
            CheckBox cbPurpose6,
            CheckBox cbPurpose7,
            CheckBox cbPurpose8,
            CheckBox cbSource1,
            CheckBox cbSource2,
            CheckBox cbSource3,
            CheckBox cbSource4,
            CheckBox cbSource5,
            CheckBox cbSource6,
            CheckBox cbSource7,
            CheckBox cbSource8,
            View divider3,
            View divider4,
            LinearLayout linearLayout3,
            LinearLayout sourceFirst,
            LinearLayout sourceFourth,
            LinearLayout sourceSecond,
            LinearLayout sourceThird,
            Spinner spinnerTradeAge,
            Spinner spinnerTradeCapitalScale,
            Spinner spinnerTradeEduLv,
            Spinner spinnerTradeExperience,
            Spinner spinnerTradeFExperience,
            Spinner spinnerTradeFrequency,
            Spinner spinnerTradeGearing,
            Spinner spinnerTradeIcome,
            Spinner spinnerTradeImpact,
            Spinner spinnerTradeImpact1,
            Spinner spinnerTradePrefer,
            Spinner spinnerTradeProperty,
            Spinner spinnerTradeTime,
            Spinner spinnerTradeType,
            Spinner spinnerTradeWeight,
            TextView textViewNext) {
        this.cbPurpose1 = cbPurpose1;
        this.cbPurpose2 = cbPurpose2;
        this.cbPurpose3 = cbPurpose3;
        this.cbPurpose4 = cbPurpose4;
        this.cbPurpose5 = cbPurpose5;
        this.cbPurpose6 = cbPurpose6;
        this.cbPurpose7 = cbPurpose7;
        this.cbPurpose8 = cbPurpose8;

        this.cbSource1 = cbSource1;
        this.cbSource2 = cbSource2;
        this.cbSource3 = cbSource3;
        this.cbSource4 = cbSource4;
        this.cbSource5 = cbSource5;
        this.cbSource6 = cbSource6;
        this.cbSource7 = cbSource7;
        this.cbSource8 = cbSource8;

        // rootLayout is taken from linearLayout3 rather than rootView; bind passes the same cast
        // root for both, so either gives the same object.
        rootLayout = linearLayout3;

        tradeAgeSpinner = spinnerTradeAge;
        tradeCapitalScaleSpinner = spinnerTradeCapitalScale;
        tradeEduLevelSpinner = spinnerTradeEduLv;
        tradeExperienceSpinner = spinnerTradeExperience;
        tradeFExperienceSpinner = spinnerTradeFExperience;
        tradeFrequencySpinner = spinnerTradeFrequency;
        tradeGearingSpinner = spinnerTradeGearing;
        tradeIncomeSpinner = spinnerTradeIcome;
        tradeImpactSpinner = spinnerTradeImpact;
        tradeImpact1Spinner = spinnerTradeImpact1;
        tradePreferSpinner = spinnerTradePrefer;
        tradePropertySpinner = spinnerTradeProperty;
        tradeTimeSpinner = spinnerTradeTime;
        tradeTypeSpinner = spinnerTradeType;
        tradeWeightSpinner = spinnerTradeWeight;
        
    }

    /**
     * Fails on the first absent id, so a layout missing several views reports only the earliest
     * one in this order. For example, a layout lacking both cb_source3 and spinner_trade_age
     * reports cb_source3.
     */
    public static TradeFormBinding bind(View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the id whose
        // lookup returned null.
        int id;
        // Breaking out of this block is the only way to reach the throw below; the success path
        // returns from inside it, so code after the block runs only when a view is missing. The
        // label shares its name with the String declared after the block, which Java allows
        // because labels and variables live in separate namespaces.
        missingId:
        {
            // Each step sets id before calling findViewById, which keeps id matched to the view
            // being searched. Setting it after the lookup would make a break report the previous
            // view's id.
            id = R.id.button_continue2_2;
            Button buttonContinue2 = rootView.findViewById(id);
            if (buttonContinue2 == null) {
                break missingId;
            }
            id = R.id.cb_purpose1;
            CheckBox cbPurpose1 = rootView.findViewById(id);
            if (cbPurpose1 == null) {
                break missingId;
            }
            id = R.id.cb_purpose2;
            CheckBox cbPurpose2 = rootView.findViewById(id);
            if (cbPurpose2 == null) {
                break missingId;
            }
            id = R.id.cb_purpose3;
            CheckBox cbPurpose3 = rootView.findViewById(id);
            if (cbPurpose3 == null) {
                break missingId;
            }
            id = R.id.cb_purpose4;
            CheckBox cbPurpose4 = rootView.findViewById(id);
            if (cbPurpose4 == null) {
                break missingId;
            }
            id = R.id.cb_purpose5;
            CheckBox cbPurpose5 = rootView.findViewById(id);
            if (cbPurpose5 == null) {
                break missingId;
            }
            id = R.id.cb_purpose6;
            CheckBox cbPurpose6 = rootView.findViewById(id);
            if (cbPurpose6 == null) {
                break missingId;
            }
            id = R.id.cb_purpose7;
            CheckBox cbPurpose7 = rootView.findViewById(id);
            if (cbPurpose7 == null) {
                break missingId;
            }
            id = R.id.cb_purpose8;
            CheckBox cbPurpose8 = rootView.findViewById(id);
            if (cbPurpose8 == null) {
                break missingId;
            }
            id = R.id.cb_source1;
            CheckBox cbSource1 = rootView.findViewById(id);
            if (cbSource1 == null) {
                break missingId;
            }
            id = R.id.cb_source2;
            CheckBox cbSource2 = rootView.findViewById(id);
            if (cbSource2 == null) {
                break missingId;
            }
            id = R.id.cb_source3;
            CheckBox cbSource3 = rootView.findViewById(id);
            if (cbSource3 == null) {
                break missingId;
            }
            id = R.id.cb_source4;
            CheckBox cbSource4 = rootView.findViewById(id);
            if (cbSource4 == null) {
                break missingId;
            }
            id = R.id.cb_source5;
            CheckBox cbSource5 = rootView.findViewById(id);
            if (cbSource5 == null) {
                break missingId;
            }
            id = R.id.cb_source6;
            CheckBox cbSource6 = rootView.findViewById(id);
            if (cbSource6 == null) {
                break missingId;
            }
            id = R.id.cb_source7;
            CheckBox cbSource7 = rootView.findViewById(id);
            if (cbSource7 == null) {
                break missingId;
            }
            id = R.id.cb_source8;
            CheckBox cbSource8 = rootView.findViewById(id);
            if (cbSource8 == null) {
                break missingId;
            }
            id = R.id.divider3;
            View divider3 = rootView.findViewById(id);
            if (divider3 == null) {
                break missingId;
            }
            id = R.id.divider4;
            View divider4 = rootView.findViewById(id);
            if (divider4 == null) {
                break missingId;
            }
            // Cast with no type check, so rootView must itself be a LinearLayout or a
            // ClassCastException is thrown here, after every earlier lookup has passed.
            // findViewById searches rootView and its descendants, so the later ids still resolve
            // from the same root.
            LinearLayout linearLayout3 = (LinearLayout) rootView;
            id = R.id.source_first;
            LinearLayout sourceFirst = rootView.findViewById(id);
            if (sourceFirst == null) {
                break missingId;
            }
            id = R.id.source_fourth;
            LinearLayout sourceFourth = rootView.findViewById(id);
            if (sourceFourth == null) {
                break missingId;
            }
            id = R.id.source_second;
            LinearLayout sourceSecond = rootView.findViewById(id);
            if (sourceSecond == null) {
                break missingId;
            }
            id = R.id.source_third;
            LinearLayout sourceThird = rootView.findViewById(id);
            if (sourceThird == null) {
                break missingId;
            }
            id = R.id.spinner_trade_age;
            Spinner spinnerTradeAge = rootView.findViewById(id);
            if (spinnerTradeAge == null) {
                break missingId;
            }
            id = R.id.spinner_trade_capital_scale;
            Spinner spinnerTradeCapitalScale = rootView.findViewById(id);
            if (spinnerTradeCapitalScale == null) {
                break missingId;
            }
            id = R.id.spinner_trade_edu_lv;
            Spinner spinnerTradeEduLv = rootView.findViewById(id);
            if (spinnerTradeEduLv == null) {
                break missingId;
            }
            id = R.id.spinner_trade_experience;
            Spinner spinnerTradeExperience = rootView.findViewById(id);
            if (spinnerTradeExperience == null) {
                break missingId;
            }
            id = R.id.spinner_trade_f_experience;
            Spinner spinnerTradeFExperience = rootView.findViewById(id);
            if (spinnerTradeFExperience == null) {
                break missingId;
            }
            id = R.id.spinner_trade_frequency;
            Spinner spinnerTradeFrequency = rootView.findViewById(id);
            if (spinnerTradeFrequency == null) {
                break missingId;
            }
            id = R.id.spinner_trade_gearing;
            Spinner spinnerTradeGearing = rootView.findViewById(id);
            if (spinnerTradeGearing == null) {
                break missingId;
            }
            id = R.id.spinner_trade_icome;
            Spinner spinnerTradeIcome = rootView.findViewById(id);
            if (spinnerTradeIcome == null) {
                break missingId;
            }
            id = R.id.spinner_trade_impact;
            Spinner spinnerTradeImpact = rootView.findViewById(id);
            if (spinnerTradeImpact == null) {
                break missingId;
            }
            id = R.id.spinner_trade_impact1;
            Spinner spinnerTradeImpact1 = rootView.findViewById(id);
            if (spinnerTradeImpact1 == null) {
                break missingId;
            }
            id = R.id.spinner_trade_prefer;
            Spinner spinnerTradePrefer = rootView.findViewById(id);
            if (spinnerTradePrefer == null) {
                break missingId;
            }
            id = R.id.spinner_trade_property;
            Spinner spinnerTradeProperty = rootView.findViewById(id);
            if (spinnerTradeProperty == null) {
                break missingId;
            }
            id = R.id.spinner_trade_time;
            Spinner spinnerTradeTime = rootView.findViewById(id);
            if (spinnerTradeTime == null) {
                break missingId;
            }
            id = R.id.spinner_trade_type;
            Spinner spinnerTradeType = rootView.findViewById(id);
            if (spinnerTradeType == null) {
                break missingId;
            }
            id = R.id.spinner_trade_weight;
            Spinner spinnerTradeWeight = rootView.findViewById(id);
            if (spinnerTradeWeight == null) {
                break missingId;
            }
            // Last lookup; once it succeeds, every required view has been found and the throw
            // after the block cannot be reached.
            id = R.id.textview_next;
            TextView textviewNext = rootView.findViewById(id);
            if (textviewNext == null) {
                break missingId;
            }

            // rootView is cast again for the first argument and linearLayout3 is also passed; both
            // are the same object.
            return new TradeFormBinding((LinearLayout) rootView, buttonContinue2, cbPurpose1, cbPurpose2, cbPurpose3, cbPurpose4, cbPurpose5, cbPurpose6, cbPurpose7, cbPurpose8,
                    cbSource1, cbSource2, cbSource3, cbSource4, cbSource5, cbSource6, cbSource7, cbSource8, divider3, divider4,
                    linearLayout3, sourceFirst, sourceFourth, sourceSecond, sourceThird, spinnerTradeAge, spinnerTradeCapitalScale, spinnerTradeEduLv, spinnerTradeExperience, spinnerTradeFExperience,
                    spinnerTradeFrequency, spinnerTradeGearing, spinnerTradeIcome, spinnerTradeImpact, spinnerTradeImpact1, spinnerTradePrefer, spinnerTradeProperty, spinnerTradeTime, spinnerTradeType, spinnerTradeWeight,
                    textviewNext);
        }
        // getResourceName turns the numeric id into its package:type/entry name. With cb_source3
        // absent, the message ends in the entry cb_source3 rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Matches the exception type DerivativesBinding throws for a missing view, so a caller
        // catching NullPointerException handles both bindings the same way.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
