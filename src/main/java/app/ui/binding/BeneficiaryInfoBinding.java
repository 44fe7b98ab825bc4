/*
 * Resolves every required child view of an inflated form layout and gathers them in one object,
 * failing fast when any is absent. The static bind method looks up 56 views by resource id in a
 * fixed order, and each lookup runs only when the one before it returned a non-null view. When all
 * are found, it passes them to the private constructor together with the root view, which appears
 * twice. The constructor keeps the root, the same-address checkbox and the contact address field
 * as public fields. When a lookup returns null, control falls out to a single throw that turns the
 * last id tried into its resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.widget.AddressEditText;

/**
 * Instances come only from bind, because the constructor is private. A returned instance therefore
 * means every looked-up view was present and had its declared type. Callers reach the hierarchy
 * through the three final public fields, which are set once per bind call.
 */
public final class BeneficiaryInfoBinding {
    /**
     * Holds the view found under et_add_contact_L, typed as the custom AddressEditText widget. A
     * plain EditText under that id would make bind throw ClassCastException at the local
     * assignment, not the missing-view exception.
     */
    public final AddressEditText addressContact;
    /**
     * Is the very view passed to bind, cast to LinearLayout. It is the same object that arrives as
     * the constructor's first argument.
     */
    public final LinearLayout rootLayout;
    /**
     * Holds the CheckBox found under checkbox_same_add_L, which is the fourth lookup in bind. Any
     * CheckBox subclass placed under that id also satisfies it.
     */
    public final CheckBox checkboxSameAddress;

    /**
     * Receives 58 views in a fixed positional order: the root, the 56 looked-up children, and the
     * root again as rootLayoutParam, which sits between the section layouts and the radio buttons.
     * Many neighbouring parameters share a type: twenty EditText, twelve RadioButton, six
     * RadioGroup and six Spinner. Swapping two of them in the call at the end of bind still
     * compiles. For example, exchanging etAddCensus and etAddContact, both AddressEditText, would
     * leave addressContact holding the census field. This list and that call must be edited
     * together.
     */
    private BeneficiaryInfoBinding(LinearLayout root, LinearLayout beneficiary_info_layout, TextView et_birthday,
            Button continueButton, CheckBox checkbox_same_add, AddressEditText et_add_census,
            AddressEditText et_add_contact, EditText et_chinese_name, EditText et_chinese_name_last,
            EditText et_company_name, EditText et_company_position,
            EditText et_customer_mobile, EditText et_customer_phone_company,
            EditText et_customer_phone_extension, EditText et_customer_phone_home,
            EditText et_email, EditText et_employer_name, EditText et_english_name_first,
            EditText et_english_name, EditText et_idnumber, EditText et_passportnumber,
            EditText et_pep, EditText et_position, EditText et_profitin,
            EditText et_relation, EditText et_relation_holder,
            EditText et_shareholder_name, LinearLayout layout_company, LinearLayout layout_institution,
            LinearLayout layout_pep, LinearLayout layout_profitin, LinearLayout layout_relation,
            LinearLayout rootLayoutParam, RadioButton rb_beneficiary_no, RadioButton rb_beneficiary_yes,
            RadioButton rb_company_no, RadioButton rb_company_yes,
            RadioButton rb_institution_no, RadioButton rb_institution_yes,
            RadioButton rb_pep_no, RadioButton rb_pep_yes,
            RadioButton rb_profitin_no, RadioButton rb_profitin_yes,
            RadioButton rb_relation_no, RadioButton rb_relation_yes,
            RadioGroup rdg_beneficiary, RadioGroup rdg_company, RadioGroup rdg_institution,
            RadioGroup rdg_pep, RadioGroup rdg_profitin, RadioGroup rdg_relation,
            Spinner spinner_birthlocation, Spinner spinner_company_phone_country,
            Spinner spinner_country, Spinner spinner_home_phone_country,
            Spinner spinner_mobile_country, Spinner spinner_sex,
            TextView textview_contact_address) {
        this.checkboxSameAddress = checkbox_same_add;
        this.addressContact = et_add_contact;
        // The field is filled from rootLayoutParam rather than root. In bind's call both arguments
        // are the same cast view, so either gives the same object.
        this.rootLayout = rootLayoutParam;
    }

    /**
     * Expects the root of an already-inflated layout; a null view throws NullPointerException at
     * the first findViewById. Each findViewById checks the view itself and then its descendants,
     * and returns null when nothing matches. If two descendants share an id, the first one found
     * in the traversal wins. The generic result is cast to the local's declared type, so a view of
     * another type under an id throws ClassCastException. The method either returns a fully
     * populated binding or throws; it never returns null.
     */
    public static BeneficiaryInfoBinding bind(View view) {
        // Tracks the id of the lookup in progress. It is reassigned right before each
        // findViewById. When a lookup returns null and control falls past every closing brace, it
        // therefore still names the failing view for the exception message.
        int id;
        // Checked first. If beneficiary_info_layout is absent, no other lookup runs and the
        // exception names this id, even when later views are also missing.
        id = R.id.beneficiary_info_layout;
        LinearLayout beneficiaryInfoLayout = view.findViewById(id);
        // Every test here and below continues only on success, and no level has an else branch. A
        // single null anywhere skips all remaining lookups and lands on the throw after the
        // outermost block. Only the first missing id in this order is ever reported.
        if (beneficiaryInfoLayout != null) {
            // btn_birthday_L is read as a TextView. Any TextView subclass, Button included,
            // satisfies this lookup, while a view that is not a TextView throws ClassCastException
            // here.
            id = R.id.btn_birthday_L;
            TextView btnBirthday = view.findViewById(id);
            if (btnBirthday != null) {
                // button_continue2_4 must resolve to a Button or a subclass of it. It is the third
                // lookup, so its absence is reported only if the two views before it exist.
                id = R.id.button_continue2_4;
                Button buttonContinue = view.findViewById(id);
                if (buttonContinue != null) {
                    // The CheckBox kept as checkboxSameAddress is resolved here, before either
                    // address field. A missing checkbox is reported ahead of missing address
                    // views.
                    id = R.id.checkbox_same_add_L;
                    CheckBox checkboxSameAdd = view.findViewById(id);
                    if (checkboxSameAdd != null) {
                        // et_add_census_L and et_add_contact_L must both be AddressEditText
                        // instances. If both are missing, only the census id appears in the
                        // message, because it is tried first.
                        id = R.id.et_add_census_L;
                        AddressEditText etAddCensus = view.findViewById(id);
                        if (etAddCensus != null) {
                            // The view found here is the one kept in addressContact. Its lookup
                            // runs only after the census field has been found.
                            id = R.id.et_add_contact_L;
                            AddressEditText etAddContact = view.findViewById(id);
                            if (etAddContact != null) {
                                // From here, twenty EditText lookups run in the same order as the
                                // constructor's EditText parameters, from et_chinese_name_L to
                                // et_shareholder_name. Any EditText subclass, including
                                // AddressEditText, placed under one of these ids passes the type
                                // check.
                                id = R.id.et_chinese_name_L;
                                EditText etChineseName = view.findViewById(id);
                                if (etChineseName != null) {
                                    id = R.id.et_chinese_name_last_L;
                                    EditText etChineseNameLast = view.findViewById(id);
                                    if (etChineseNameLast != null) {
                                        // Some ids carry the _L suffix and others, such as
                                        // et_company_name and et_pep, do not. Each constant must
                                        // match the id declared in the layout exactly; otherwise
                                        // findViewById returns null and bind throws.
                                        id = R.id.et_company_name;
                                        EditText etCompanyName = view.findViewById(id);
                                        if (etCompanyName != null) {
                                            id = R.id.et_company_position;
                                            EditText etCompanyPosition = view.findViewById(id);
                                            if (etCompanyPosition != null) {
                                                id = R.id.et_customer_mobile_L;
                                                EditText etCustomerMobile = view.findViewById(id);
                                                if (etCustomerMobile != null) {
                                                    id = R.id.et_customer_phone_company_L;
                                                    EditText etCustomerPhoneCompany = view.findViewById(id);
                                                    if (etCustomerPhoneCompany != null) {
                                                        id = R.id.et_customer_phone_extension_L;
                                                        EditText etCustomerPhoneExtension = view.findViewById(id);
                                                        if (etCustomerPhoneExtension != null) {
                                                            id = R.id.et_customer_phone_home_L;
                                                            EditText etCustomerPhoneHome = view.findViewById(id);
                                                            if (etCustomerPhoneHome != null) {
                                                                // Worked case: suppose the layout lacks et_email_L.
                                                                // The fourteen lookups before it succeed, id is left
                                                                // equal to R.id.et_email_L, and the test below
                                                                // fails. The message then reads "Missing required
                                                                // view with ID: " followed by a name of the form
                                                                // "<package>:id/et_email_L".
                                                                id = R.id.et_email_L;
                                                                EditText etEmail = view.findViewById(id);
                                                                if (etEmail != null) {
                                                                    id = R.id.et_employer_name;
                                                                    EditText etEmployerName = view.findViewById(id);
                                                                    if (etEmployerName != null) {
                                                                        id = R.id.et_english_name_first_L;
                                                                        EditText etEnglishNameFirst = view.findViewById(id);
                                                                        if (etEnglishNameFirst != null) {
                                                                            id = R.id.et_english_name_L;
                                                                            EditText etEnglishName = view.findViewById(id);
                                                                            if (etEnglishName != null) {
                                                                                id = R.id.et_idnumber_L;
                                                                                EditText etIdNumber = view.findViewById(id);
                                                                                if (etIdNumber != null) {
                                                                                    id = R.id.et_passportnumber_L;
                                                                                    EditText etPassportNumber = view.findViewById(id);
                                                                                    if (etPassportNumber != null) {
                                                                                        // et_pep is looked up as a plain EditText here. The
                                                                                        // LinearLayout layout_pep and the radio group
                                                                                        // rdg_pep are separate ids resolved later, so each
                                                                                        // must exist independently.
                                                                                        id = R.id.et_pep;
                                                                                        EditText etPep = view.findViewById(id);
                                                                                        if (etPep != null) {
                                                                                            id = R.id.et_position;
                                                                                            EditText etPosition = view.findViewById(id);
                                                                                            if (etPosition != null) {
                                                                                                id = R.id.et_profitin;
                                                                                                EditText etProfitIn = view.findViewById(id);
                                                                                                if (etProfitIn != null) {
                                                                                                    id = R.id.et_relation;
                                                                                                    EditText etRelation = view.findViewById(id);
                                                                                                    if (etRelation != null) {
                                                                                                        id = R.id.et_relation_holder_L;
                                                                                                        EditText etRelationHolder = view.findViewById(id);
                                                                                                        if (etRelationHolder != null) {
                                                                                                            // et_shareholder_name is the last of the twenty
                                                                                                            // EditText lookups. It must be found before any of
                                                                                                            // the section layouts is checked.
                                                                                                            id = R.id.et_shareholder_name;
                                                                                                            EditText etShareholderName = view.findViewById(id);
                                                                                                            if (etShareholderName != null) {
                                                                                                                // Five section layouts follow, each read as a
                                                                                                                // LinearLayout: layout_company, layout_institution,
                                                                                                                // layout_pep, layout_profitin and layout_relation. A
                                                                                                                // ViewGroup of another kind under any of these ids
                                                                                                                // throws ClassCastException.
                                                                                                                id = R.id.layout_company;
                                                                                                                LinearLayout layoutCompany = view.findViewById(id);
                                                                                                                if (layoutCompany != null) {
                                                                                                                    id = R.id.layout_institution;
                                                                                                                    LinearLayout layoutInstitution = view.findViewById(id);
                                                                                                                    if (layoutInstitution != null) {
                                                                                                                        id = R.id.layout_pep;
                                                                                                                        LinearLayout layoutPep = view.findViewById(id);
                                                                                                                        if (layoutPep != null) {
                                                                                                                            id = R.id.layout_profitin;
                                                                                                                            LinearLayout layoutProfitIn = view.findViewById(id);
                                                                                                                            if (layoutProfitIn != null) {
                                                                                                                                id = R.id.layout_relation;
                                                                                                                                LinearLayout layoutRelation = view.findViewById(id);
                                                                                                                                if (layoutRelation != null) {
                                                                                                                                    // The root is cast here, only after the first 31
                                                                                                                                    // lookups succeed. A root that is not a LinearLayout
                                                                                                                                    // throws ClassCastException at this point, but a
                                                                                                                                    // missing view among those 31 is reported first. No
                                                                                                                                    // lookup happens on this step, so id still holds
                                                                                                                                    // R.id.layout_relation. That is harmless, because a
                                                                                                                                    // failed cast throws instead of falling through to
                                                                                                                                    // the message.
                                                                                                                                    LinearLayout rootLayoutParam = (LinearLayout) view;
                                                                                                                                    // Twelve radio buttons follow as no/yes pairs for
                                                                                                                                    // beneficiary, company, institution, pep, profitin
                                                                                                                                    // and relation, with no before yes in every pair.
                                                                                                                                    // This is the same order the constructor expects.
                                                                                                                                    id = R.id.rb_beneficiary_no;
                                                                                                                                    RadioButton rbBeneficiaryNo = view.findViewById(id);
                                                                                                                                    if (rbBeneficiaryNo != null) {
                                                                                                                                        id = R.id.rb_beneficiary_yes;
                                                                                                                                        RadioButton rbBeneficiaryYes = view.findViewById(id);
                                                                                                                                        if (rbBeneficiaryYes != null) {
                                                                                                                                            id = R.id.rb_company_no;
                                                                                                                                            RadioButton rbCompanyNo = view.findViewById(id);
                                                                                                                                            if (rbCompanyNo != null) {
                                                                                                                                                id = R.id.rb_company_yes;
                                                                                                                                                RadioButton rbCompanyYes = view.findViewById(id);
                                                                                                                                                if (rbCompanyYes != null) {
                                                                                                                                                    id = R.id.rb_institution_no;
                                                                                                                                                    RadioButton rbInstitutionNo = view.findViewById(id);
                                                                                                                                                    if (rbInstitutionNo != null) {
                                                                                                                                                        id = R.id.rb_institution_yes;
                                                                                                                                                        RadioButton rbInstitutionYes = view.findViewById(id);
                                                                                                                                                        if (rbInstitutionYes != null) {
                                                                                                                                                            id = R.id.rb_pep_no;
                                                                                                                                                            RadioButton rbPepNo = view.findViewById(id);
                                                                                                                                                            if (rbPepNo != null) {
                                                                                                                                                                id = R.id.rb_pep_yes;
                                                                                                                                                                RadioButton rbPepYes = view.findViewById(id);
                                                                                                                                                                if (rbPepYes != null) {
                                                                                                                                                                    id = R.id.rb_profitin_no;
                                                                                                                                                                    RadioButton rbProfitinNo = view.findViewById(id);
                                                                                                                                                                    if (rbProfitinNo != null) {
                                                                                                                                                                        id = R.id.rb_profitin_yes;
                                                                                                                                                                        RadioButton rbProfitinYes = view.findViewById(id);
                                                                                                                                                                        if (rbProfitinYes != null) {
                                                                                                                                                                            id = R.id.rb_relation_no;
                                                                                                                                                                            RadioButton rbRelationNo = view.findViewById(id);
                                                                                                                                                                            if (rbRelationNo != null) {
                                                                                                                                                                                id = R.id.rb_relation_yes;
                                                                                                                                                                                RadioButton rbRelationYes = view.findViewById(id);
                                                                                                                                                                                if (rbRelationYes != null) {
                                                                                                                                                                                    // Six RadioGroups follow in the same order as the
                                                                                                                                                                                    // button pairs. bind checks only that each id
                                                                                                                                                                                    // resolves somewhere under the root. It does not
                                                                                                                                                                                    // check that a radio button sits inside the group
                                                                                                                                                                                    // with the matching name.
                                                                                                                                                                                    id = R.id.rdg_beneficiary;
                                                                                                                                                                                    RadioGroup rdgBeneficiary = view.findViewById(id);
                                                                                                                                                                                    if (rdgBeneficiary != null) {
                                                                                                                                                                                        id = R.id.rdg_company;
                                                                                                                                                                                        RadioGroup rdgCompany = view.findViewById(id);
                                                                                                                                                                                        if (rdgCompany != null) {
                                                                                                                                                                                            id = R.id.rdg_institution;
                                                                                                                                                                                            RadioGroup rdgInstitution = view.findViewById(id);
                                                                                                                                                                                            if (rdgInstitution != null) {
                                                                                                                                                                                                id = R.id.rdg_pep;
                                                                                                                                                                                                RadioGroup rdgPep = view.findViewById(id);
                                                                                                                                                                                                if (rdgPep != null) {
                                                                                                                                                                                                    id = R.id.rdg_profitin;
                                                                                                                                                                                                    RadioGroup rdgProfitin = view.findViewById(id);
                                                                                                                                                                                                    if (rdgProfitin != null) {
                                                                                                                                                                                                        id = R.id.rdg_relation;
                                                                                                                                                                                                        RadioGroup rdgRelation = view.findViewById(id);
                                                                                                                                                                                                        if (rdgRelation != null) {
                                                                                                                                                                                                            // Six Spinner lookups follow, from
                                                                                                                                                                                                            // spinner_birthlocation_L to spinner_sex_L, matching
                                                                                                                                                                                                            // the constructor's six adjacent Spinner parameters
                                                                                                                                                                                                            // in order.
                                                                                                                                                                                                            id = R.id.spinner_birthlocation_L;
                                                                                                                                                                                                            Spinner spinnerBirthlocation = view.findViewById(id);
                                                                                                                                                                                                            if (spinnerBirthlocation != null) {
                                                                                                                                                                                                                id = R.id.spinner_company_phone_country_L;
                                                                                                                                                                                                                Spinner spinnerCompanyPhoneCountry = view.findViewById(id);
                                                                                                                                                                                                                if (spinnerCompanyPhoneCountry != null) {
                                                                                                                                                                                                                    id = R.id.spinner_country_L;
                                                                                                                                                                                                                    Spinner spinnerCountry = view.findViewById(id);
                                                                                                                                                                                                                    if (spinnerCountry != null) {
                                                                                                                                                                                                                        id = R.id.spinner_home_phone_country_L;
                                                                                                                                                                                                                        Spinner spinnerHomePhoneCountry = view.findViewById(id);
                                                                                                                                                                                                                        if (spinnerHomePhoneCountry != null) {
                                                                                                                                                                                                                            id = R.id.spinner_mobile_country_L;
                                                                                                                                                                                                                            Spinner spinnerMobileCountry = view.findViewById(id);
                                                                                                                                                                                                                            if (spinnerMobileCountry != null) {
                                                                                                                                                                                                                                id = R.id.spinner_sex_L;
                                                                                                                                                                                                                                Spinner spinnerSex = view.findViewById(id);
                                                                                                                                                                                                                                if (spinnerSex != null) {
                                                                                                                                                                                                                                    // textview_contact_address is the final lookup. Only
                                                                                                                                                                                                                                    // when it is found does control reach the return;
                                                                                                                                                                                                                                    // otherwise its id is the one reported.
                                                                                                                                                                                                                                    id = R.id.textview_contact_address;
                                                                                                                                                                                                                                    TextView textviewContactAddress = view.findViewById(id);
                                                                                                                                                                                                                                    if (textviewContactAddress != null) {
                                                                                                                                                                                                                                        // The cast view is passed first as root and again,
                                                                                                                                                                                                                                        // through rootLayoutParam, in the slot after
                                                                                                                                                                                                                                        // layoutRelation. The arguments are positional and
                                                                                                                                                                                                                                        // must mirror the constructor's parameter order one
                                                                                                                                                                                                                                        // to one.
                                                                                                                                                                                                                                        return new BeneficiaryInfoBinding((LinearLayout) view, beneficiaryInfoLayout, btnBirthday, buttonContinue, checkboxSameAdd, etAddCensus, etAddContact, etChineseName, etChineseNameLast, etCompanyName, etCompanyPosition, etCustomerMobile, etCustomerPhoneCompany, etCustomerPhoneExtension, etCustomerPhoneHome, etEmail, etEmployerName, etEnglishNameFirst, etEnglishName, etIdNumber, etPassportNumber, etPep, etPosition, etProfitIn, etRelation, etRelationHolder, etShareholderName, layoutCompany, layoutInstitution, layoutPep, layoutProfitIn, layoutRelation, rootLayoutParam, rbBeneficiaryNo, rbBeneficiaryYes, rbCompanyNo, rbCompanyYes, rbInstitutionNo, rbInstitutionYes, rbPepNo, rbPepYes, rbProfitinNo, rbProfitinYes, rbRelationNo, rbRelationYes, rdgBeneficiary, rdgCompany, rdgInstitution, rdgPep, rdgProfitin, rdgRelation, spinnerBirthlocation, spinnerCompanyPhoneCountry, spinnerCountry, spinnerHomePhoneCountry, spinnerMobileCountry, spinnerSex, textviewContactAddress);
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the int id into a
        // "package:type/entry" string. If the id had no resource entry, it would throw
        // Resources.NotFoundException, and that exception would replace the one below.
        String missingId = view.getResources().getResourceName(id);
        // The failure is an unchecked NullPointerException, so callers of bind need not declare
        // it. For example, a missing rdg_pep gives "Missing required view with ID:
        // <package>:id/rdg_pep".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
