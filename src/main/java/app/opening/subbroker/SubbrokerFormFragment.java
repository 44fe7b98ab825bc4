/*
 * Drives the sub-brokerage account form through three collapsible sections (basic info, the form's
 * second section and a stock questionnaire), in either a new-application flow or an edit flow.
 * Edit mode starts when "UserData" arrives in the arguments or the saved state. It is kept through
 * recreation by onSaveInstanceState. Otherwise initBrokerSession loads stored data. Completion of
 * each section is recorded as the store flags subbroker_g_step_3/4/5. The section callbacks save
 * data through openAccountManager and set those flags. updateSubmitState then reads the flags to
 * mark icons and enable the confirm button.
 */
package app.opening.subbroker;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.utils.ToastUtils;

import app.viewmodel.AccountOpenHelper;
import app.account.documents2.OpenAccountFormFragment;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class SubbrokerFormFragment extends OpenAccountFormFragment
        implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener {

    // === Lifecycle ===

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws if the parent is some other fragment type, and it yields null when there
        // is no parent, which onClick guards against.
        host = (SubbrokerStepFragment) getParentFragment();

        // Saved state wins over the arguments only when it holds "UserData", because the arguments
        // are cleared below and would be empty after recreation.
        Bundle args = savedInstanceState != null && savedInstanceState.containsKey("UserData")
                ? savedInstanceState : getArguments();
        if (args != null && args.getParcelable("UserData") != null) {
            OpenAccountData accountData = args.getParcelable("UserData");
            // stepMode: 1 = 開戶資料補件, otherwise 自填徵信補件
            stepMode = args.getInt("DisplayMode", 1);
            // The helper is keyed by the ID number carried in the passed data. initBrokerSession
            // instead uses the current group name.
            openAccountManager = new AccountOpenHelper(
                    mainActivity, accountData.idNumber,
                    "C", "H");
            openAccountManager.setAccountData(accountData);
            // Clearing the arguments drops "UserData"; onSaveInstanceState keeps it so a later
            // onCreate stays in edit mode.
            getArguments().clear();
            isEditMode = true;
            mainActivity.logAnalyticsEvent("複委託加開_補件"
                    + (stepMode == 1 ? "_開戶資料" : "_自填徵信"));
        } else {
            // No "UserData" in either bundle means a new application, so isEditMode stays false.
            initBrokerSession();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only edit mode needs the data carried over. A new session reloads its data through
        // initBrokerSession.
        if (isEditMode && openAccountManager != null) {
            outState.putParcelable("UserData", openAccountManager.getAccountData());
            outState.putInt("DisplayMode", stepMode);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        setTitle(isEditMode ? "進度查詢" : "複委託開戶");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // In the new flow, the first section whose step flag is still false is expanded. For
        // example, if step 3 is set but step 4 is not, only the second section opens, and with all
        // three set every section stays collapsed.
        if (!isEditMode) {
            showDetailLayouts();
            if (!store.getBoolean("subbroker_g_step_3")) {
                // 基本資料未填寫
                setBasicInfoExpanded(true);
                setCompanyInfoExpanded(false);
                setQuestionExpanded(false);

            } else if (!store.getBoolean("subbroker_g_step_4")) {
                // 公司基本資料填寫
                setBasicInfoExpanded(false);
                setCompanyInfoExpanded(true);
                setQuestionExpanded(false);

            } else if (!store.getBoolean("subbroker_g_step_5")) {
                // 問卷填寫
                setBasicInfoExpanded(false);
                setCompanyInfoExpanded(false);
                setQuestionExpanded(true);
            } else {
                // 全完成
                setBasicInfoExpanded(false);
                setCompanyInfoExpanded(false);
                setQuestionExpanded(false);
            }
        } else {
            // 重置儲存步驟標記
            store.putBoolean2("subbroker_g_step_3", false);
            store.putBoolean2("subbroker_g_step_4", false);
            store.putBoolean2("subbroker_g_step_5", false);

            // Only stepMode 2 opens the questionnaire. Mode 1, or any other value, leaves it
            // collapsed.
            if (stepMode != 2) {
                setQuestionExpanded(false);
            } else {
                setQuestionExpanded(true);
            }
        }
        updateSubmitState();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // For each section header, a hidden detail layout is opened with onStepChanged, and a
        // shown one is closed and finished through completeStep with the same index (0, 1 or 2).
        switch (v.getId()) {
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
            case R.id.button_confirm_next:
                if (isEditMode) {
                    ToastUtils.showToast(mainActivity,
                            "儲存成功，記得送出資料");
                    // Mode 1 reports "UP2" and any other mode reports "UP3" to the QueryProgress
                    // fragment before returning to the root screen.
                    String activity = stepMode == 1 ? "UP2" : "UP3";
                    sendDataToFragment("QueryProgress", activity);
                    mainActivity.navigateToRoot();
                } else {
                    if (host != null) {
                        // In the new flow, the parent step fragment is moved on to step 3.
                        host.setStep(3);
                    }
                }
                break;
            case R.id.button_continue1:
                completeStep(0);
                break;
            case R.id.button_continue2:
                mainActivity.logAnalyticsEvent("複委託加開_自填徵信");
                completeStep(1);
                break;
            case R.id.button_continue3:
                completeStep(2);
                break;
        }
    }

    // === Abstract Implementations ===

    @Override
    protected boolean isBasicInfoValid() {
        return validateForm();
    }

    @Override
    public boolean validateForm() {
        // Checks run in order and stop at the first failure, each showing its own toast. Education
        // position 0 is the unselected placeholder, so a position of at least 1 is required.
        if (!super.validateForm()) {
            return false;
        }
        if (educationSpinner.getSelectedItemPosition() < 1) {
            ToastUtils.showToast(mainActivity, "教育程度未選擇");
            return false;
        }
        return validateEnglishName();
    }

    @Override
    protected boolean isCompanyInfoValid() {
        return validateSections();
    }

    @Override
    protected boolean isQuestionValid() {
        return stockQuestionnaireLayout.validateForm();
    }

    @Override
    protected void setupSpinners() {
        // Identity and census-address fields come from existing data, so they are disabled and
        // greyed. Education is shown, and industry is hidden.
        nameEditText.setEnabled(false);
        nameEditText.setTextColor(Color.GRAY);
        birthDateTextView.setEnabled(false);
        birthDateTextView.setTextColor(Color.GRAY);
        educationTextView.setVisibility(View.VISIBLE);
        educationSpinner.setVisibility(View.VISIBLE);
        setIntroVisible(false);
        censusCacSpinner.setEnabled(false);
        censusAreaSpinner.setEnabled(false);
        censusAddressEditText.setEnabled(false);
        censusAddressEditText.setTextColor(Color.GRAY);
        industryTextView.setVisibility(View.GONE);
        industrySpinner.setVisibility(View.GONE);
        recommendAgentSpinner.setEnabled(false);

        // * Only Stock Questionnaire will be shown.
        stockQuestionnaireLayout.setVisibility(View.VISIBLE);
        othersQuestionLayout.setVisibility(View.GONE);
        // Confirming the questionnaire finishes step 2, the same as tapping its header while it is
        // open.
        stockQuestionnaireLayout.getConfirmButton()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        completeStep(2);
                    }
                });
    }

    @Override
    protected void restoreSavedChoices(OpenAccountData data) {
        stockQuestionnaireLayout.fillFromData(data);
    }

    @Override
    protected void fillFormFromAccountData() {
        super.fillFormFromAccountData();

        // An empty name returns early, which also skips the education preselection below.
        if (accountData == null
                || TextUtils.isEmpty(accountData.name)) return;

        // The English name is only translated in the new flow before basic info is done, so a name
        // already saved there is not overwritten.
        if (!isEditMode && !store.getBoolean("subbroker_g_step_3")) {
            translateEnglishName(accountData.name);
        }

        // Preselect the education spinner
        if (!TextUtils.isEmpty(accountData.education)) {
            try {
                int value = Integer.parseInt(accountData.education);
                // Stored codes 2 to 6 map to spinner positions 1 to 5, which mirrors
                // buildPersonalMap writing position + 1. For example, "3" selects position 2,
                // which is saved back as "3". Code 1, out-of-range values and non-numbers keep the
                // default selection.
                if (value > 1 && value < 7) {
                    educationSpinner.setSelection(value - 1);
                }
            } catch (NumberFormatException ex) {
                // Keep the default selection
            }
        }
    }

    @Override
    protected HashMap<Integer, String> buildPersonalMap() {
        HashMap<Integer, String> map = super.buildPersonalMap();
        map.put(6, emailEditText.getText().toString().trim());
        // A position-0 placeholder contributes an empty string. For example, with no county
        // chosen, the census address is just area + street.
        String cac = censusCacSpinner.getSelectedItemPosition() == 0 ?
                "" : censusCacSpinner.getSelectedItem().toString();
        String area = censusAreaSpinner.getSelectedItemPosition() == 0 ?
                "" : censusAreaSpinner.getSelectedItem().toString();
        String address = censusAddressEditText.getText().toString().trim();
        String censusAddress = cac + area + address;
        // When the checkbox is ticked, the contact address copies the census address. Otherwise it
        // joins the contact spinners' selected texts and the trimmed street text as they stand.
        String contactAddress = sameAddressCheckBox.isChecked() ?
                censusAddress : contactCacSpinner.getSelectedItem().toString()
                + contactAreaSpinner.getSelectedItem().toString()
                + contactAddressEditText.getText().toString().trim();
        map.put(8, contactAddress);
        map.put(61,
                englishNameEditText.getText().toString());
        map.put(37,
                String.valueOf(educationSpinner.getSelectedItemPosition() + 1));
        return map;
    }

    @Override
    protected HashMap<Integer, String> buildQuestionnaireMap() {
        HashMap<Integer, String> map = new HashMap<>();

        // Stock questionnaire
        openAccountManager.refreshRecord();
        LinkedHashMap<String, String> invest_question = stockQuestionnaireLayout.buildRequestMap(
                openAccountManager.getStoredData(4),
                openAccountManager.getStoredData(37));
        map.put(26, stockQuestionnaireLayout.encodeParams(invest_question));
        map.put(69,
                stockQuestionnaireLayout.getExpectedQuota());
        return map;
    }

    @Override
    protected void updateSubmitState() {
        // An icon is marked finished only while its section is collapsed and its flag is set.
        // Nothing here resets an icon to unfinished.
        if (!basicInfoDetailLayout.isShown() &&
                store.getBoolean("subbroker_g_step_3")) {
            basicInfoIcon.setImageResource(R.drawable.step_finish_v2);
        }
        if (!companyInfoDetailLayout.isShown() &&
                store.getBoolean("subbroker_g_step_4")) {
            companyInfoIcon.setImageResource(R.drawable.step_finish_v2);
        }
        if (!questionDetailLayout.isShown() &&
                store.getBoolean("subbroker_g_step_5")) {
            questionIcon.setImageResource(R.drawable.step_finish_v2);
        }

        // In the new flow, confirm needs all three flags, whereas edit mode always enables it.
        if (isEditMode ||
                (store.getBoolean("subbroker_g_step_3")
                && store.getBoolean("subbroker_g_step_4")
                && store.getBoolean("subbroker_g_step_5"))) {
            confirmNextButton.setEnabled(true);
        } else {
            confirmNextButton.setEnabled(false);
        }

        updateConfirmButton();
    }

    // === Event Callbacks ===

    @Override
    protected void onBasicInfoShown() {
        if (isEditMode) {
            // Edit mode saves nothing here. It only refreshes the gathered data and the
            // questionnaire's view of it.
            collectAccountData();
            stockQuestionnaireLayout.getMultipleOptions();
            loadUserData();
            updateSubmitState();
        } else {
            // The flag, the stored name and the "20" submission happen only in the save callback,
            // so they wait for the save to complete.
            openAccountManager.saveAccountData(buildPersonalMap(), () -> {
                store.putBoolean2("subbroker_g_step_3", true);
                store.putSecureString("subbroker_g_is_opening_name",
                        openAccountManager.getStoredData(2));
                submitOpenAccountBasic("20", "C", "H");

                // 自動打開公司基本資料區塊
                if (!store.getBoolean("subbroker_g_step_4")) {
                    // After basic info is saved, the next section opens automatically unless it
                    // was already completed.
                    onStepChanged(1);
                }
                updateSubmitState();
            });
        }
    }

    @Override
    protected void onCompanyInfoShown() {
        if (isEditMode) {
            loadUserData();
            updateSubmitState();
        } else {
            // After the save completes, this callback sets the step 5 flag and submits with code
            // "30".
            openAccountManager.saveAccountData(buildQuestionnaireMap(), () -> {
                store.putBoolean2("subbroker_g_step_5", true);
                submitOpenAccountBasic("30", "C", "H");
                updateSubmitState();
            });
        }
    }

    @Override
    protected void onQuestionShown() {
        if (isEditMode) {
            collectOccupationData();
            updateSubmitState();
        } else {
            // After the save completes, this callback sets the step 4 flag and stores the name
            // again. It then opens the questionnaire if step 5 is not yet set.
            openAccountManager.saveAccountData(collectFormData(), () -> {
                store.putBoolean2("subbroker_g_step_4", true);
                store.putSecureString(
                        "subbroker_g_is_opening_name",
                        openAccountManager.getStoredData(
                                2));
                if (!store.getBoolean(
                        "subbroker_g_step_5")) {
                    onStepChanged(2);
                }
                updateSubmitState();
            });
        }
    }

    // === Private Helpers ===

    private void loadUserData() {
        OpenAccountData accountData = openAccountManager.getAccountData();
        stockQuestionnaireLayout.setUserData(accountData);
    }

    // === Broker-Specific ===

    protected void initBrokerSession() {
        // The helper is keyed by the current group name, and loadAccountData fills it before any
        // section is shown.
        openAccountManager = new AccountOpenHelper(
                mainActivity,
                UserGroup.getInstance().getGroupName(),
                "C", "H");
        openAccountManager.loadAccountData();
    }
}
