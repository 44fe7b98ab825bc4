/*
 * Collects the personal-details form's widgets under a root view into one object of final public
 * fields for screen code to use. The static bind method looks up each required ID in order and
 * throws a NullPointerException naming the first absent ID. It then casts the root to a
 * LinearLayout and passes everything to the private constructor, which copies the views into
 * fields. No state beyond these references is kept, and each field is the live widget in the tree
 * that was bound.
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
import com.belvatra.CALOpen.widget.AddressEditText;

/**
 * Created only by bind; an instance is valid for the single inflated tree it came from, and its
 * fields keep references to those views for as long as the instance is held.
 */
public final class PersonalInfoBinding {
    /**
     * rootLayout is the root view passed to bind, cast to LinearLayout; it reaches this field
     * through the constructor's rootParentLayout parameter, which bind fills with the same object
     * as the first parameter.
     */
    public final LinearLayout rootLayout;
    public final Button continueButton;
    public final EditText chineseNameText;
    public final EditText chineseLastNameText;
    public final EditText englishNameText;
    public final EditText englishFirstNameText;
    public final EditText idNumberText;
    public final EditText hkIdNumberText;
    public final EditText passportNumberText;
    public final EditText homePhoneText;
    public final EditText mobileNumberText;
    public final EditText emailText;
    public final CheckBox sameAddressCheckBox;
    public final Spinner countrySpinner;
    public final Spinner maritalSpinner;
    public final Spinner sexSpinner;
    public final Spinner mobileCountrySpinner;
    public final Spinner homePhoneCountrySpinner;
    public final Spinner censusSpinner;
    public final Spinner contactSpinner;
    public final Spinner birthLocationSpinner;
    /**
     * birthDateButton is typed as TextView although its ID is button_birth_date, so the layout may
     * place either a TextView or a Button there, since Button extends TextView; callers get only
     * TextView methods through the field.
     */
    public final TextView birthDateButton;
    public final TextView passportLabel;
    /**
     * Both address fields use the app's AddressEditText widget, so the layout must declare that
     * class at edittext_add_census_CAL and edittext_add_contact_CAL, otherwise the typed
     * assignment in bind throws ClassCastException.
     */
    public final AddressEditText censusAddressText;
    public final AddressEditText contactAddressText;

    /**
     * Parameter order must stay in step with the call at the end of bind: neighbours often share a
     * type (ten EditText, eight Spinner, three TextView), so a swapped pair would compile yet put
     * the wrong widget in a field.
     */
    private PersonalInfoBinding(LinearLayout rootLayout, TextView birthDateButton, Button continueButton,
            CheckBox sameAddressCheckBox, AddressEditText censusAddressText, AddressEditText contactAddressText,
            EditText chineseNameText, EditText chineseLastNameText, EditText mobileNumberText, EditText homePhoneText,
            EditText emailText, EditText englishNameText, EditText englishFirstNameText, EditText hkIdNumberText,
            EditText idNumberText, EditText passportNumberText, LinearLayout rootParentLayout, Spinner censusSpinner,
            Spinner contactSpinner, Spinner birthLocationSpinner, Spinner countrySpinner, Spinner homePhoneCountrySpinner,
            Spinner maritalSpinner, Spinner mobileCountrySpinner, Spinner sexSpinner, TextView contactAddressLabel,
            TextView passportLabel) {
        this.birthDateButton = birthDateButton;
        this.continueButton = continueButton;
        this.sameAddressCheckBox = sameAddressCheckBox;
        this.censusAddressText = censusAddressText;
        this.contactAddressText = contactAddressText;
        this.chineseNameText = chineseNameText;
        this.chineseLastNameText = chineseLastNameText;
        this.mobileNumberText = mobileNumberText;
        this.homePhoneText = homePhoneText;
        this.emailText = emailText;
        this.englishNameText = englishNameText;
        this.englishFirstNameText = englishFirstNameText;
        this.hkIdNumberText = hkIdNumberText;
        this.idNumberText = idNumberText;
        this.passportNumberText = passportNumberText;
        // The field is set from rootParentLayout, not the first parameter; bind passes the same
        // cast root for both, so the result is the root view either way.
        this.rootLayout = rootParentLayout;
        this.censusSpinner = censusSpinner;
        this.contactSpinner = contactSpinner;
        this.birthLocationSpinner = birthLocationSpinner;
        this.countrySpinner = countrySpinner;
        this.homePhoneCountrySpinner = homePhoneCountrySpinner;
        this.maritalSpinner = maritalSpinner;
        this.mobileCountrySpinner = mobileCountrySpinner;
        this.sexSpinner = sexSpinner;
        this.passportLabel = passportLabel;
    }

    /**
     * Each lookup goes through findViewById, which searches the root and its descendants and
     * returns the first view with that ID, and is followed by a null check. A view of the wrong
     * class under a correct ID fails earlier with ClassCastException, because the result is cast
     * to the declared local type. The method stops at the first missing ID, so nothing is
     * constructed from a partly found set.
     */
    public static PersonalInfoBinding bind(View root) {
        TextView birthDateButton = root.findViewById(R.id.button_birth_date);
        // getResourceName converts the numeric ID into its full resource name, ending in
        // id/button_birth_date here, so the exception says which layout entry is absent.
        if (birthDateButton == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.button_birth_date));
        Button continueButton = root.findViewById(R.id.button_continue1_2);
        if (continueButton == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.button_continue1_2));
        CheckBox sameAddressCheckBox = root.findViewById(R.id.checkbox_same_add_CAL);
        if (sameAddressCheckBox == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.checkbox_same_add_CAL));
        AddressEditText censusAddressText = root.findViewById(R.id.edittext_add_census_CAL);
        if (censusAddressText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.edittext_add_census_CAL));
        AddressEditText contactAddressText = root.findViewById(R.id.edittext_add_contact_CAL);
        if (contactAddressText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.edittext_add_contact_CAL));
        EditText chineseNameText = root.findViewById(R.id.edittext_chinese_name_CAL);
        if (chineseNameText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.edittext_chinese_name_CAL));
        EditText chineseLastNameText = root.findViewById(R.id.edittext_chinese_name_last_CAL);
        if (chineseLastNameText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.edittext_chinese_name_last_CAL));
        EditText mobileNumberText = root.findViewById(R.id.edittext_customer_mobile_CAL);
        if (mobileNumberText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.edittext_customer_mobile_CAL));
        EditText homePhoneText = root.findViewById(R.id.edittext_customer_phone_home_CAL);
        if (homePhoneText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.edittext_customer_phone_home_CAL));
        EditText emailText = root.findViewById(R.id.edittext_email_CAL);
        if (emailText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.edittext_email_CAL));
        EditText englishNameText = root.findViewById(R.id.edittext_english_name_CAL);
        if (englishNameText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.edittext_english_name_CAL));
        EditText englishFirstNameText = root.findViewById(R.id.edittext_english_name_first_CAL);
        if (englishFirstNameText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.edittext_english_name_first_CAL));
        EditText hkIdNumberText = root.findViewById(R.id.edittext_hk_idnumber);
        if (hkIdNumberText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.edittext_hk_idnumber));
        EditText idNumberText = root.findViewById(R.id.edittext_idnumber_CAL);
        if (idNumberText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.edittext_idnumber_CAL));
        EditText passportNumberText = root.findViewById(R.id.edittext_passportnumber_CAL);
        if (passportNumberText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.edittext_passportnumber_CAL));
        // The root becomes rootLayout by a cast rather than a lookup, so the layout's top-level
        // element must be a LinearLayout; any other type throws ClassCastException here even after
        // all earlier lookups passed.
        LinearLayout rootLayout = (LinearLayout) root;
        Spinner censusSpinner = root.findViewById(R.id.spinner_add_census_CAL);
        if (censusSpinner == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.spinner_add_census_CAL));
        Spinner contactSpinner = root.findViewById(R.id.spinner_add_contact_CAL);
        if (contactSpinner == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.spinner_add_contact_CAL));
        Spinner birthLocationSpinner = root.findViewById(R.id.spinner_birthlocation_CAL);
        if (birthLocationSpinner == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.spinner_birthlocation_CAL));
        Spinner countrySpinner = root.findViewById(R.id.spinner_country_CAL);
        if (countrySpinner == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.spinner_country_CAL));
        Spinner homePhoneCountrySpinner = root.findViewById(R.id.spinner_home_phone_country);
        if (homePhoneCountrySpinner == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.spinner_home_phone_country));
        Spinner maritalSpinner = root.findViewById(R.id.spinner_marital);
        if (maritalSpinner == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.spinner_marital));
        Spinner mobileCountrySpinner = root.findViewById(R.id.spinner_mobile_country);
        if (mobileCountrySpinner == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.spinner_mobile_country));
        Spinner sexSpinner = root.findViewById(R.id.spinner_sex);
        if (sexSpinner == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.spinner_sex));
        // contactAddressLabel is null-checked like every other lookup, so textview_contact_address
        // must exist in the layout for bind to return.
        TextView contactAddressLabel = root.findViewById(R.id.textview_contact_address);
        if (contactAddressLabel == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.textview_contact_address));
        TextView passportLabel = root.findViewById(R.id.tv_passport);
        if (passportLabel == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_passport));
        // rootLayout appears twice in this call, first as the root argument and again as
        // rootParentLayout, which is the one the constructor stores.
        return new PersonalInfoBinding(rootLayout, birthDateButton, continueButton, sameAddressCheckBox,
                censusAddressText, contactAddressText, chineseNameText, chineseLastNameText, mobileNumberText,
                homePhoneText, emailText, englishNameText, englishFirstNameText, hkIdNumberText, idNumberText,
                passportNumberText, rootLayout, censusSpinner, contactSpinner, birthLocationSpinner, countrySpinner,
                homePhoneCountrySpinner, maritalSpinner, mobileCountrySpinner, sexSpinner, contactAddressLabel,
                passportLabel);
    }
}
