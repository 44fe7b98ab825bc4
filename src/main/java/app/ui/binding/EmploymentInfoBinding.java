/*
 * Looks up the employment-details form's widgets under a given root view and holds them as final
 * public fields, so screen code can reach each one without repeated findViewById calls. The static
 * bind method does all the work. It searches the tree for each required ID in turn and stops with
 * a NullPointerException naming the first ID it cannot find. It then casts the root itself to a
 * LinearLayout and hands the found views to the private constructor. The object keeps no other
 * state, and its fields point at the live views, so any read or write through them acts on the
 * widgets of that one tree.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.widget.CommonEditText;

/**
 * Instances exist only through bind, since the constructor is private, and each instance is tied
 * to the single view tree it was bound from; a re-inflated layout needs a fresh bind to reach its
 * new views.
 */
public final class EmploymentInfoBinding {
    public final Button continueButton;
    /**
     * The eight source checkboxes come from IDs cb_source1_cal through cb_source8_cal and are
     * stored in the same numeric order, so cbSource1 matches cb_source1_cal and so on up to
     * cbSource8.
     */
    public final CheckBox cbSource1;
    public final CheckBox cbSource2;
    public final CheckBox cbSource3;
    public final CheckBox cbSource4;
    public final CheckBox cbSource5;
    public final CheckBox cbSource6;
    public final CheckBox cbSource7;
    public final CheckBox cbSource8;
    public final LinearLayout employmentLayout;
    /**
     * rootLayout is the very view passed to bind, cast to LinearLayout, not a child found by ID.
     */
    public final LinearLayout rootLayout;
    public final EditText customerPhoneCompany;
    public final EditText customerPhoneExtension;
    public final Spinner companyPhoneCountrySpinner;
    public final Spinner employmentSpinner;
    public final Spinner industrySpinner;
    public final Spinner joinCompanySpinner;
    public final Spinner positionSpinner;
    /**
     * companyName and otherSourceText use the app's CommonEditText type, so the layout must
     * declare that widget class at those IDs or the typed assignment in bind fails with a
     * ClassCastException.
     */
    public final CommonEditText companyName;
    public final CommonEditText otherSourceText;

    /**
     * Parameter order must match the call at the end of bind exactly: many neighbouring parameters
     * share a type (eight CheckBox, seven Spinner, five LinearLayout), so a swap would still
     * compile but wire a field to the wrong widget.
     */
    private EmploymentInfoBinding(LinearLayout root, Button continueButton, CheckBox cbSource1,
            CheckBox cbSource2, CheckBox cbSource3, CheckBox cbSource4, CheckBox cbSource5, CheckBox cbSource6,
            CheckBox cbSource7, CheckBox cbSource8, CommonEditText companyName, EditText customerPhoneCompany,
            EditText customerPhoneExtension, CommonEditText otherSourceText, LinearLayout employmentLayout,
            LinearLayout rootLayout, LinearLayout reasonFirstLayout, LinearLayout reasonFourthLayout,
            LinearLayout reasonSecondLayout, LinearLayout reasonThirdLayout, Spinner companyPhoneCountrySpinner,
            Spinner employmentSpinner, Spinner incomeSpinner, Spinner industrySpinner, Spinner joinCompanySpinner,
            Spinner positionSpinner, Spinner propertySpinner, TextView nextText) {
        this.continueButton = continueButton;
        this.cbSource1 = cbSource1;
        this.cbSource2 = cbSource2;
        this.cbSource3 = cbSource3;
        this.cbSource4 = cbSource4;
        this.cbSource5 = cbSource5;
        this.cbSource6 = cbSource6;
        this.cbSource7 = cbSource7;
        this.cbSource8 = cbSource8;
        this.employmentLayout = employmentLayout;
        this.rootLayout = rootLayout;
        this.customerPhoneCompany = customerPhoneCompany;
        this.customerPhoneExtension = customerPhoneExtension;
        this.companyPhoneCountrySpinner = companyPhoneCountrySpinner;
        this.employmentSpinner = employmentSpinner;
        this.industrySpinner = industrySpinner;
        this.joinCompanySpinner = joinCompanySpinner;
        this.positionSpinner = positionSpinner;
        this.companyName = companyName;
        this.otherSourceText = otherSourceText;
    }

    /**
     * Resolves each widget with findViewById, which searches the root and its descendants and
     * returns the first match, then checks the result for null. Because the lookup result is cast
     * to the declared local type, a view present under the right ID but of the wrong class fails
     * with ClassCastException at the assignment, before the null check. The first missing ID ends
     * the method with a NullPointerException, so later lookups are never attempted and no partly
     * filled binding is returned.
     */
    public static EmploymentInfoBinding bind(View root) {
        Button continueButton = root.findViewById(R.id.button_continue1_3);
        // getResourceName turns the integer ID into its full resource name, ending in
        // id/button_continue1_3 here, so the exception message identifies the exact layout entry
        // that is absent.
        if (continueButton == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.button_continue1_3));
        CheckBox cb1 = root.findViewById(R.id.cb_source1_cal);
        if (cb1 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.cb_source1_cal));
        CheckBox cb2 = root.findViewById(R.id.cb_source2_cal);
        if (cb2 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.cb_source2_cal));
        CheckBox cb3 = root.findViewById(R.id.cb_source3_cal);
        if (cb3 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.cb_source3_cal));
        CheckBox cb4 = root.findViewById(R.id.cb_source4_cal);
        if (cb4 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.cb_source4_cal));
        CheckBox cb5 = root.findViewById(R.id.cb_source5_cal);
        if (cb5 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.cb_source5_cal));
        CheckBox cb6 = root.findViewById(R.id.cb_source6_cal);
        if (cb6 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.cb_source6_cal));
        CheckBox cb7 = root.findViewById(R.id.cb_source7_cal);
        if (cb7 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.cb_source7_cal));
        CheckBox cb8 = root.findViewById(R.id.cb_source8_cal);
        if (cb8 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.cb_source8_cal));
        CommonEditText company = root.findViewById(R.id.edittext_company_name_emp);
        if (company == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.edittext_company_name_emp));
        EditText phoneCompany = root.findViewById(R.id.edittext_customer_phone_company_CAL);
        if (phoneCompany == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.edittext_customer_phone_company_CAL));
        EditText phoneExt = root.findViewById(R.id.edittext_customer_phone_extension_CAL);
        if (phoneExt == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.edittext_customer_phone_extension_CAL));
        CommonEditText otherText = root.findViewById(R.id.et_source_others_cal);
        if (otherText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.et_source_others_cal));
        LinearLayout employmentLayout = root.findViewById(R.id.layout_employment);
        if (employmentLayout == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.layout_employment));
        // The root is cast rather than searched for, so the layout's top-level view must be a
        // LinearLayout; any other root type throws ClassCastException here, after the lookups
        // above have already passed.
        LinearLayout rootLayout = (LinearLayout) root;
        // The reason layouts, the income and property spinners and textview_next are null-checked
        // just like every other lookup, so they must also be present in the layout for bind to
        // return.
        LinearLayout reason1 = root.findViewById(R.id.reason_first);
        if (reason1 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.reason_first));
        // Lookups run in alphabetical order of ID name, which is why reason_fourth is checked
        // before reason_second; the constructor call below passes them in that same first, fourth,
        // second, third order.
        LinearLayout reason4 = root.findViewById(R.id.reason_fourth);
        if (reason4 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.reason_fourth));
        LinearLayout reason2 = root.findViewById(R.id.reason_second);
        if (reason2 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.reason_second));
        LinearLayout reason3 = root.findViewById(R.id.reason_third);
        if (reason3 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.reason_third));
        Spinner phoneCountrySpinner = root.findViewById(R.id.spinner_company_phone_country);
        if (phoneCountrySpinner == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.spinner_company_phone_country));
        Spinner employmentSpinner = root.findViewById(R.id.spinner_employment);
        if (employmentSpinner == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.spinner_employment));
        Spinner incomeSpinner = root.findViewById(R.id.spinner_income_CAL);
        if (incomeSpinner == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.spinner_income_CAL));
        Spinner industrySpinner = root.findViewById(R.id.spinner_industry_CAL);
        if (industrySpinner == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.spinner_industry_CAL));
        Spinner joinSpinner = root.findViewById(R.id.spinner_join_company);
        if (joinSpinner == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.spinner_join_company));
        Spinner positionSpinner = root.findViewById(R.id.spinner_position);
        if (positionSpinner == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.spinner_position));
        Spinner propertySpinner = root.findViewById(R.id.spinner_property_CAL);
        if (propertySpinner == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.spinner_property_CAL));
        TextView nextText = root.findViewById(R.id.textview_next);
        if (nextText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.textview_next));
        // rootLayout is passed twice, as the constructor's root and as its rootLayout argument, so
        // both refer to the view given to bind.
        return new EmploymentInfoBinding(rootLayout, continueButton, cb1, cb2, cb3, cb4, cb5, cb6, cb7, cb8,
                company, phoneCompany, phoneExt, otherText, employmentLayout, rootLayout, reason1, reason4, reason2,
                reason3, phoneCountrySpinner, employmentSpinner, incomeSpinner, industrySpinner, joinSpinner,
                positionSpinner, propertySpinner, nextText);
    }
}
