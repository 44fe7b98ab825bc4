/*
 * Shows and edits the credit-account data step: a read-only identity block, editable contact and
 * employer fields, a reason-for-opening radio group and nine source-of-funds checkboxes. It runs
 * in two modes chosen in onCreate: an account mode driven by the parent step fragment's account
 * queries, and a search-data mode, set when an OpenAccountData arrives in the arguments. Field
 * values come from three places: the stored MODEL_CREDIT_DATA row, a queried account row, or the
 * passed OpenAccountData. A consent lookup sets consentValid, which both enables the contact and
 * job fields and decides whether they must be filled. Confirm then either writes the form to the
 * database through SubmitTask, after a version-report call succeeds, or copies it back into
 * openData through SaveTask.
 */
package app.account.credit;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.DBTool.BaseModel;
import com.belvatra.CALOpen.DBTool.models.MODEL_CREDIT_DATA;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.gson.Gson_Consent;
import com.belvatra.CALOpen.gson.Gson_QueryAccount_Row;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.object.UserInfo;
import com.belvatra.CALOpen.utils.AreaSpinnerHelper;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.DropdownHelper;
import com.belvatra.CALOpen.utils.HintDialogUtil;
import com.belvatra.CALOpen.utils.PayloadCodec;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.google.gson.Gson;

import account.questionnaire.AnswerSet;
import account.questionnaire.SingleChoiceAnswer;
import app.account.task.AppVersionReportTask;
import app.account.task.BaseApiTask;
import app.account.task.VersionCheckTask2;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The fragment is the listener for every source-of-funds checkbox except the no-job box, and for
 * the reason radio group. The two onCheckedChanged overloads keep sourceCodes and reasonCodes in
 * step with the widgets, so any code that checks a box or button also updates the encoded answers.
 */
public class CreditDataFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Adapter for the account spinner over the plain list of account strings handed in through the
     * arguments.
     */
    private class AccountSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

        private ArrayList<String> items;
        private Context context;

        public AccountSpinnerAdapter(Context context, ArrayList<String> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list reports zero rows, so the spinner shows nothing and does not throw.
            return (items != null) ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a new row is inflated on every call, so no recycled view
            // is reused.
            convertView = LayoutInflater.from(context).inflate(R.layout.getdropdownview, null);
            TextView tv = convertView.findViewById(R.id.tv_getdropdownview);
            tv.setText(getItem(position).toString());
            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The closed spinner uses a different layout from the drop-down rows, with its own
            // text view id.
            convertView = LayoutInflater.from(context).inflate(R.layout.spinner_item_view, null);
            TextView tv = convertView.findViewById(R.id.tv_getView);
            tv.setText(getItem(position).toString());
            // With a single account the text is grayed, which matches onActivityCreated disabling
            // the spinner when it has fewer than two items.
            if (getCount() == 1) {
                tv.setTextColor(context.getResources().getColor(R.color.gray));
            }
            return convertView;
        }
    }

    /**
     * Non-null only in search-data mode. fillFromAccountData reads it and SaveTask writes the
     * edited form back into the same object.
     */
    private OpenAccountData openData;
    private EditText reasonText, sourceText, mobileEdit,homePhoneEdit, emergencyContact, emergencyTel, companyAddress, companyNameEdit, companyPhone;
    private Spinner accountSpinner, companyDutySpinner,companyCitySpinner, companyAreaSpinner, liveCountrySpinner;
    /**
     * dataLoaded makes onPreLoad fill from the model at most once. passingSearchData selects
     * between the account mode and the search-data mode and is kept across instance state saves.
     */
    private boolean dataLoaded = false, passingSearchData = false;
    private TextView idText, nameText, sexText, birthText, censusAddressText, contactAddressText;
    private CheckBox salaryBox, inheritBox, investmentBox, depositBox, rentBox, businessBox,pensionBox, otherSourceBox, companyStockBox, noJobBox;
    private RadioGroup reasonGroup;
    /**
     * Nine slots, one per checkbox, numbered 1 to 9 in onCheckedChanged. A slot number is not the
     * submitted code: slot 8 carries code "13" and slot 9 carries code "8", as set in
     * onCreateView.
     */
    private AnswerSet sourceCodes;
    /**
     * Holds one reason number (1, 2, 3 or 6 to 10) plus free text that is used when the choice is
     * the other-reason button.
     */
    private SingleChoiceAnswer reasonCodes;
    private DropdownHelper spinnerHelper;
    /**
     * Loaded once in onCreate for the current group name. Its fields are addressed by index: 3 is
     * the selected account, 11 to 19 are the contact and employer values, and 20 is the encoded
     * answer payload.
     */
    private MODEL_CREDIT_DATA creditModel;
    private ArrayList<String> accountList;
    /**
     * Cast from getParentFragment in onCreate. It supplies account queries, the queried row
     * (getRow2), the account and open types, and step navigation.
     */
    private CreditOpenStepFragment parentFragment;
    private UserGroup userGroup;
    /**
     * Built in onCreateView over the company city and area spinners. Its matchAddressArea result
     * is what lands in the company address field.
     */
    private AreaSpinnerHelper cityAreaHelper;
    /**
     * These layouts and lines are hidden together by setNoJob when the no-job box is ticked.
     */
    private LinearLayout companyAddressLayout;
    private View companyAddressLine;
    private View dutyLayout;
    private View dutyLine;
    private ImageView noJobHint;

    /**
     * Only the first call fills the form from the stored model; every later call does nothing.
     */
    @Override
    public void onPreLoad() {
        if (!dataLoaded) {
            dataLoaded = true;
            fillFromModel();
        }
    }

    @Override
    public void refreshData() {
        // Re-runs the identity comparison against the values held in the secure store.
        checkIdentity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onActivityCreated when the fragment is rebuilt without its account list.
        outState.putBoolean("isPassingSearchData", passingSearchData);
    }

    /**
     * Fills the form from a queried account row. The no-job box is unticked first, and
     * setNoJob(false) clears the company fields, so this step must run before the company values
     * are written or they would be wiped. If the career title is "7", ticking the box afterwards
     * runs setNoJob(true), which overwrites the company name and address with "無" and the phone
     * with "--".
     */
    private void fillFromRow(Gson_QueryAccount_Row.Row row) {
        noJobBox.setChecked(false);
        idText.setText(row.getSSN());
        nameText.setText(row.getName());
        String sex = row.getSex();
        // "M" shows as 男 and "F" as 女; any other value is shown as it came in.
        if (sex.equals("M")) {
            sex = "男";
        } else if (sex.equals("F")) {
            sex = "女";
        }
        sexText.setText(sex);
        birthText.setText(row.getBirthday());
        censusAddressText.setText(row.getResidenceAddr());
        contactAddressText.setText(row.getContactAddr());
        mobileEdit.setText(row.getMobile1());
        // The contact telephone is preferred. The residence telephone is used only when the
        // contact telephone is empty.
        homePhoneEdit.setText(!TextUtils.isEmpty(row.getContactTel()) ? row.getContactTel() : row.getResidenceTel());
        companyNameEdit.setText(row.getCareerOrg());
        companyPhone.setText(row.getCompanyTel());
        companyAddress.setText(cityAreaHelper.matchAddressArea(row.getCareerAddress()));
        // The duty spinner is matched by code here, not by label. When indexOfCode returns -1 the
        // spinner falls back to position 0, which validateInput treats as unselected.
        int pos = spinnerHelper.indexOfCode(row.getCareerTitle(),
                spinnerHelper.getJobCodeOptions());
        if (pos != -1) {
            companyDutySpinner.setSelection(pos);
        } else {
            companyDutySpinner.setSelection(0);
        }
        // "7" is also the default code that SaveTask hands to lookupCode, so a title of "7" is
        // taken to mean no employer.
        if (TextUtils.equals(row.getCareerTitle(), "7")) {
            noJobBox.setChecked(true);
        }
        emergencyContact.setText(row.getUrgentName1());
        emergencyTel.setText(row.getUrgentTel1());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Wires the account spinner and picks the fill path for the mode. It runs after onCreate
        // and onCreateView, so the views and accountList are already set.
        super.onActivityCreated(savedInstanceState);

        // no account list (e.g. after recreation): restore the saved flag and leave
        if (accountList == null) {
            // onCreate clears the arguments after reading them, so a recreated fragment finds
            // accountList null. It only restores the mode flag and leaves the screen.
            passingSearchData = savedInstanceState.getBoolean("isPassingSearchData");
            mainActivity.goBack();
            return;
        }

        AccountSpinnerAdapter spinnerAdapter = new AccountSpinnerAdapter(mainActivity, accountList);
        accountSpinner.setAdapter(spinnerAdapter);
        // disable the spinner and its background when there are fewer than two items
        if (accountList != null && accountList.size() < 2) {
            accountSpinner.setEnabled(false);
            accountSpinner.setBackground(null);
        }
        // In account mode every account selection triggers a parent query, and the result comes
        // back through the refresh callback registered below under this class's simple name.
        if (!passingSearchData) {
            accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Spinner also reports its initial selection after the adapter is set, so this
                    // fires once without user input and loads the first account.
                    parentFragment.queryAccount(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            parentFragment.registerCallback(CreditDataFragment.class.getSimpleName(), new CreditOpenStepFragment.StepCallback() {

                @Override
                public void refresh() {
                    // Field filling is posted to the handler so it runs after the current callback
                    // returns. The consent check starts right away for the account now selected.
                    final Gson_QueryAccount_Row.Row row = parentFragment.getRow2();
                    if (row != null) {
                        new Handler().post(new Runnable() {

                            @Override
                            public void run() {
                                fillFromRow(row);
                            }
                        });
                        checkConsent(accountSpinner.getSelectedItemPosition());
                    }
                }

            });
            // Restoring the saved account selection from the model can itself fire onItemSelected
            // and so start a query for that account.
            fillSpinnerFromModel();
        } else {
            // 由搜尋帳戶傳資料的新增符合資格戶
            checkConsent(0);

            /*
             * 將傳入的帳戶資料填入，並依據簽署紀錄決定是否開放相關填寫資料
             */
            if (openData != null) {
                // Fills the identity, contact, employer and answer fields from the passed
                // OpenAccountData.
                fillFromAccountData();
            }

        }
    }

    /**
     * Passed to the mismatch dialog in checkIdentity. Besides dismissing the dialog, it sets the
     * parent back to step 1.
     */
    private DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            parentFragment.setStep(1);
        }
    };

    /**
     * Compares the stored id number, name and census address with what is on screen and lists the
     * labels that differ. A stored value that is empty is skipped, so it never counts as a
     * mismatch. Example: if the id and the address differ but the name matches, msg becomes
     * 『身分證號』、『戶籍地』. Nothing happens without an account list or while the id text is empty.
     */
    private void checkIdentity() {
        if (accountList != null && !TextUtils.isEmpty(idText.getText())) {
            store.getSecureString("birthday");

            String name = store.getSecureString("name");
            String address = store.getSecureString("address");
            String idno = store.getSecureString("idno");

            StringBuilder msg = new StringBuilder();
            if (!TextUtils.isEmpty(idno) && !idno.equals(idText.getText().toString())) {
                msg.append("『身分證號』");
            }
            if (!TextUtils.isEmpty(name) && !name.equals(nameText.getText().toString())) {
                // The 、 separator goes in only when a label is already present, so the list never
                // starts with one.
                if (msg.length() > 0) {
                    msg.append("、");
                }
                msg.append("『姓名』");
            }
            if (!TextUtils.isEmpty(address) && !address.equals(censusAddressText.getText().toString())) {
                if (msg.length() > 0) {
                    msg.append("、");
                }
                msg.append("『戶籍地』");
            }
            // The dialog appears only when at least one label was added.
            if (msg.length() > 0) {
                // 上傳證件與帳戶資料不符
                AppDialogs.showTwoButtonDialog(mainActivity, "資料不符", "您所上傳之證件非帳戶持有人，不符合項目:" + msg.toString() + "，請確認後重新上傳", "繼續", "重新上傳", null, dismissListener, false, true);
            }
        }
    }

    /**
     * Returns false at the first failing rule, after showing a toast for it. The two free-text
     * values are copied into the answer holders first, so the checks and any later encoding see
     * the current text.
     */
    private boolean validateInput() {
        reasonCodes.setText(reasonText.getText().toString().trim());
        sourceCodes.setOtherText(sourceText.getText().toString().trim());

        // 國家別驗證
        if (liveCountrySpinner.getSelectedItemPosition() < 0) {
            ToastUtils.showToast(mainActivity, "居住國家未選擇");
            return false;
        }

        // 工作資料與連絡電話驗證
        if (consentValid) {
            if (TextUtils.isEmpty(homePhoneEdit.getText().toString().trim())) {
                ToastUtils.showToast(mainActivity, "連絡電話未填寫");
                return false;
            }

            if (TextUtils.isEmpty(mobileEdit.getText().toString().trim())) {
                ToastUtils.showToast(mainActivity, "手機號碼未填寫");
                return false;
            }

            // With no job ticked, setNoJob has already filled the company fields with placeholders
            // and hidden the duty and address rows, so their checks are skipped.
            if (!noJobBox.isChecked()) {
                if (TextUtils.isEmpty(companyNameEdit.getText().toString().trim())) {
                    ToastUtils.showToast(mainActivity, "服務機構未填寫完整");
                    return false;
                }

                // Position 0 of the duty list is treated as unselected; setNoJob and fillFromRow
                // both use it as the empty state.
                if (companyDutySpinner.getSelectedItemPosition() < 1) {
                    ToastUtils.showToast(mainActivity, "擔任職務未填寫完整");
                    return false;
                }

                if (TextUtils.isEmpty(companyPhone.getText().toString().trim())) {
                    ToastUtils.showToast(mainActivity, "機構電話未填寫完整");
                    return false;
                }

                // Position 0 in either the city or the area spinner counts as not chosen, and the
                // street text must be non-empty as well.
                if (companyCitySpinner.getSelectedItemPosition() == 0 ||
                        companyAreaSpinner.getSelectedItemPosition() == 0 ||
                        TextUtils.isEmpty(companyAddress.getText().toString().trim())) {
                    ToastUtils.showToast(mainActivity, "機構地址未填寫完整");
                    return false;
                }
            }

            if (TextUtils.isEmpty(emergencyContact.getText().toString().trim())) {
                ToastUtils.showToast(mainActivity, "緊急聯絡人未填寫");
                return false;
            }

            if (TextUtils.isEmpty(emergencyTel.getText().toString().trim())) {
                ToastUtils.showToast(mainActivity, "緊急聯絡人電話未填寫");
                return false;
            }

            if (TextUtils.isEmpty(emergencyTel.getText().toString().trim())) {
                ToastUtils.showToast(mainActivity, "緊急聯絡人電話未填寫");
                return false;
            }
        }

        // 開戶原因驗證
        if (getCheckedIndex(reasonGroup) < 1) {
            ToastUtils.showToast(mainActivity, "開戶原因未選擇");
            return false;
        } else if (getCheckedIndex(reasonGroup) == 8 && TextUtils.isEmpty(reasonText.getText().toString().trim())) {
            ToastUtils.showToast(mainActivity, "開戶原因—其他，請填文字敘述");
            return false;
        }

        // 資金來源驗證
        if (TextUtils.isEmpty(sourceCodes.toString().trim())) {
            ToastUtils.showToast(mainActivity, "資金來源未選擇");
            return false;
        } else if (otherSourceBox.isChecked() && TextUtils.isEmpty(sourceText.getText().toString().trim())) {
            ToastUtils.showToast(mainActivity, "資金來源—其他，請填文字敘述");
            return false;
        }

        return true;
    }

    /**
     * Maps each source checkbox to its slot in sourceCodes. For example, ticking companyStockBox
     * sets slot 8, whose code is "13". Unticking the other box hides its text field and clears
     * both the text and the stored other text, so old text is not encoded later.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == salaryBox) {
            sourceCodes.setFlag(1, isChecked);
        } else if (buttonView == inheritBox) {
            sourceCodes.setFlag(2, isChecked);
        } else if (buttonView == investmentBox) {
            sourceCodes.setFlag(3, isChecked);
        } else if (buttonView == depositBox) {
            sourceCodes.setFlag(4, isChecked);
        } else if (buttonView == rentBox) {
            sourceCodes.setFlag(5, isChecked);
        } else if (buttonView == businessBox) {
            sourceCodes.setFlag(6, isChecked);
        } else if (buttonView == pensionBox) {
            sourceCodes.setFlag(7, isChecked);
        } else if (buttonView == companyStockBox) {
            sourceCodes.setFlag(8, isChecked);
        } else if (buttonView == otherSourceBox) {
            sourceCodes.setFlag(9, isChecked);
            if (isChecked) {
                sourceText.setVisibility(View.VISIBLE);
                sourceText.requestFocus();
            } else {
                sourceText.setVisibility(View.GONE);
                sourceText.setText("");
                sourceCodes.setOtherText("");
            }
        }
    }

    /**
     * Maps the checked button id to a reason number; 4 and 5 are never used. The other button
     * returns early so its text field stays visible. Every other known button falls through to
     * clear and hide that field. An unknown id, such as the -1 reported when the group is cleared,
     * leaves the state unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_reason_investment:
                reasonCodes.setChoice(1);
                break;
            case R.id.rb_reason_funds:
                reasonCodes.setChoice(2);
                break;
            case R.id.rb_reason_other:
                reasonCodes.setChoice(3);
                reasonText.setVisibility(View.VISIBLE);
                reasonText.requestFocus();
                return;
            case R.id.rb_reason_regular:
                reasonCodes.setChoice(6);
                break;
            case R.id.rb_reason_wealth:
                reasonCodes.setChoice(7);
                break;
            case R.id.rb_reason_idle_funds:
                reasonCodes.setChoice(8);
                break;
            case R.id.rb_reason_tax_reduction:
                reasonCodes.setChoice(9);
                break;
            case R.id.rb_reason_education:
                reasonCodes.setChoice(10);
                break;
            default:
                return;
        }
        reasonText.setText("");
        reasonText.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before onCreateView, so the answer holders, the helper and the mode flag are ready
        // when the views are wired and labelled.
        super.onCreate(savedInstanceState);

        userGroup = UserGroup.getInstance();
        parentFragment = (CreditOpenStepFragment) getParentFragment();

        creditModel = new MODEL_CREDIT_DATA();
        // Fills creditModel from the stored record keyed by the group name; onPreLoad and
        // fillSpinnerFromModel read it later.
        dbHelper.searchByID(creditModel, userGroup.getGroupName());

        // Nine slots, one for each source-of-funds checkbox.
        sourceCodes = new AnswerSet(9);
        reasonCodes = new SingleChoiceAnswer();
        spinnerHelper = new DropdownHelper(mainActivity, app.getPrefs());

        if (getArguments() != null) {
            // Both values are read once. A parcelable under "UserData" switches the fragment to
            // search-data mode.
            accountList = getArguments().getStringArrayList("accountList");
            // 由搜尋帳戶傳資料的新增符合資格戶
            openData = getArguments().getParcelable("UserData");
            if (openData != null) {
                passingSearchData = true;
                mainActivity.logAnalyticsEvent("信用三合一_補件_基本資料");
            }
            // The arguments are cleared after reading, which leads onActivityCreated to the
            // go-back branch if the fragment is recreated.
            getArguments().clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The views are looked up here and kept in fields. Everything else in the class assumes
        // they are non-null.
        View root = inflater.inflate(R.layout.fragment_credit_data, container, false);

        accountSpinner = root.findViewById(R.id.spinner_accounts);

        idText = root.findViewById(R.id.text_id);
        nameText = root.findViewById(R.id.text_name);
        applyCustomFont(nameText);
        sexText = root.findViewById(R.id.text_sex);
        birthText = root.findViewById(R.id.text_birth);
        censusAddressText = root.findViewById(R.id.text_add_census);
        applyCustomFont(censusAddressText);
        contactAddressText = root.findViewById(R.id.text_add_contact);
        applyCustomFont(contactAddressText);

        mobileEdit = root.findViewById(R.id.et_phone_mobile);
        homePhoneEdit = root.findViewById(R.id.et_phone_home);
        liveCountrySpinner = root.findViewById(R.id.spinner_live_country);

        reasonGroup = root.findViewById(R.id.radiogroup_reason);
        reasonText = root.findViewById(R.id.et_reason);
        // editorActionListener comes from the base fragment; both free-text fields share it.
        reasonText.setOnEditorActionListener(editorActionListener);
        sourceText = root.findViewById(R.id.et_source);
        sourceText.setOnEditorActionListener(editorActionListener);
        salaryBox = root.findViewById(R.id.checkbox_salary);
        inheritBox = root.findViewById(R.id.checkbox_inherit);
        investmentBox = root.findViewById(R.id.checkbox_investment);
        depositBox = root.findViewById(R.id.checkbox_deposit);
        rentBox = root.findViewById(R.id.checkbox_rent);
        businessBox = root.findViewById(R.id.checkbox_business);
        pensionBox = root.findViewById(R.id.checkbox_pension);
        otherSourceBox = root.findViewById(R.id.checkbox_other);
        companyStockBox = root.findViewById(R.id.checkbox_company_stock);

        // The nine source boxes and the reason group all go to this fragment's listener methods.
        // The no-job box gets its own listener below.
        salaryBox.setOnCheckedChangeListener(this);
        inheritBox.setOnCheckedChangeListener(this);
        investmentBox.setOnCheckedChangeListener(this);
        depositBox.setOnCheckedChangeListener(this);
        rentBox.setOnCheckedChangeListener(this);
        businessBox.setOnCheckedChangeListener(this);
        pensionBox.setOnCheckedChangeListener(this);
        otherSourceBox.setOnCheckedChangeListener(this);
        companyStockBox.setOnCheckedChangeListener(this);
        reasonGroup.setOnCheckedChangeListener(this);

        noJobBox = root.findViewById(R.id.checkbox_no_job);

        companyNameEdit = root.findViewById(R.id.et_company_name);
        companyPhone = root.findViewById(R.id.et_company_tel);
        companyDutySpinner = root.findViewById(R.id.spinner_company_duty);

        emergencyContact = root.findViewById(R.id.et_emergency_contact);
        emergencyTel = root.findViewById(R.id.et_emergency_tel);

        companyCitySpinner = root.findViewById(R.id.spinner_company_city);
        companyAreaSpinner = root.findViewById(R.id.spinner_company_area);
        companyAddress = root.findViewById(R.id.et_company_address);
        applyCustomFont(companyAddress);

        // 無機構資訊說明圖標
        noJobHint = root.findViewById(R.id.img_no_job_description);
        // The hint icon opens the hint dialog, anchored on the icon itself.
        noJobHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HintDialogUtil.show(mainActivity, noJobHint, 1, null);
            }
        });
        companyAddressLayout = root.findViewById(R.id.company_address_layout);
        companyAddressLine = root.findViewById(R.id.company_address_layout_line);
        dutyLayout = root.findViewById(R.id.duty_layout);
        dutyLine = root.findViewById(R.id.duty_layout_line);
        // 無機構工作勾選事件
        noJobBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setNoJob(isChecked);
            }
        });

        // The helper owns the city and area spinners and their options, using the credit spinner
        // row layout.
        cityAreaHelper = new AreaSpinnerHelper(mainActivity,
                companyCitySpinner, companyAreaSpinner, 2,
                R.layout.spinner_item_credit);

        // The layout has to be set before the setup calls below so they use this row layout.
        spinnerHelper.setSpinnerLayout(R.layout.spinner_item_credit);

        spinnerHelper.setupCountrySpinner(liveCountrySpinner);
        // The duty spinner shows the job-code option labels. Code lookups elsewhere use the same
        // option list, so positions match.
        spinnerHelper.setSpinnerOptions(companyDutySpinner, spinnerHelper.getJobCodeOptions());

        // Each option gets its slot, its submitted code and a label taken from the checkbox text.
        // The slot order matches onCheckedChanged and the flag loops in the fill methods.
        sourceCodes.addOption(1, "1", salaryBox.getText().toString().trim());
        sourceCodes.addOption(2, "2", inheritBox.getText().toString().trim());
        sourceCodes.addOption(3, "3", investmentBox.getText().toString().trim());
        sourceCodes.addOption(4, "4", depositBox.getText().toString().trim());
        sourceCodes.addOption(5, "5", rentBox.getText().toString().trim());
        sourceCodes.addOption(6, "6", businessBox.getText().toString().trim());
        sourceCodes.addOption(7, "7", pensionBox.getText().toString().trim());
        // 公司股票選項代碼為13
        sourceCodes.addOption(8, "13", companyStockBox.getText().toString().trim());
        sourceCodes.addOption(9, "8", otherSourceBox.getText().toString().trim());

        // Labels for choices 1, 2, 3 and 6 to 10, read from the radio button texts. No labels
        // exist for 4 and 5.
        reasonCodes.setLabel(1, ((RadioButton) root.findViewById(R.id.rb_reason_investment)).getText().toString().trim());
        reasonCodes.setLabel(2, ((RadioButton) root.findViewById(R.id.rb_reason_funds)).getText().toString().trim());
        reasonCodes.setLabel(3, ((RadioButton) root.findViewById(R.id.rb_reason_other)).getText().toString().trim());
        reasonCodes.setLabel(6, ((RadioButton) root.findViewById(R.id.rb_reason_regular)).getText().toString().trim());
        reasonCodes.setLabel(7, ((RadioButton) root.findViewById(R.id.rb_reason_wealth)).getText().toString().trim());
        reasonCodes.setLabel(8, ((RadioButton) root.findViewById(R.id.rb_reason_idle_funds)).getText().toString().trim());
        reasonCodes.setLabel(9, ((RadioButton) root.findViewById(R.id.rb_reason_tax_reduction)).getText().toString().trim());
        reasonCodes.setLabel(10, ((RadioButton) root.findViewById(R.id.rb_reason_education)).getText().toString().trim());

        Button button_confirm = root.findViewById(R.id.button_confirm);
        if (passingSearchData) {
            // In search-data mode the button reads 儲存, because it saves into openData instead of
            // submitting.
            button_confirm.setText("儲存");
        }
        button_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty account list shows a toast and leaves the screen without validating.
                if (accountList.size() > 0) {
                    // input validation
                    if (validateInput()) {
                        if (!passingSearchData) {
                            UserInfo ui;
                            // The selected account string is looked up as a user code. When no
                            // user matches, the group's first user is used instead.
                            if (userGroup.findUserByCode(accountList.get(accountSpinner.getSelectedItemPosition())) != null) {
                                ui = userGroup.findUserByCode(accountList.get(accountSpinner.getSelectedItemPosition()));
                            } else {
                                ui = userGroup.getFirstUser();
                            }
                            // The report task runs with the open type, the group name and the
                            // user's account id. Only when it succeeds is the submit request
                            // recorded and SubmitTask started; a successful submit moves the
                            // parent to step 3.
                            new AppVersionReportTask(mainActivity, app, new BaseApiTask.TaskCallback() {

                                @Override
                                public void onSuccess(Object result) {
                                    Gson_QueryAccount_Row.Row row2 = parentFragment.getRow2();
                                    // The mobile number and name come from the parent's queried
                                    // row, not from the form.
                                    submitRequestWithType("20", userGroup.getGroupName(), row2.getMobile1(), row2.getName(), parentFragment.getAccountType(), parentFragment.getOpenType());

                                    new SubmitTask(mainActivity, userGroup.getGroupName(), accountSpinner.getSelectedItem().toString(), new BaseApiTask.TaskCallback() {

                                        @Override
                                        public void onSuccess(Object result) {
                                            if (parentFragment != null) {
                                                parentFragment.setStep(3);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Object result) {
                                        }

                                    }).execute();
                                }

                                @Override
                                public void onFailure(Object result) {
                                    try {
                                        // Expects a JSON string shaped Result.Error.Msg and shows
                                        // Msg in a dialog. Any other shape throws inside the try,
                                        // and no dialog is shown.
                                        JSONObject jObj = new JSONObject((String) result);
                                        jObj = jObj.getJSONObject("Result").getJSONObject("Error");
                                        String message = jObj.getString("Msg");
                                        AppDialogs.showOneButtonDialog(mainActivity, "錯誤訊息", message, "確認", null, true, true);
                                    } catch (Exception e) {
                                    }
                                }
                            }).execute(parentFragment.getOpenType(), userGroup.getGroupName(), ui.accountId);
                        } else {
                            // Search-data mode skips the report and the database write and only
                            // copies the form into openData.
                            new SaveTask(mainActivity).execute();
                        }
                    }
                } else {
                    ToastUtils.showToast(mainActivity, "無有效信用戶帳號");
                    mainActivity.goBack();
                }
            }

        });

        return root;
    }

    /**
     * Finds the user for the given account position, with the first-user fallback, and looks up
     * its signing record with the "S010" argument. A non-empty agree date enables the contact and
     * employer fields. An empty date, a parse failure or a failed request disables them, and a
     * failed request also shows a toast.
     */
    private void checkConsent(final int position) {
        if (accountList != null && accountList.size() > 0) {
            UserInfo ui;
            if (userGroup.findUserByCode(accountList.get(position)) != null) {
                ui = userGroup.findUserByCode(accountList.get(position));
            } else {
                ui = userGroup.getFirstUser();
            }
            new VersionCheckTask2(mainActivity, new BaseApiTask.TaskCallback() {

                @Override
                public void onSuccess(Object result) {
                    String json = (String) result;
                    try {
                        Gson gson = new Gson();
                        Gson_Consent gson_consent = gson.fromJson(json, Gson_Consent.class);
                        String agreeDate = gson_consent.getResult().getData().getRow().getAgreeDate();
                        if (!TextUtils.isEmpty(agreeDate)) {
                            // Enabling is posted to the handler, while the disabling paths run
                            // directly inside the callback.
                            new Handler().post(new Runnable() {

                                @Override
                                public void run() {
                                    setFieldsEnabled(true);
                                }
                            });
                        } else {
                            setFieldsEnabled(false);
                        }
                    } catch (Exception e) {
                        setFieldsEnabled(false);
                    }
                }

                @Override
                public void onFailure(Object result) {
                    ToastUtils.showToast(mainActivity, "取得簽署紀錄失敗");
                    setFieldsEnabled(false);
                }

            }, "S010", ui).execute();
        }
    }

    /**
     * Written only by setFieldsEnabled. validateInput, SaveTask and SubmitTask read it to decide
     * what is required and what gets stored.
     */
    private boolean consentValid = false;

    /**
     * Sets consentValid and switches each contact and employer field between enabled with black
     * text and disabled with gray text.
     */
    private void setFieldsEnabled(boolean isEnabled) {
        consentValid = isEnabled;

        noJobBox.setEnabled(isEnabled);
        noJobBox.setTextColor(isEnabled ? mainActivity.getResources().getColor(R.color.black) : mainActivity.getResources().getColor(R.color.gray));

        mobileEdit.setEnabled(isEnabled);
        mobileEdit.setTextColor(isEnabled ? mainActivity.getResources().getColor(R.color.black) : mainActivity.getResources().getColor(R.color.gray));

        homePhoneEdit.setEnabled(isEnabled);
        homePhoneEdit.setTextColor(isEnabled ? mainActivity.getResources().getColor(R.color.black) : mainActivity.getResources().getColor(R.color.gray));

        companyNameEdit.setEnabled(isEnabled);
        companyNameEdit.setTextColor(isEnabled ? mainActivity.getResources().getColor(R.color.black) : mainActivity.getResources().getColor(R.color.gray));

        companyPhone.setEnabled(isEnabled);
        companyPhone.setTextColor(isEnabled ? mainActivity.getResources().getColor(R.color.black) : mainActivity.getResources().getColor(R.color.gray));

        companyAddress.setEnabled(isEnabled);
        companyAddress.setTextColor(isEnabled ? mainActivity.getResources().getColor(R.color.black) : mainActivity.getResources().getColor(R.color.gray));

        companyCitySpinner.setEnabled(isEnabled);
        // A spinner's text color is reached through its selected view, which is null before the
        // spinner has laid out a row; in that case only the enabled state changes.
        if (companyCitySpinner.getSelectedView() != null) {
            ((TextView) companyCitySpinner.getSelectedView()).setTextColor(isEnabled ? mainActivity.getResources().getColor(R.color.black) : mainActivity.getResources().getColor(R.color.gray));
        }

        companyAreaSpinner.setEnabled(isEnabled);
        if (companyAreaSpinner.getSelectedView() != null) {
            ((TextView) companyAreaSpinner.getSelectedView()).setTextColor(isEnabled ? mainActivity.getResources().getColor(R.color.black) : mainActivity.getResources().getColor(R.color.gray));
        }

        companyDutySpinner.setEnabled(isEnabled);
        if (companyDutySpinner.getSelectedView() != null) {
            ((TextView) companyDutySpinner.getSelectedView()).setTextColor(isEnabled ? mainActivity.getResources().getColor(R.color.black) : mainActivity.getResources().getColor(R.color.gray));
        }

        emergencyContact.setEnabled(isEnabled);
        emergencyContact.setTextColor(isEnabled ? mainActivity.getResources().getColor(R.color.black) : mainActivity.getResources().getColor(R.color.gray));

        emergencyTel.setEnabled(isEnabled);
        emergencyTel.setTextColor(isEnabled ? mainActivity.getResources().getColor(R.color.black) : mainActivity.getResources().getColor(R.color.gray));
    }

    /**
     * Field 3 holds the account text that SubmitTask saved. It is matched against the spinner
     * rows, and an empty value leaves the current selection.
     */
    private void fillSpinnerFromModel() {
        String spinnerText = creditModel.fields[3].value;
        if (!TextUtils.isEmpty(spinnerText)) {
            accountSpinner.setSelection(findSpinnerPosition(accountSpinner, spinnerText));
        }
    }

    /**
     * Returns the first row equal to value, or 0 when none matches. Example: rows ["A", "B"] with
     * value "B" give 1, and value "C" gives 0.
     */
    private int findSpinnerPosition(Spinner spinner, String value) {
        int pos = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(value)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Fills the form from the stored model using field indices 11 to 20, the same indices
     * SubmitTask writes. Empty stored values leave the widgets as they are.
     */
    private void fillFromModel() {
        if (creditModel != null) {
            String mobile = creditModel.fields[11].value;
            if (!TextUtils.isEmpty(mobile)) {
                mobileEdit.setText(mobile);
            }
            String homePhone = creditModel.fields[12].value;
            if (!TextUtils.isEmpty(homePhone)) {
                homePhoneEdit.setText(homePhone);
            }

            String liveCountry = creditModel.fields[13].value;
            if (!TextUtils.isEmpty(liveCountry)) {
                // The country is stored as a code, so it is matched with indexOfCode against the
                // country options.
                liveCountrySpinner.setSelection(spinnerHelper.indexOfCode(liveCountry,
                        spinnerHelper.getCntyOptions()));
            }

            String companyName = creditModel.fields[14].value;
            String companyTel = creditModel.fields[15].value;
            String companyAddr = creditModel.fields[16].value;
            String job = creditModel.fields[17].value;
            // SubmitTask stores "無" as the job when the no-job box was ticked. Ticking it here
            // runs setNoJob, and the stored company fields are not applied.
            if (TextUtils.equals(job, "無")) {
                noJobBox.setChecked(true);
            } else {
                if (!TextUtils.isEmpty(job)) {
                    // The job is stored as the spinner label, so it is matched with indexOfLabel
                    // here, while fillFromRow matches by code.
                    int pos = spinnerHelper.indexOfLabel(job,
                            spinnerHelper.getJobCodeOptions());
                    companyDutySpinner.setSelection(pos);
                }

                if (!TextUtils.isEmpty(companyName)) {
                    companyNameEdit.setText(companyName);
                }

                if (!TextUtils.isEmpty(companyTel)) {
                    companyPhone.setText(companyTel);
                }

                if (!TextUtils.isEmpty(companyAddr)) {
                    companyAddress.setText(cityAreaHelper.matchAddressArea(companyAddr));
                }
            }

            String contact = creditModel.fields[18].value;
            if (!TextUtils.isEmpty(contact)) {
                emergencyContact.setText(contact);
            }

            String contactTel = creditModel.fields[19].value;
            if (!TextUtils.isEmpty(contactTel)) {
                emergencyTel.setText(contactTel);
            }

            // Field 20 is decoded into a temporary OpenAccountData to get the income-source and
            // reason answers.
            String payload = creditModel.fields[20].value;
            if (!TextUtils.isEmpty(payload)) {
                OpenAccountData data = new OpenAccountData();
                PayloadCodec.parseEncodedFields(data, payload);

                sourceCodes.loadAnswers(data.incomeSources);
                Boolean[] flags = sourceCodes.getFlags();

                // Flag index i belongs to slot i + 1. Ticking each box also runs onCheckedChanged,
                // which sets the same flag again, so the widgets and sourceCodes stay in
                // agreement.
                for (int i = 0; i < flags.length; i++) {
                    if (flags[i]) {
                        switch (i + 1) {
                            case 1:
                                salaryBox.setChecked(true);
                                break;
                            case 2:
                                inheritBox.setChecked(true);
                                break;
                            case 3:
                                investmentBox.setChecked(true);
                                break;
                            case 4:
                                depositBox.setChecked(true);
                                break;
                            case 5:
                                rentBox.setChecked(true);
                                break;
                            case 6:
                                businessBox.setChecked(true);
                                break;
                            case 7:
                                pensionBox.setChecked(true);
                                break;
                            case 8:
                                companyStockBox.setChecked(true);
                                break;
                            case 9:
                                otherSourceBox.setChecked(true);
                                // The other text is written after the box is ticked, because
                                // ticking is what shows sourceText.
                                sourceText.setText(sourceCodes.getOtherText());
                                break;
                        }
                    }
                }

                reasonCodes.loadAnswer(data.openReasons);

                // Choices 1, 2 and 6 to 10 select their own button. Anything else, including 3 and
                // an unset choice, selects the other button and restores its text; for example
                // choice 0 shows the other button with whatever text was stored.
                if (reasonCodes.getChoice() == 1) {
                    reasonGroup.check(R.id.rb_reason_investment);
                } else if (reasonCodes.getChoice() == 2) {
                    reasonGroup.check(R.id.rb_reason_funds);
                } else if (reasonCodes.getChoice() == 6) {
                    reasonGroup.check(R.id.rb_reason_regular);
                } else if (reasonCodes.getChoice() == 7) {
                    reasonGroup.check(R.id.rb_reason_wealth);
                } else if (reasonCodes.getChoice() == 8) {
                    reasonGroup.check(R.id.rb_reason_idle_funds);
                } else if (reasonCodes.getChoice() == 9) {
                    reasonGroup.check(R.id.rb_reason_tax_reduction);
                } else if (reasonCodes.getChoice() == 10) {
                    reasonGroup.check(R.id.rb_reason_education);
                } else {
                    reasonGroup.check(R.id.rb_reason_other);
                    reasonText.setText(reasonCodes.getText());
                }
            }

        }
    }

    /**
     * Works like fillFromModel but reads the passed OpenAccountData and also fills the read-only
     * identity fields. Empty values leave the widgets as they are.
     */
    private void fillFromAccountData() {
        String id = openData.idNumber;
        if (!TextUtils.isEmpty(id)) {
            idText.setText(id);
        }

        String name = openData.name;
        if (!TextUtils.isEmpty(name)) {
            nameText.setText(name);
        }

        String sex = openData.sex;
        if (!TextUtils.isEmpty(sex)) {
            if (sex.equals("M")) {
                sex = "男";
            } else if (sex.equals("F")) {
                sex = "女";
            }
            sexText.setText(sex);
        }

        String birth = openData.birthday;
        if (!TextUtils.isEmpty(birth)) {
            birthText.setText(birth);
        }

        String census = openData.censusAddress;
        if (!TextUtils.isEmpty(census)) {
            censusAddressText.setText(census);
        }

        String contact = openData.contactAddress;
        if (!TextUtils.isEmpty(contact)) {
            contactAddressText.setText(contact);
        }

        String mobile = openData.mobilePhone;
        if (!TextUtils.isEmpty(mobile)) {
            mobileEdit.setText(mobile);
        }

        String homePhone = openData.homePhone;
        if (!TextUtils.isEmpty(homePhone)) {
            homePhoneEdit.setText(homePhone);
        }

        String liveCountry = openData.liveCountry;
        if (!TextUtils.isEmpty(liveCountry)) {
            liveCountrySpinner.setSelection(spinnerHelper.indexOfCode(liveCountry,
                    spinnerHelper.getCntyOptions()));
        }

        String companyName = openData.companyName;
        String companyTel = openData.companyPhone;
        String companyAddr = openData.companyAddress;
        String job = openData.jobTitle;
        // The helper decides the no-job case from the whole record, not from the job text. Ticking
        // the box runs setNoJob, and the company fields are not applied.
        if (spinnerHelper.isNonCustomer(openData)) {
            noJobBox.setChecked(true);
        } else {
            if (!TextUtils.isEmpty(job)) {
                int pos = spinnerHelper.indexOfLabel(job,
                        spinnerHelper.getJobCodeOptions());
                companyDutySpinner.setSelection(pos);
            }

            if (!TextUtils.isEmpty(companyName)) {
                companyNameEdit.setText(companyName);
            }

            if (!TextUtils.isEmpty(companyTel)) {
                companyPhone.setText(companyTel);
            }

            if (!TextUtils.isEmpty(companyAddr)) {
                companyAddress.setText(cityAreaHelper.matchAddressArea(companyAddr));
            }
        }

        String contactName = openData.emergencyContactName;
        if (!TextUtils.isEmpty(contactName)) {
            emergencyContact.setText(contactName);
        }

        String contactTel = openData.emergencyContactPhone;
        if (!TextUtils.isEmpty(contactTel)) {
            emergencyTel.setText(contactTel);
        }

        String payload = openData.payload;
        if (!TextUtils.isEmpty(payload)) {
            // The payload is decoded into openData itself, so its income-source and reason fields
            // are replaced before being read on the next lines.
            PayloadCodec.parseEncodedFields(openData, payload);

            sourceCodes.loadAnswers(openData.incomeSources);
            Boolean[] flags = sourceCodes.getFlags();

            for (int i = 0; i < flags.length; i++) {
                if (flags[i]) {
                    switch (i + 1) {
                        case 1:
                            salaryBox.setChecked(true);
                            break;
                        case 2:
                            inheritBox.setChecked(true);
                            break;
                        case 3:
                            investmentBox.setChecked(true);
                            break;
                        case 4:
                            depositBox.setChecked(true);
                            break;
                        case 5:
                            rentBox.setChecked(true);
                            break;
                        case 6:
                            businessBox.setChecked(true);
                            break;
                        case 7:
                            pensionBox.setChecked(true);
                            break;
                        case 8:
                            companyStockBox.setChecked(true);
                            break;
                        case 9:
                            otherSourceBox.setChecked(true);
                            sourceText.setText(sourceCodes.getOtherText());
                            break;
                    }
                }
            }

            reasonCodes.loadAnswer(openData.openReasons);

            if (reasonCodes.getChoice() == 1) {
                reasonGroup.check(R.id.rb_reason_investment);
            } else if (reasonCodes.getChoice() == 2) {
                reasonGroup.check(R.id.rb_reason_funds);
            } else if (reasonCodes.getChoice() == 6) {
                reasonGroup.check(R.id.rb_reason_regular);
            } else if (reasonCodes.getChoice() == 7) {
                reasonGroup.check(R.id.rb_reason_wealth);
            } else if (reasonCodes.getChoice() == 8) {
                reasonGroup.check(R.id.rb_reason_idle_funds);
            } else if (reasonCodes.getChoice() == 9) {
                reasonGroup.check(R.id.rb_reason_tax_reduction);
            } else if (reasonCodes.getChoice() == 10) {
                reasonGroup.check(R.id.rb_reason_education);
            } else {
                reasonGroup.check(R.id.rb_reason_other);
                reasonText.setText(reasonCodes.getText());
            }
        }
    }

    // 無機構勾選事件
    private void setNoJob(boolean checked) {
        companyNameEdit.setText(checked ? "無" : "");
        companyPhone.setText(checked ? "--" : "");
        companyAddress.setText(checked ? "無" : "");
        if (checked) {
            companyCitySpinner.setSelection(0);
            companyAreaSpinner.setSelection(0);
            companyDutySpinner.setSelection(0);
            companyDutySpinner.setVisibility(View.GONE);
        } else {
            companyDutySpinner.setVisibility(View.VISIBLE);
        }
        companyAddressLayout.setVisibility(checked ? View.GONE : View.VISIBLE);
        companyAddressLine.setVisibility(checked ? View.GONE : View.VISIBLE);
        dutyLayout.setVisibility(checked ? View.GONE : View.VISIBLE);
        dutyLine.setVisibility(checked ? View.GONE : View.VISIBLE);

        // Placeholder text is grayed while it is locked and goes back to black when editable.
        companyNameEdit.setTextColor(checked ? mainActivity.getResources().getColor(R.color.ctbc_gray) : mainActivity.getResources().getColor(R.color.black));
        companyPhone.setTextColor(checked ? mainActivity.getResources().getColor(R.color.ctbc_gray) : mainActivity.getResources().getColor(R.color.black));
        companyAddress.setTextColor(checked ? mainActivity.getResources().getColor(R.color.ctbc_gray) : mainActivity.getResources().getColor(R.color.black));

        companyNameEdit.setEnabled(!checked);
        companyPhone.setEnabled(!checked);
        companyAddress.setEnabled(!checked);
    }

    /**
     * Search-data save, which copies the form into openData without a database write. The toast,
     * the refresh of "CreditAdditional" and goBack all happen in onPostExecute, after
     * doInBackground copies the fields.
     */
    private class SaveTask extends BaseApiTask {
        /**
         * No callback is given and the progress display is switched off.
         */
        public SaveTask(Context context) {
            super(context, null);
            showProgress = false;
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Writes the form values into openData field by field, in the same way SubmitTask
            // writes model fields.
            openData.creditAccount = accountSpinner.getSelectedItem().toString();

            openData.mobilePhone = mobileEdit.getText().toString();
            openData.homePhone = homePhoneEdit.getText().toString();
            openData.liveCountry = spinnerHelper.getCodeAt(liveCountrySpinner.getSelectedItemPosition(),
                    spinnerHelper.getCntyOptions());

            openData.companyName = companyNameEdit.getText().toString();
            openData.companyPhone = companyPhone.getText().toString();
            // With no job, the address is the placeholder text and the job is "無". Otherwise the
            // address is city, area and street joined with no separator, but only when consent
            // enabled those fields.
            if (noJobBox.isChecked()) {
                openData.companyAddress = companyAddress.getText().toString().trim();
                openData.jobTitle = "無";
            } else {
                String city = companyCitySpinner.getSelectedItem().toString();
                String area = companyAreaSpinner.getSelectedItem().toString();
                String companyAddressText = companyAddress.getText().toString().trim();
                if (consentValid) {
                    openData.companyAddress = city + area + companyAddressText;
                    openData.jobTitle = companyDutySpinner.getSelectedItem().toString();
                } else {
                    // Without consent the job title comes from the spinner anyway, and position 0
                    // becomes an empty string.
                    openData.jobTitle = companyDutySpinner.getSelectedItemPosition() <= 0 ? "" : companyDutySpinner.getSelectedItem().toString();
                }
            }

            // The job title is turned back into a code against the job options; "7" is passed as
            // the extra argument and is the same code fillFromRow reads as no job.
            openData.jobCode = spinnerHelper.lookupCode(openData.jobTitle, spinnerHelper.getJobCodeOptions(), "7");
            openData.emergencyContactName = emergencyContact.getText().toString();
            openData.emergencyContactPhone = emergencyTel.getText().toString();

            // A ten-entry payload list in which only position 1 (the reason answer) and position 5
            // (the sources, encoded under "p5_8") carry data; the rest stay empty strings.
            // SubmitTask builds the identical list.
            ArrayList<String> payloads = new ArrayList<String>();
            payloads.add("");
            payloads.add(reasonCodes.encode());
            payloads.add("");
            payloads.add("");
            payloads.add("");
            payloads.add(sourceCodes.encode("p5_8"));
            payloads.add("");
            payloads.add("");
            payloads.add("");
            payloads.add("");
            openData.payload = PayloadCodec.encodePayloadList(payloads);

            return null;
        }

        @Override
        public String getMessage() {
            return "資料處理中";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Object result) {
            // After the copy, the user is told to submit later, the CreditAdditional screen is
            // refreshed, and this screen is closed.
            super.onPostExecute(result);
            ToastUtils.showToast(mainActivity, "儲存成功，記得送出資料");
            refreshFragment("CreditAdditional");
            mainActivity.goBack();
        }

    }

    /**
     * Reloads the stored credit record, overwrites the account, contact, employer and payload
     * fields from the form, and inserts it again under the user id. The callback runs onSuccess
     * when the task finishes.
     */
    private class SubmitTask extends BaseApiTask {

        private String userId;
        private String spinnerValue;

        public SubmitTask(Context context, String userId, String spinnerValue, TaskCallback callback) {
            super(context, callback);
            this.callback = callback;
            this.userId = userId;
            this.spinnerValue = spinnerValue;
        }

        @Override
        protected Object doInBackground(Object... params) {
            // A fresh copy is loaded rather than reusing the field loaded in onCreate, so fields
            // this task does not touch keep their current stored values.
            BaseModel creditModel = new MODEL_CREDIT_DATA();
            dbHelper.searchByID(creditModel, userId);
            creditModel.fields[3].value = spinnerValue; // selected account
            creditModel.fields[11].value = mobileEdit.getText().toString(); // Phone_mobile
            creditModel.fields[12].value = homePhoneEdit.getText().toString(); // Phone_Home
            creditModel.fields[13].value = spinnerHelper.getCodeAt(liveCountrySpinner.getSelectedItemPosition(),
                    spinnerHelper.getCntyOptions()); // 居住國家
            creditModel.fields[14].value = companyNameEdit.getText().toString(); // 單位名稱
            creditModel.fields[15].value = companyPhone.getText().toString(); // 單位電話
            if (noJobBox.isChecked()) {
                creditModel.fields[16].value = companyAddress.getText().toString().trim(); // 上班地址
                creditModel.fields[17].value = "無";
            } else {
                String city = companyCitySpinner.getSelectedItem().toString();
                String area = companyAreaSpinner.getSelectedItem().toString();
                String companyAddress = CreditDataFragment.this.companyAddress.getText().toString().trim();
                // With consent, address and duty come from the form. Without it, the address is
                // taken from the parent's queried row, and the duty is empty when the spinner is
                // at position 0.
                if (consentValid) {
                    creditModel.fields[16].value = city + area + companyAddress; // 上班地址
                    creditModel.fields[17].value = companyDutySpinner.getSelectedItem().toString(); // 職務
                } else {
                    creditModel.fields[16].value = parentFragment.getRow2().getCareerAddress();
                    creditModel.fields[17].value = companyDutySpinner.getSelectedItemPosition() <= 0 ? "" : companyDutySpinner.getSelectedItem().toString();
                }
            }
            creditModel.fields[18].value = emergencyContact.getText().toString();  // 連絡人
            creditModel.fields[19].value = emergencyTel.getText().toString(); // 連絡人電話

            ArrayList<String> payloads = new ArrayList<String>();
            payloads.add("");
            payloads.add(reasonCodes.encode());
            payloads.add("");
            payloads.add("");
            payloads.add("");
            payloads.add(sourceCodes.encode("p5_8"));
            payloads.add("");
            payloads.add("");
            payloads.add("");
            payloads.add("");
            creditModel.fields[20].value = PayloadCodec.encodePayloadList(payloads);

            // Field 2 is raised to "2" when it is empty, not all digits, or at most 2. For example
            // "" becomes "2", "1" becomes "2" and "3" stays "3". The empty test must come first,
            // because isDigitsOnly is true for an empty string and Integer.valueOf("") would
            // throw.
            if (TextUtils.isEmpty(creditModel.fields[2].value) || !TextUtils.isDigitsOnly(creditModel.fields[2].value)
                    || Integer.valueOf(creditModel.fields[2].value) <= 2) {
                creditModel.fields[2].value = "2";
            }
            // The insert result is returned, but onPostExecute does not look at it.
            return dbHelper.insert(creditModel, userId);
        }

        @Override
        public String getMessage() {
            return "資料處理中";
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // onSuccess is called whenever a callback is set; this class never calls onFailure.
            if (callback != null) {
                callback.onSuccess(null);
            }
        }

    }

}
