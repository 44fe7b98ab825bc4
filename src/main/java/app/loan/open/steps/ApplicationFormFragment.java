/*
 * Drives a three-section application form (basic info, company info and a questionnaire) on top of
 * OpenAccountFormFragment. Each section is validated, saved through AccountOpenHelper, and its
 * progress is kept in the store flags bidirection_g_step_3, _4 and _5. Outside edit mode, each
 * section's save callback sets its flag, opens the next unfinished section and calls
 * updateSubmitState, which enables the confirm button only when all three flags are set. Edit mode
 * starts when onCreate receives a "UserData" parcel. In that mode the flags are cleared, sections
 * call local collectors instead of saveAccountData, and the confirm button reports progress and
 * returns to the root instead of advancing the host.
 */
package app.loan.open.steps;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.utils.PayloadCodec;
import com.belvatra.CALOpen.utils.ToastUtils;

import app.account.data.AccountFormData;
import app.account.documents2.OpenAccountFormFragment;
import app.viewmodel.AccountOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ApplicationFormFragment extends OpenAccountFormFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Starts a new session for the current user group with account type "E" and apply type "J",
     * then loads any stored data. onCreate calls this whenever the arguments carry no "UserData".
     */
    protected void initSession() {
        openAccountManager = new AccountOpenHelper(mainActivity, UserGroup.getInstance().getGroupName(), "E", "J");
        openAccountManager.loadAccountData();
    }

    /**
     * Edit mode writes the questionnaire answers straight into the in-memory OpenAccountData. The
     * payload is built last because buildPayload reads the type, reason and source codes from that
     * same object.
     */
    protected void fillAccountData() {

        OpenAccountData accountData = openAccountManager.getAccountData();
        accountData.accountType = "2";
        accountData.reasonCode = reasonSelector.encode("p1_3");
        // With the not-a-customer box ticked, flag 1 of the source selector is turned off before
        // the source code is encoded.
        if (notCustomerCheckBox.isChecked()) {
            sourceSelector.setFlag(1, false);
        }
        accountData.sourceCode = sourceSelector.encode("p5_8");
        accountData.payload = PayloadCodec.buildPayload(accountData);
    }

    /**
     * Shows the finished icon on each collapsed section whose flag is set. It then enables confirm
     * in edit mode or when all three flags are set. With steps 3 and 4 done and step 5 pending,
     * two icons show finished but the button stays disabled. updateConfirmButton runs either way.
     */
    @Override
    protected void updateSubmitState() {
        if (!basicInfoDetailLayout.isShown() && store.getBoolean("bidirection_g_step_3")) {
            basicInfoIcon.setImageResource(R.drawable.step_finish_v2);
        }
        if (!companyInfoDetailLayout.isShown() && store.getBoolean("bidirection_g_step_4")) {
            companyInfoIcon.setImageResource(R.drawable.step_finish_v2);
        }
        if (!questionDetailLayout.isShown() && store.getBoolean("bidirection_g_step_5")) {
            questionIcon.setImageResource(R.drawable.step_finish_v2);
        }

        if (isEditMode || (store.getBoolean("bidirection_g_step_3") && store.getBoolean("bidirection_g_step_4") && store.getBoolean("bidirection_g_step_5"))) {
            confirmNextButton.setEnabled(true);
        } else {
            confirmNextButton.setEnabled(false);
        }
        updateConfirmButton();
    }

    /**
     * Runs the basic-info checks in order and stops at the first failure with a single toast. It
     * returns true only when every check passes.
     */
    @Override
    public boolean validateForm() {
        if (false == CommonHelper.isMobileNumber(mobilePhoneEditText.getText().toString().trim())) {
            ToastUtils.showToast(mainActivity, "手機號碼未填寫或格式不符");
        } else if (TextUtils.isEmpty(homePhoneEditText.getText().toString().trim())) {
            ToastUtils.showToast(mainActivity, "連絡電話未填寫");
        } else
        if (TextUtils.isEmpty(ccNameEditText.getText().toString().trim())) {
            ToastUtils.showToast(mainActivity, "緊急聯絡人未填寫");
        } else if (TextUtils.isEmpty(ccPhoneEditText.getText().toString().trim())) {
            ToastUtils.showToast(mainActivity, "緊急聯絡人電話未填寫");
        } else if (ccPhoneEditText.getText().toString().trim().equals(homePhoneEditText.getText().toString().trim())
                || ccPhoneEditText.getText().toString().trim().equals(mobilePhoneEditText.getText().toString().trim())) {
            ToastUtils.showToast(mainActivity, "緊急聯絡人電話不得與您的手機號碼或連絡電話一樣");
        }    else if (shipSpinner.getSelectedItemPosition() < 1 || (shipSpinner.getSelectedItemPosition() == shipSpinner.getCount() -1 && TextUtils.isEmpty(shipEditText.getText().toString().trim()))) {
            ToastUtils.showToast(mainActivity, "緊急聯絡人關係未填寫");
        } else {
            return true;
        }

        return false;
    }

    /**
     * Checks the company fields only while the not-a-customer box is unticked. When it is ticked,
     * this returns true without reading any company field. Address spinners at position 0 count as
     * unselected.
     */
    @Override
    public boolean validateSections() {
        if (!notCustomerCheckBox.isChecked()) {
            if (TextUtils.isEmpty(customerNameEditText.getText().toString().trim())) {
                ToastUtils.showToast(mainActivity, "服務機構未填寫完整");
            } else if (customerPostSpinner.getSelectedItemPosition() < 1 ) {
                ToastUtils.showToast(mainActivity, "擔任職務未填寫完整");
            } else if (TextUtils.isEmpty(customerPhoneEditText.getText().toString().trim())) {
                ToastUtils.showToast(mainActivity, "機構電話未填寫完整");
            } else if (customerCacSpinner.getSelectedItemPosition() == 0
                    || customerAreaSpinner.getSelectedItemPosition() == 0
                    || TextUtils.isEmpty(customerAddressEditText.getText().toString().trim())) {
                ToastUtils.showToast(mainActivity, "機構地址未填寫完整");
            } else {
                return true;
            }
           return false;
        }
        return true;
    }

    /**
     * Builds a fixed 13-slot list where only slot 1 (reason code) and slot 5 (source code) carry
     * values, then encodes it under key 26. Slots are positional, so inserting or removing an
     * entry shifts every later answer.
     */
    @Override
    protected HashMap<Integer, String> buildQuestionnaireMap() {
        ArrayList<String> questionnaireValues = new ArrayList<>();
        questionnaireValues.add("");
        questionnaireValues.add(reasonSelector.encode("p1_3"));
        questionnaireValues.add("");
        questionnaireValues.add("");
        questionnaireValues.add("");
        questionnaireValues.add(sourceSelector.encode("p5_8"));
        questionnaireValues.add("");
        questionnaireValues.add("");
        questionnaireValues.add("");
        questionnaireValues.add("");
        questionnaireValues.add("");
        questionnaireValues.add("");
        questionnaireValues.add("");

        HashMap<Integer, String> identifiers = new HashMap<>();
        identifiers.put(26, PayloadCodec.encodePayloadList(questionnaireValues));
        return identifiers;
    }

    /**
     * Copies the company fields into an AccountFormData and flattens them into the returned map.
     * The not-a-customer flag goes to the two setters that take it.
     */
    @Override
    protected HashMap<Integer, String> collectFormData() {
        HashMap<Integer, String> identifiers = new HashMap();

        AccountFormData bankInfo = AccountFormData.create();
        bankInfo.setAccountNumber(customerNameEditText);
        bankInfo.setBank(customerPostSpinner, addressDataHelper, notCustomerCheckBox.isChecked());
        bankInfo.setAccountName(customerPhoneEditText);
        bankInfo.setPhone(customerCacSpinner, customerAreaSpinner, customerAddressEditText, notCustomerCheckBox.isChecked());
        bankInfo.toFieldMap(identifiers);

        // When the box is ticked and the questionnaire is already marked saved, the questionnaire
        // map is saved again, with no listener, before the company map is returned.
        if (notCustomerCheckBox.isChecked() && store.getBoolean("bidirection_g_step_5")) {
            openAccountManager.saveAccountData(buildQuestionnaireMap(), null);
        }


        return identifiers;
    }

    @Override
    protected boolean isBasicInfoValid() {
        return validateForm();
    }

    /**
     * Copies the "other" texts into the selectors, then checks reason before source. The source
     * text is copied only when its box is ticked. An empty selection only sets sourceLost, which
     * one generic toast reports at the end. An "other" box ticked with blank text fails at once
     * with its own toast, so a blank reason-other is reported before any source problem.
     */
    @Override
    protected boolean isQuestionValid() {
        if (source8CheckBox.isChecked()) {
            sourceSelector.setOtherText(sourceEditText.getText().toString().trim());
        }
        reasonSelector.setOtherText(reasonEditText.getText().toString().trim());

        boolean sourceLost = false;
        if (TextUtils.isEmpty(reasonSelector.toString().trim())) {
            sourceLost = true;
        } else if (reason8CheckBox.isChecked() && TextUtils.isEmpty(reasonEditText.getText().toString().trim())) {
            ToastUtils.showToast(mainActivity, "開戶原因—其他，請填文字敘述");
            return false;
        }
        if (TextUtils.isEmpty(sourceSelector.toString().trim())) {
            sourceLost = true;
        } else if (source8CheckBox.isChecked() && TextUtils.isEmpty(sourceEditText.getText().toString().trim())){
            ToastUtils.showToast(mainActivity, "資金來源－其他，請填文字敘述");
            return false;
        }

        if (sourceLost) {
            ToastUtils.showToast(mainActivity, "徵信問題未填寫完成");
            return false;
        }
        return true;
    }

    @Override
    protected boolean isCompanyInfoValid() {
        return validateSections();
    }

    /**
     * Outside edit mode, the first section whose flag is unset is expanded and the others
     * collapsed. For example, step 3 set and step 4 unset expands only the company section. With
     * all three flags set, every section stays collapsed.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isEditMode) {
            showDetailLayouts();

            if (!store.getBoolean("bidirection_g_step_3")) {
                setBasicInfoExpanded(true);
                setCompanyInfoExpanded(false);
                setQuestionExpanded(false);
            } else if (!store.getBoolean("bidirection_g_step_4")) {
                setBasicInfoExpanded(false);
                setCompanyInfoExpanded(true);
                setQuestionExpanded(false);
            } else if (!store.getBoolean("bidirection_g_step_5")) {
                setBasicInfoExpanded(false);
                setCompanyInfoExpanded(false);
                setQuestionExpanded(true);
            } else {
                setBasicInfoExpanded(false);
                setCompanyInfoExpanded(false);
                setQuestionExpanded(false);
            }

        } else {
            // Edit mode clears all three step flags, so submit enablement here rests on isEditMode
            // alone. stepMode 2 opens the questionnaire section.
            store.putBoolean2("bidirection_g_step_3", false);
            store.putBoolean2("bidirection_g_step_4", false);
            store.putBoolean2("bidirection_g_step_5", false);
            if (stepMode != 2) {
                setQuestionExpanded(false);
            } else {
                setQuestionExpanded(true);
            }
        }
        updateSubmitState();
    }


    /**
     * Tapping a collapsed header opens it through onStepChanged, and tapping an expanded one runs
     * completeStep. The continue buttons also run completeStep. Indices 0, 1 and 2 are basic,
     * company and questionnaire.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.basicinfo_layout:
                if (!basicInfoDetailLayout.isShown()) {
                    onStepChanged(0);
                } else {
                    completeStep(0);
                }
                break;
            case R.id.company_info_layout:
                if (!companyInfoDetailLayout.isShown()) {
                    onStepChanged(1);
                } else {
                    completeStep(1);
                }
                break;
            case R.id.question_layout:
                if (!questionDetailLayout.isShown()) {
                    onStepChanged(2);
                } else {
                    completeStep(2);
                }
                break;
            case R.id.button_continue1:
                completeStep(0);
                break;
            case R.id.button_continue2:
                mainActivity.logAnalyticsEvent("借券加開_自填徵信");
                completeStep(1);
                break;
            case R.id.button_continue3:
                completeStep(2);
                break;
            case R.id.button_confirm_next:
                // Edit mode reports "UP2" for stepMode 1 and "UP3" otherwise, then returns to
                // the root. Outside edit mode it advances the host to step 3.
                if (isEditMode) {
                    ToastUtils.showToast(mainActivity, "儲存成功，記得送出資料");

                    String stepPrivate = "UP2";
                    if (stepMode != 1) {
                        stepPrivate = "UP3";
                    }

                    sendDataToFragment("QueryProgress", stepPrivate);
                    mainActivity.navigateToRoot();
                } else {
                    // host is the parent fragment cast in onCreate, and it is null when there is
                    // no parent fragment.
                    if (host != null) {
                        host.setStep(3);
                    }
                }
                break;
        }
    }

    /**
     * Edit mode is chosen here from a "UserData" parcel in the arguments. DisplayMode defaults to
     * 1 and later decides the expanded section and the reported progress code.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host = (LoanOpenStepFragment) getParentFragment();

        if (getArguments() != null && getArguments().getParcelable("UserData") != null) {
            OpenAccountData accountData = getArguments().getParcelable("UserData");
            stepMode = getArguments().getInt("DisplayMode", 1);
            openAccountManager = new AccountOpenHelper(mainActivity, accountData.groupName, "E", "J");
            openAccountManager.setAccountData(accountData);
            // Clearing the arguments means a recreated fragment no longer finds "UserData" and
            // takes the initSession path.
            getArguments().clear();
            isEditMode = true;

            // The analytics event gets one suffix for stepMode 1 and another for any other value.
            String event = "借券加開_補件";
            if (stepMode == 1) {
                event += "_開戶資料";
            } else {
                event += "_自填徵信";
            }

            mainActivity.logAnalyticsEvent(event);
        } else {
            initSession();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTitle(isEditMode ? "進度查詢" : "借券開戶");
        return view;
    }


    /**
     * Edit mode only collects the fields locally and refreshes the button. Otherwise the personal
     * map is saved, and on completion step 3 is set and stored value 2 is kept as the opening
     * name. The company section then opens unless step 4 is already set.
     */
    @Override
    protected void onBasicInfoShown() {
        if (isEditMode) {
            collectAccountData();
            updateSubmitState();
            return;
        }
        openAccountManager.saveAccountData(buildPersonalMap(), new AccountOpenHelper.DoneListener() {
            @Override
            public void onComplete() {
                store.putBoolean2("bidirection_g_step_3", true);
                store.putSecureString("bidirection_g_is_opening_name", openAccountManager.getStoredData(2));
                if (!store.getBoolean("bidirection_g_step_4")) {
                    onStepChanged(1);
                }
                updateSubmitState();
            }
        });
    }

    /**
     * This saves buildQuestionnaireMap, not the company fields. On completion it sets step 5,
     * submits basic progress with code "20" and refreshes the button. Edit mode writes the answers
     * through fillAccountData instead.
     */
    @Override
    protected void onCompanyInfoShown() {
        if (isEditMode) {
            fillAccountData();
            updateSubmitState();
            return;
        }
        openAccountManager.saveAccountData(buildQuestionnaireMap(), new AccountOpenHelper.DoneListener() {
            @Override
            public void onComplete() {
                store.putBoolean2("bidirection_g_step_5", true);
                submitOpenAccountBasic("20", "E", "J");
                updateSubmitState();
            }
        });
    }

    /**
     * Saves the company map from collectFormData. On completion it sets step 4, refreshes the
     * stored opening name and opens the questionnaire section unless step 5 is set.
     */
    @Override
    protected void onQuestionShown() {
        if (isEditMode) {
            collectOccupationData();
            updateSubmitState();
            return;
        }
        openAccountManager.saveAccountData(collectFormData(), new AccountOpenHelper.DoneListener() {
            @Override
            public void onComplete() {
                store.putBoolean2("bidirection_g_step_4", true);
                store.putSecureString("bidirection_g_is_opening_name", openAccountManager.getStoredData(2));

                if (!store.getBoolean("bidirection_g_step_5")) {
                    onStepChanged(2);
                }
                updateSubmitState();
            }
        });
    }

    @Override
    protected void setupSpinners() {
        // The customer's data on record is shown read-only and greyed: name, ID number, census
        // and contact addresses, e-mail and nationality. The English name is not asked for.
        nameEditText.setEnabled(false);
        nameEditText.setTextColor(Color.GRAY);
        idEditText.setEnabled(false);
        idEditText.setTextColor(Color.GRAY);

        censusCacSpinner.setEnabled(false);
        censusAreaSpinner.setEnabled(false);
        censusAddressEditText.setEnabled(false);
        censusAddressEditText.setTextColor(Color.GRAY);

        contactCacSpinner.setEnabled(false);
        contactAreaSpinner.setEnabled(false);
        contactAddressEditText.setEnabled(false);
        contactAddressEditText.setTextColor(Color.GRAY);

        emailEditText.setEnabled(false);
        emailEditText.setTextColor(Color.GRAY);
        countrySpinner.setEnabled(false);

        hideEnglishName();
    }
}
