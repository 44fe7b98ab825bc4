/*
 * Runs the securities account-opening form as three collapsible sections (basic info,
 * company/occupation info, questionnaire), plus a sliding ad panel. For a new application, each
 * section's save goes through AccountOpenHelper.saveAccountData. Its callback sets one of the
 * store flags "step_3", "step_4" or "step_5", submits a status code and may open the next section.
 * Once all three flags are set, the confirm button moves the parent StepsFragment to step 3. When
 * the arguments carry "UserData", edit mode clears those flags and collects the data locally. Its
 * confirm sends "UP2" or "UP3" to "QueryProgress" and returns to the root screen.
 */
package app.ui.accountform;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.object.AdContentStore;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.utils.AnimationHelper;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.CALOpen.widget.RocDateUtils;

import app.account.documents2.OpenAccountFormFragment;
import app.securities.steps.StepsFragment;
import app.viewmodel.AccountOpenHelper;

import com.bumptech.glide.Glide;

import java.util.HashMap;

public class AccountFormFragment extends OpenAccountFormFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Set from AdContentStore.INSTANCE in onCreate; onCreateView reads it to decide whether the ad
     * panel is shown.
     */
    private AdContentStore adConfig;

    /**
     * Guard for the ad slides: while true, slideAdIn and slideAdOut do nothing. Only the image's
     * end action clears it.
     */
    Boolean adAnimating = false;

    /**
     * Set by the relation dialog's confirm button and consumed by the next validateRelations call,
     * which then passes once.
     */
    private boolean relationConfirmed = false;

    /** 開戶中的身分證字號（is_opening_id），未存時為 "N/A" */
    private String pendingText;

    /**
     * Moves the ad image and text back to translationX 0 over 500 ms after the given delay. The
     * title is hidden when the text finishes.
     */
    private void slideAdIn(long delay) {
        if (!adAnimating) {
            adAnimating = true;
            noticeImage.animate()
                    .translationX(0f)
                    .setDuration(500)
                    .setStartDelay(delay)
                    .withEndAction(() -> adAnimating = false);

            noticeTextView.animate()
                    .translationX(0f)
                    .setDuration(500)
                    .setStartDelay(delay)
                    .withEndAction(() -> noticeTitleTextView.setVisibility(View.INVISIBLE));
        }

    }

    /**
     * Shows the title, then slides the image left by 5.5 times its width and the text by its own
     * width. For a 100 px image that is -550 px. The callback fires after the image's animation
     * ends.
     */
    private void slideAdOut(long delay, AdSlideCallback callback) {
        if (!adAnimating) {
            adAnimating = true;
            noticeTitleTextView.setVisibility(View.VISIBLE);
            noticeImage.animate()
                    .translationX(noticeImage.getWidth() * -5.5f)
                    .setDuration(500)
                    .setStartDelay(delay)
                    .withEndAction(() -> {
                        // The flag is cleared before the callback, so a callback that calls
                        // slideAdIn is not blocked by the guard.
                        adAnimating = false;
                        if (callback != null) {
                            callback.onSlideOutEnd();
                        }
                    });

            noticeTextView.animate()
                    .translationX(noticeTextView.getWidth() * -1f)
                    .setDuration(500)
                    .setStartDelay(delay);

        }

    }

    /**
     * Invoked once the slide-out of the ad image has finished; playAdSequence uses it to chain the
     * slide back in.
     */
    interface AdSlideCallback {
        void onSlideOutEnd();
    }

    /**
     * Compares the trimmed name with the stored "father", "mother" and "street" values. On a
     * match, it expects spinner position 1 for father or mother and 2 for "street". A mismatch
     * shows a confirmation dialog and returns false. No match at all, or a matching position,
     * returns true.
     */
    private boolean validateRelations() {
        String name = ccNameEditText.getText().toString().trim();
        String relation = shipSpinner.getSelectedItem().toString();
        String father = store.getSecureString("father");
        String mother = store.getSecureString("mother");
        String partner = store.getSecureString("street");
        // Checked before any comparison, so the first call after the user confirms passes and
        // resets the flag for later checks.
        if (relationConfirmed) {
            relationConfirmed = false;
            return true;
        }

        // Default expected position for the "street" match; the father and mother branches lower
        // it to 1.
        int itemIndex = 2;
        String title = "";
        if (!TextUtils.isEmpty(father) && name.equals(father)) {
            title = String.format(getString(R.string.check_relation_father), father, name, relation);
            itemIndex = 1;

        } else if (!TextUtils.isEmpty(mother) && name.equals(mother)) {
            title = String.format(getString(R.string.check_relation_mother), mother, name, relation);
            itemIndex = 1;
        } else if (!TextUtils.isEmpty(partner) && name.equals(partner)) {
            title = String.format(getString(R.string.check_relation_partner), partner, name, relation);
        } else {
            return true;
        }

        // Example: the name equals the stored father value and the spinner is at position 2, so
        // the dialog opens; at position 1 the method returns true.
        if (shipSpinner.getSelectedItemPosition() != itemIndex) {
            AppDialogs.showTwoButtonStyleDialog(mainActivity, "資料確認", title,
                    "確認送出", "取消重選", (dialog, which) -> {
                        dialog.dismiss();
                        relationConfirmed = true;
                        // Reruns section 0's completion with the flag now set, so this check lets
                        // it through.
                        completeStep(0);
                    }, (dialog, which) -> {
                        dialog.dismiss();
                        // Cancelling scrolls the form back to the relationship spinner so the user
                        // can pick again.
                        scrollView.post(new ScrollToViewRunnable(this));
                    }, false, true);

            return false;
        }

        return true;

    }

    /**
     * parseIssueDate fills five slots: indexes 0 to 2 are year, month and day, 3 is a place name
     * and 4 an issue value. Keys 66 and 67 are always written, with "" when the slot is empty.
     */
    private void fillIdentityFields(HashMap<Integer, String> params) {
        RocDateUtils dateUtils = new RocDateUtils();
        String[] identities = dateUtils.parseIssueDate(store);

        // Key 65 is written only when all three date parts are present; otherwise any value set by
        // the parent map stays.
        if (!TextUtils.isEmpty(identities[0]) && !TextUtils.isEmpty(identities[1]) && !TextUtils.isEmpty(identities[2])) {
            try {
                int rocYear = Integer.parseInt(identities[0]);
                int month = Integer.parseInt(identities[1]);
                int day = Integer.parseInt(identities[2]);

                params.put(65, dateUtils.formatDate(rocYear, month, day));
            } catch (Exception e) {
                params.put(65, "");
            }
        }

        if (!TextUtils.isEmpty(identities[3])) {
            params.put(66, addressDataHelper.lookupCode(identities[3], addressDataHelper.getCntyOptions(), ""));
        } else {
            params.put(66, "");
        }

        if (!TextUtils.isEmpty(identities[4])) {
            params.put(67, dateUtils.toIssueCode(identities[4]));
        } else {
            params.put(67, "");
        }


    }


    /**
     * Pushes the manager's current account data into the questionnaire layout.
     */
    private void saveUserData() {
        OpenAccountData accountData = openAccountManager.getAccountData();

        stockQuestionnaireLayout.setUserData(accountData);
    }

    // Expands the first section whose step is not done yet
    private void updateStepVisibility() {
        if (!store.getBoolean("step_3")) {
            setBasicInfoExpanded(true);
            setCompanyInfoExpanded(false);
        } else if (!store.getBoolean("step_4")) {
            setBasicInfoExpanded(false);
            setCompanyInfoExpanded(true);
        } else {
            boolean questionDone = store.getBoolean("step_5");
            setBasicInfoExpanded(false);
            setCompanyInfoExpanded(false);
            if (!questionDone) {
                setQuestionExpanded(true);
                return;
            }
        }
        // Reached when a basic-info or company step is still open, or when all three steps are
        // done, so the questionnaire stays collapsed.
        setQuestionExpanded(false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new application opens the first unfinished section; edit mode clears all three flags
        // and opens only the questionnaire when stepMode is 2.
        if (!isEditMode) {
            showDetailLayouts();
            updateStepVisibility();
        } else {
            store.putBoolean2("step_3", false);
            store.putBoolean2("step_4", false);
            store.putBoolean2("step_5", false);

            if (stepMode == 2) {
                setQuestionExpanded(true);
            } else {
                setQuestionExpanded(false);
            }
        }
        updateSubmitState();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.basicinfo_layout:
                // Tapping the header of an open section runs that section's completion. Tapping a
                // closed one switches to it through onStepChanged.
                if (basicInfoDetailLayout.isShown()) {
                    completeStep(0);
                    return;
                }
                onStepChanged(0);
                break;
            case R.id.company_info_layout:
                if (companyInfoDetailLayout.isShown()) {
                    completeStep(1);
                    return;
                }
                onStepChanged(1);
                break;
            case R.id.question_layout:
                if (questionDetailLayout.isShown()) {
                    completeStep(2);
                    return;
                }
                onStepChanged(2);
                break;
            case R.id.iv_ad:
                //來自點選廣告
                if (noticeTitleTextView.isShown()) {
                    slideAdIn(0);
                } else {
                    slideAdOut(0, null);
                }
                break;
            case R.id.button_continue1:
                completeStep(0);
                break;
            case R.id.button_continue2:
                mainActivity.logAnalyticsEvent("證券_自填徵信");
                completeStep(1);
                break;
            case R.id.button_continue3:
                completeStep(2);
                break;
            case R.id.button_confirm_next:
                if (isEditMode) {
                    ToastUtils.showToast(mainActivity, "儲存成功，記得送出資料");
                    // stepMode 1 reports "UP2"; every other mode reports "UP3".
                    sendDataToFragment("QueryProgress", stepMode == 1 ? "UP2" : "UP3");
                    mainActivity.navigateToRoot();
                } else {
                    // When showErrorMessage returns true, the step is left unchanged.
                    if (mainActivity.showErrorMessage("無網路連線", MainActivity.ErrorDisplayMode.Toast)) {
                        return;
                    }
                    if (host != null) {
                        host.setStep(3);
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent must be a StepsFragment or this cast throws; host may still be null, which
        // onClick checks.
        host = (StepsFragment) getParentFragment();

        addressDataHelper.reloadProfessions();

        if (getArguments() != null && getArguments().getParcelable("UserData") != null) {
            OpenAccountData accountData = getArguments().getParcelable("UserData");
            // DisplayMode defaults to 1; value 2 is treated as questionnaire-only editing here and
            // in updateConfirmButton.
            stepMode = getArguments().getInt("DisplayMode", 1);
            openAccountManager = new AccountOpenHelper(mainActivity, accountData.idNumber, "A", "C");
            openAccountManager.setAccountData(accountData);

            // Clearing the arguments means a later onCreate on this instance takes the
            // createSession path.
            getArguments().clear();
            isEditMode = true;
            if (stepMode != 2) {
                mainActivity.logAnalyticsEvent("證券_補件_開戶資料");
            } else {
                mainActivity.logAnalyticsEvent("證券_補件_自填徵信");
            }
        } else {
            createSession();
        }

        adConfig = AdContentStore.INSTANCE;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTitle(isEditMode ? "進度查詢" : "");
        rootConstraintLayout = view.findViewById(R.id.rl_ad);
        noticeImage = view.findViewById(R.id.iv_ad);
        noticeImage.setOnClickListener(this);
        noticeTitleTextView = view.findViewById(R.id.tv_title);
        noticeTextView = view.findViewById(R.id.tv_filter);

        // The ad panel is made visible only when the ad store is ready and this is a new
        // application.
        if (adConfig.isReady() && !isEditMode) {
            rootConstraintLayout.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(Uri.parse(adConfig.getCurrentTitle()))
                    .into(noticeImage);
            noticeTitleTextView.setText(adConfig.getTitleByPageId("BasicInfo"));
        }
        return view;
    }

    @Override
    protected void onBasicInfoShown() {
        // Edit mode only gathers form data into the local record and refreshes the questionnaire
        // layout; nothing is saved remotely.
        if (isEditMode) {
            collectAccountData();
            stockQuestionnaireLayout.getMultipleOptions();
            saveUserData();

            updateSubmitState();
        } else {

            openAccountManager.saveAccountData(buildPersonalMap(), new AccountOpenHelper.DoneListener() {
                @Override
                public void onComplete() {
                    // Runs after the save completes: it marks basic info done, stores the name
                    // from field 2, submits status "30" and opens the company section if step_4 is
                    // not yet set.
                    store.putBoolean2("step_3", true);
                    //開戶名成姓+名
                    store.putSecureString("is_opening_name", openAccountManager.getStoredData(2));
                    submitOpenAccountBasic("30", "A", "C");
                    if (!store.getBoolean("step_4")) {
                        onStepChanged(1);
                    }

                    updateSubmitState();
                }
            });
        }

    }

    @Override
    protected void onCompanyInfoShown() {
        // Edit mode just refreshes the questionnaire layout from the record.
        if (isEditMode) {
            saveUserData();

            updateSubmitState();
        } else {

            // Saves the questionnaire map; on completion it sets step_5 and submits status "40"
            // without changing the open section.
            openAccountManager.saveAccountData(buildQuestionnaireMap(), () -> {
                store.putBoolean2("step_5", true);
                submitOpenAccountBasic("40", "A", "C");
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
            // Saves the occupation fields; on completion it sets step_4, submits status "32" and
            // opens the questionnaire if step_5 is still unset.
            openAccountManager.saveAccountData(collectFormData(), new AccountOpenHelper.DoneListener() {
                @Override
                public void onComplete() {
                    store.putBoolean2("step_4", true);
                    //開戶名成姓+名
                    store.putSecureString("is_opening_name", openAccountManager.getStoredData(2));
                    submitOpenAccountBasic("32", "A", "C");
                    if (!store.getBoolean("step_5")) {
                        onStepChanged(2);
                    }

                    updateSubmitState();
                }
            });

        }
    }

    @Override
    protected void restoreSavedChoices(OpenAccountData accountData) {
        stockQuestionnaireLayout.fillFromData(accountData);
    }

    @Override
    protected void updateSubmitState() {
        // Icons only switch to the finished image for collapsed sections whose flag is set;
        // nothing here switches them back.
        if (!basicInfoDetailLayout.isShown()) {
            if (store.getBoolean("step_3")) {
                basicInfoIcon.setImageResource(R.drawable.step_finish_v2);
            }
        }

        if (!companyInfoDetailLayout.isShown()) {
            if (store.getBoolean("step_4")) {
                companyInfoIcon.setImageResource(R.drawable.step_finish_v2);
            }
        }

        if (!questionDetailLayout.isShown()) {
            if (store.getBoolean("step_5")) {
                questionIcon.setImageResource(R.drawable.step_finish_v2);
            }
        }

        // Edit mode always enables the button; a new application needs all three flags.
        confirmNextButton.setEnabled(isEditMode || (store.getBoolean("step_3") && store.getBoolean("step_4") && store.getBoolean("step_5")));

        updateConfirmButton();
    }


    @Override
    public boolean validateForm() {
        if (!super.validateForm()) {
            return false;
        } else if (educationSpinner.getSelectedItemPosition() < 1) {
            ToastUtils.showToast(mainActivity, "教育程度未選擇");
            return false;
        } else if (!validateEnglishName()) {
            return false;
        } else if (!validateRelations()) {
            return false;
        }

        return true;
    }

    /**
     * Does nothing when accountData is null. Otherwise it slides out after 1500 ms, ending at 2000
     * ms, then slides in 5000 ms after that, finishing around 7500 ms.
     */
    public void playAdSequence() {
        if (accountData != null) {
            slideAdOut(1500, () -> slideAdIn(5000));
        }
    }

    @Override
    protected void setNoJobMode(boolean checked) {
        super.setNoJobMode(checked);
        // Checking the no-job box selects the "C13" profession entry and locks the spinner;
        // unchecking returns it to the placeholder at position 0.
        if (checked) {
            industrySpinner.setSelection(addressDataHelper.indexOfCode("C13", addressDataHelper.getProfessionOptions()));
            industrySpinner.setEnabled(false);
        } else {
            industrySpinner.setSelection(0);
            industrySpinner.setEnabled(true);
        }
    }

    @Override
    protected void setupSpinners() {
        nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // When the Chinese name loses focus with text in it and the English name is still
                // empty, a translation is requested.
                if (!b && !TextUtils.isEmpty(nameEditText.getText().toString())) {
                    if (TextUtils.isEmpty(englishNameEditText.getText().toString())) {
                        translateEnglishName(nameEditText.getText().toString());
                    }
                }
            }
        });

        educationTextView.setVisibility(View.VISIBLE);
        educationSpinner.setVisibility(View.VISIBLE);

        setIntroVisible(true);
        timeTextView.setVisibility(View.GONE);
        industryTextView.setVisibility(View.VISIBLE);
        industrySpinner.setVisibility(View.VISIBLE);

        final int noJobIndex = addressDataHelper.indexOfCode("C13", addressDataHelper.getProfessionOptions());
        industrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                // Selecting the "C13" entry checks the no-job box; any other entry unchecks it.
                notCustomerCheckBox.setChecked(position == noJobIndex);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        timeSpinner.setVisibility(View.GONE);
        stockQuestionnaireLayout.setVisibility(View.VISIBLE);
        othersQuestionLayout.setVisibility(View.GONE);

        stockQuestionnaireLayout.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The questionnaire's own confirm button completes section 2, the same as its
                // header and continue button.
                completeStep(2);
            }
        });
    }

    protected void createSession() {
        // Uses the stored opening ID, or "N/A" when none is stored, as the manager's key before
        // loading the account data.
        pendingText = !TextUtils.isEmpty(store.getSecureString("is_opening_id")) ? store.getSecureString("is_opening_id") : "N/A";
        openAccountManager = new AccountOpenHelper(mainActivity, pendingText, "A", "C");
        openAccountManager.loadAccountData();
    }

    @Override
    protected boolean isBasicInfoValid() {
        // Each section's validity maps to one check: basic info uses the full form validation, the
        // questionnaire its layout's check, company info validateSections.
        return validateForm();
    }

    @Override
    protected boolean isQuestionValid() {
        return stockQuestionnaireLayout.validateForm();
    }

    @Override
    protected boolean isCompanyInfoValid() {
        return validateSections();
    }


    @Override
    protected void fillFormFromAccountData() {
        super.fillFormFromAccountData();

        // pendingText must have at least two characters here or charAt(1) throws. A '1' in that
        // position selects male, and anything else selects female, so "N/A" gives female.
        if (pendingText != null) {
            idEditText.setText(pendingText);
            sexRadioGroup.check(pendingText.charAt(1) == '1' ? R.id.radiobutton_sex_m : R.id.radiobutton_sex_f);
            mobilePhoneEditText.setText(store.getSecureString("is_opening_phone"));
            // Posted so the scroll runs after layout, when basicInfoLayout has a real top
            // position.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, basicInfoLayout.getTop());
                }
            });
        }


        // Only a record with a non-empty recordId restores profession and education; the
        // profession spinner is skipped while the no-job box is checked.
        if (accountData != null && !TextUtils.isEmpty(accountData.recordId)) {
            if (!notCustomerCheckBox.isChecked()) {
                industrySpinner.setSelection(addressDataHelper.indexOfCode(accountData.professionCode, addressDataHelper.getProfessionOptions()));
            }


            if (!TextUtils.isEmpty(accountData.education)) {
                try {
                    int educationIndex = Integer.parseInt(accountData.education);
                    // Mirrors buildPersonalMap, which writes position + 1. For example, "3"
                    // selects position 2. Values 1, 7 and above, and non-numbers leave the spinner
                    // as it is.
                    if (educationIndex > 1 && educationIndex < 7) {
                        educationSpinner.setSelection(educationIndex - 1);
                    }
                } catch (NumberFormatException e) {

                }
            }
        }


    }

    @Override
    protected void updateConfirmButton() {
        Animation animation;
        // stepMode 1 hides the button while basic or company info is open, mode 2 while the
        // questionnaire is open, and other modes while any section is open.
        if (stepMode == 1) {
            if (basicInfoDetailLayout.isShown() || companyInfoDetailLayout.isShown()) {
                // Returns early if the button is already hidden so the fade-out is not replayed.
                // The fade-in branch runs even when the button is already visible.
                if (!confirmNextButton.isShown()) {
                    return;
                }
                confirmNextButton.setVisibility(View.GONE);
                animation = AnimationHelper.fadeOutAnimation(mainActivity);
            } else {
                confirmNextButton.setVisibility(View.VISIBLE);
                animation = AnimationHelper.fadeInAnimation(mainActivity);
            }
        } else if (stepMode == 2) {
            if (questionDetailLayout.isShown()) {
                if (!confirmNextButton.isShown()) {
                    return;
                }
                confirmNextButton.setVisibility(View.GONE);
                animation = AnimationHelper.fadeOutAnimation(mainActivity);
            } else {
                confirmNextButton.setVisibility(View.VISIBLE);
                animation = AnimationHelper.fadeInAnimation(mainActivity);
            }
        } else {
            if (basicInfoDetailLayout.isShown() || companyInfoDetailLayout.isShown() || questionDetailLayout.isShown()) {
                if (!confirmNextButton.isShown()) {
                    return;
                }
                confirmNextButton.setVisibility(View.GONE);
                animation = AnimationHelper.fadeOutAnimation(mainActivity);
            } else {
                confirmNextButton.setVisibility(View.VISIBLE);
                animation = AnimationHelper.fadeInAnimation(mainActivity);
            }
        }

        confirmNextButton.startAnimation(animation);
    }

    @Override
    public boolean validateSections() {
        if (!super.validateSections()) {
            return false;
        }

        // Industry is required unless the no-job box is checked; position 0 is the placeholder.
        if (!notCustomerCheckBox.isChecked()) {
            if (industrySpinner.getSelectedItemPosition() < 1) {
                ToastUtils.showToast(mainActivity, "行業別未填寫完整");
                return false;
            }
        }

        return true;
    }



    @Override
    protected HashMap<Integer, String> buildPersonalMap() {
        HashMap<Integer, String> params = super.buildPersonalMap();
        params.put(0, idEditText.getText().toString().trim());
        // Overwrites pendingText with the ID the user entered, which fillFormFromAccountData later
        // reads.
        pendingText = params.get(0);
        params.put(2, nameEditText.getText().toString().trim());
        store.putSecureString("name", params.get(2));
        params.put(61, englishNameEditText.getText().toString());
        // Only the first radio index counts as "M"; any other result, including no selection, is
        // sent as "F".
        params.put(3, getCheckedIndex(sexRadioGroup) == 1 ? "M" : "F");
        params.put(4, birthDateTextView.getText().toString().trim());
        store.putSecureString("birthday", params.get(4));
        fillIdentityFields(params);

        //電子郵件
        params.put(6, emailEditText.getText().toString().trim());
        //教育程度
        params.put(37, String.valueOf(educationSpinner.getSelectedItemPosition()+1));

        String address = store.getSecureString("address");
        params.put(7, address);
        // The mailing address is either the stored registered address or the selected county, area
        // and typed street joined with no separator.
        params.put(8, sameAddressCheckBox.isChecked() ? address : contactCacSpinner.getSelectedItem().toString() + contactAreaSpinner.getSelectedItem().toString() + contactAddressEditText.getText().toString().trim());

        return params;
    }

    @Override
    protected HashMap<Integer, String> buildQuestionnaireMap() {
        HashMap<Integer, String> params = new HashMap<>();

        // Refreshed first so fields 4 and 37, which buildPersonalMap fills with birth date and
        // education, reflect the last save.
        openAccountManager.refreshRecord();

        params.put(26, stockQuestionnaireLayout.encodeParams(stockQuestionnaireLayout.buildRequestMap(openAccountManager.getStoredData(4), openAccountManager.getStoredData(37))));
        params.put(69, stockQuestionnaireLayout.getExpectedQuota());

        return params;
    }

    @Override
    protected HashMap<Integer, String> collectFormData() {
        HashMap<Integer, String> params = super.collectFormData();
        // Sends the code of the selected profession, or "" when the placeholder at position 0 is
        // selected.
        params.put(38, industrySpinner.getSelectedItemPosition() < 1 ? "" : addressDataHelper.getCodeAt(industrySpinner.getSelectedItemPosition(), addressDataHelper.getProfessionOptions()));

        return params;
    }
}
