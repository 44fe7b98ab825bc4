/*
 * Shows the credit questionnaire for a securities account opening, fills it in from earlier
 * answers, checks it and saves it either as a draft database record or back into an account object
 * that is being edited. onCreate picks where accountData comes from: fragment arguments or saved
 * state turn on edit mode, and otherwise the draft stored under the opening id is decoded.
 * onCreateView binds the radio groups and checkboxes, registers each checkbox as an AnswerSet
 * option with its upload code, then copies accountData into the widgets. Checkbox changes reach
 * the two AnswerSet objects through onCheckedChanged. The confirm button runs validateForm, then
 * saveAccountData in edit mode, or saveDraft followed by a submit and a step change in new mode.
 */
package account.questionnaire;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import app.securities.steps.StepsFragment;

import com.belvatra.CALOpen.DBTool.DBHelper;
import com.belvatra.CALOpen.DBTool.models.MODEL_DATA;
import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.application.CALopenApplication;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.utils.PayloadCodec;
import com.belvatra.CALOpen.utils.ToastUtils;

import java.util.ArrayList;

/**
 * The fragment is its own click listener for the confirm button and its own checked-change
 * listener for all seventeen checkboxes, nine for fund sources and eight for opening reasons.
 */
public class NewQuestionFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Read from the secure store key "is_opening_id"; loadOpeningId and saveDraft use it to find
     * the database record under the "A"/"C" keys.
     */
    private String openingId;
    /**
     * Set from arguments or saved state in edit mode, or decoded from the stored draft in new
     * mode; it stays null when no draft exists, and then onCreateView skips the prefill.
     */
    private OpenAccountData accountData;
    /**
     * Database record whose field 26 holds the encoded questionnaire answers; searchByID fills it
     * in place.
     */
    private MODEL_DATA formRecord;
    /**
     * Fund sources have nine option positions and reasons have eight; in each set the "other"
     * option is the last position, because AnswerSet.toString appends the free text only after the
     * last option.
     */
    private AnswerSet sourceAnswers, reasonAnswers;

    private RadioGroup failRadios, othersRadios, yearIncomeRadios, propertyRadios, experienceRadios, deadlineRadios , frequencyRadios;
    private CheckBox fundSource1Box, fundSource2Box, fundSource3Box, fundSource4Box, fundSource5Box, fundSource6Box, fundSource7Box, fundSourceOtherBox, fundSource13Box;
    private CheckBox reason1Box, reason2Box, reasonOtherBox, reason4Box, reason5Box, reason6Box, reason7Box, reason8Box;
    private EditText quotaInput, sourceInput, reasonInput;
    private LinearLayout quotaLayout;
    private Button confirmButton;

    /**
     * Chooses the save path in onClick: true writes back into accountData and goes back, false
     * writes a draft record and moves to the next step.
     */
    private boolean editMode = false;
    private DBHelper dbHelper2;
    private CALopenApplication app2;
    /**
     * Parent fragment, cast when the fragment is created; onClick moves it to step 4 after a
     * new-mode save.
     */
    private StepsFragment listener;

    // 1.查詢開戶資料
    private void loadOpeningId() {
        this.openingId = store.getSecureString("is_opening_id");
        // searchByID fills formRecord and reports whether a record exists; field 26 is decoded
        // only when that record has a non-empty value.
        boolean exist = dbHelper2.searchByID(formRecord, this.openingId, "A", "C");
        if (exist && !android.text.TextUtils.isEmpty(formRecord.fields[26].value)) {
            accountData = new OpenAccountData();
            PayloadCodec.parseEncodedFields(accountData, formRecord.fields[26].value);
        }
    }

    // 3.修改模式：儲存回開戶資料
    private void saveAccountData() {
        // Same status value that saveDraft stores as the first list entry.
        accountData.p0 = "2";
        // With reason boxes 1 and "other" ticked and other text "abc", encode gives
        // "1|3&p1_3=abc", since option 8 carries code "3".
        accountData.openReasons = reasonAnswers.encode("p1_3");
        accountData.othersAnswer = "" + getCheckedIndex(othersRadios);
        accountData.yearIncome = "" + getCheckedIndex(yearIncomeRadios);
        accountData.property = "" + getCheckedIndex(propertyRadios);
        accountData.incomeSources = sourceAnswers.encode("p5_8");
        accountData.experience = "" + getCheckedIndex(experienceRadios);
        accountData.investDeadline = "" + getCheckedIndex(deadlineRadios);
        accountData.tradeFrequency = "" + getCheckedIndex(frequencyRadios);
        accountData.quota = quotaInput.getText().toString().trim();
        accountData.failRecord = "" + getCheckedIndex(failRadios);
        // Rebuilds the combined payload from the fields just assigned, so it has to come after
        // every field above.
        accountData.questionAnswers = PayloadCodec.buildPayload(accountData);
        ToastUtils.showToast(mainActivity, "儲存成功，記得送出資料");
        // Edit mode leaves the fragment here without touching the database; persisting is left to
        // a later submit, as the toast says.
        mainActivity.goBack();
    }

    // 4.建檔送出登錄(Step4:填寫貳)
    /**
     * 建檔送出登錄(Step4:填寫貳) - 暫存到資料庫
     */
    private void saveDraft() {
        // In new mode loadOpeningId has usually set the id already; the id is read again only when
        // it is empty.
        if (TextUtils.isEmpty(this.openingId)) {
            this.openingId = store.getSecureString("is_opening_id");
        }
        // Reloads formRecord so that the current values of the record's other fields are in place
        // when field 26 is overwritten and the record is inserted again.
        dbHelper2.searchByID(this.formRecord, this.openingId, "A", "C");
        String A_status = "2";
        String B_reason_source = reasonAnswers.encode("p1_3");

        Log.e("reason_source",reasonAnswers.encode("p1_3"));
        String C_senior_check = "" + getCheckedIndex(othersRadios);
        String D_invest_init = "" + getCheckedIndex(yearIncomeRadios);
        String E_invest_year = "" + getCheckedIndex(propertyRadios);
        String F_capital_source = sourceAnswers.encode("p5_8");
        int index = getCheckedIndex(experienceRadios);
        // Experience answer 1 is stored as "6"; onCreateView maps both 1 and 6 back to the first
        // experience button. For example, index 3 is stored as "3", and index 1 becomes "6".
        String G_invest_background = (index == 1) ? "6" : "" + index;
        String H_investment_goals = "" + getCheckedIndex(deadlineRadios);
        String I_stock_appointment = "" + getCheckedIndex(frequencyRadios);
        String J_day_trade_credit = quotaInput.getText().toString().trim();
        String K_failed_3times = "" + getCheckedIndex(failRadios);
        // Entries are positional: status, reason, others, income, property, source, experience,
        // deadline, frequency, quota, two empty slots, then the fail answer as the thirteenth
        // entry.
        ArrayList dataList = new ArrayList();
        dataList.add(A_status);
        dataList.add(B_reason_source);
        dataList.add(C_senior_check);
        dataList.add(D_invest_init);
        dataList.add(E_invest_year);
        dataList.add(F_capital_source);
        dataList.add(G_invest_background);
        dataList.add(H_investment_goals);
        dataList.add(I_stock_appointment);
        dataList.add(J_day_trade_credit);
        dataList.add("");
        dataList.add("");
        dataList.add(K_failed_3times);
        // Only field 26 of the reloaded record changes before it is written back.
        formRecord.fields[26].value = PayloadCodec.encodePayloadList(dataList);
        dbHelper2.insert(formRecord, this.openingId, "A", "C");
        // Marks step 4 as filled in the store.
        store.putBoolean2("step_4", true);
    }

    // 2.檢核欄位
    public boolean validateForm() {
        int errorCount = 0;
        String text;
        // Copies the typed "other" text into both sets before toString is called below, so the
        // labels reflect the current input.
        this.sourceAnswers.setOtherText(sourceInput.getText().toString().trim());
        this.reasonAnswers.setOtherText(reasonInput.getText().toString().trim());
        // 1. Validate reason for account opening
        String reason = reasonAnswers.toString().trim();
        // toString is empty only when no reason option is ticked, so an empty string counts as an
        // unanswered question.
        if (TextUtils.isEmpty(reason)) {
            errorCount++;
        }
        else if (reasonOtherBox.isChecked() && TextUtils.isEmpty(reasonInput.getText().toString().trim())) {
            text = "開戶原因—其他，請填文字敘述";
            ToastUtils.showToast(getActivity(), text);
            return false;
        }
        // 2. Others
        if (getCheckedIndex(this.othersRadios) < 1) {
            errorCount++;
        }
        // 3. Fail
        if (getCheckedIndex(this.failRadios) < 1) {
            errorCount++;
        }
        // 4. Yearly income range
        if (getCheckedIndex(this.yearIncomeRadios) < 1) {
            errorCount++;
        }
        // 5. Property
        if (getCheckedIndex(this.propertyRadios) < 1) {
            errorCount++;
        }
        // 6. Investment experience
        if (getCheckedIndex(this.experienceRadios) < 1) {
            errorCount++;
        }
        // 7. Deadline
        if (getCheckedIndex(this.deadlineRadios) < 1) {
            errorCount++;
        }
        // 8. Frequency
        if (getCheckedIndex(this.frequencyRadios) < 1) {
            errorCount++;
        }
        // 9. Quota, while the quota field is shown
        if (!networkAvailable) {
            String quota = quotaInput.getText().toString().trim();
            if (TextUtils.isEmpty(quota)) {
                errorCount++;
            }
        }

        // 10. Source of funds
        String source = sourceAnswers.toString().trim();
        if (TextUtils.isEmpty(source)) {
            errorCount++;
        }
        else if (fundSourceOtherBox.isChecked() && TextUtils.isEmpty(sourceInput.getText().toString().trim())) {
            text = "資金來源—其他，請填文字敘述";
            ToastUtils.showToast(getActivity(), text);
            return false;
        }

        // 11. Quota must be within 1~100
        String quota = quotaInput.getText().toString().trim();
        if (TextUtils.isEmpty(quota)) {
            if (!networkAvailable) errorCount++;
        }
        else if (Integer.parseInt(quotaInput.getText().toString().trim()) > 100 || Integer.parseInt(quotaInput.getText().toString().trim()) < 1) {
            text = "希望單日買賣最高額度請自填1~100萬";
            ToastUtils.showToast(getActivity(), text);
            return false;
        }

        // No error found
        if (errorCount <= 0) {
            return true;
        }
        text = "徵信問題未填寫完成";
        ToastUtils.showToast(getActivity(), text);
        return false;
    }

    // 5.開戶原因 & 資金來源
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each checkbox maps to a 1-based position in its AnswerSet; setFlag ignores positions
        // outside 1 to the size of the set.
        if(buttonView == fundSource1Box){
            sourceAnswers.setFlag(1,isChecked);
        }else if(buttonView == fundSource2Box){
            sourceAnswers.setFlag(2,isChecked);
        }else if(buttonView == fundSource3Box){
            sourceAnswers.setFlag(3,isChecked);
        }else if(buttonView == fundSource4Box){
            sourceAnswers.setFlag(4,isChecked);
        }else if(buttonView == fundSource5Box){
            sourceAnswers.setFlag(5,isChecked);
        }else if(buttonView == fundSource6Box){
            sourceAnswers.setFlag(6,isChecked);
        }else if(buttonView == fundSource7Box){
            sourceAnswers.setFlag(7,isChecked);
        }else if(buttonView == fundSource13Box){
            // The box with id checkbox_13 takes position 8 (code "13"), and the "other" box with
            // id checkbox_8 takes position 9 (code "8"), keeping "other" last.
            sourceAnswers.setFlag(8,isChecked);
        }else if (buttonView == fundSourceOtherBox) {
            // Unticking "other" hides the input and clears both the field and the stored text, so
            // a stale description is not encoded later.
            sourceAnswers.setFlag(9, isChecked);
            if(isChecked){
                sourceInput.setVisibility(View.VISIBLE);
                sourceInput.requestFocus();
            }else{
                sourceInput.setVisibility(View.GONE);
                sourceInput.setText("");
                sourceAnswers.setOtherText("");
            }
        }
        else if(buttonView == reason1Box){
            reasonAnswers.setFlag(1,isChecked);
        }else if(buttonView == reason2Box){
            reasonAnswers.setFlag(2,isChecked);
        }else if(buttonView == reason4Box){
            // Reason boxes 4 to 8 take positions 3 to 7, because position 8 belongs to the "other"
            // box with id checkbox_reason3.
            reasonAnswers.setFlag(3,isChecked);
        }else if(buttonView == reason5Box){
            reasonAnswers.setFlag(4,isChecked);
        }else if(buttonView == reason6Box){
            reasonAnswers.setFlag(5,isChecked);
        }else if(buttonView == reason7Box){
            reasonAnswers.setFlag(6,isChecked);
        }else if(buttonView == reason8Box){
            reasonAnswers.setFlag(7,isChecked);
        }else if (buttonView == reasonOtherBox) {
            // Same show, focus and clear handling as the fund-source "other" box.
            reasonAnswers.setFlag(8, isChecked);
            if(isChecked){
                reasonInput.setVisibility(View.VISIBLE);
                reasonInput.requestFocus();
            }else{
                reasonInput.setVisibility(View.GONE);
                reasonInput.setText("");
                reasonAnswers.setOtherText("");
            }
        }
    }

    // 6.其他: clickOnConfirm, Constructor, checkbox_listener
    @Override
    public void onClick(View view) {
        // confirm button
        if ((view.getId() == R.id.button_confirm) &&
            (validateForm())) {
            // modify
            if (this.editMode) {
                // Edit mode calls refreshFragment with "Search" before writing the answers back
                // and leaving.
                refreshFragment("Search");
                saveAccountData();
            }
            // new
            else {
                // The draft is written before the submit call; then the parent, when present, is
                // moved to step 4.
                saveDraft();
                submitOpenAccountBasic("40", "A", "C");
                // Move to next step
                if (this.listener != null) {
                    this.listener.setStep(4);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database helper, the empty record and both answer sets have to exist before
        // loadOpeningId or onCreateView uses them.
        app2 = (CALopenApplication) getActivity().getApplication();
        this.dbHelper2 = app2.getDbHelper();
        this.formRecord = new MODEL_DATA();
        this.sourceAnswers = new AnswerSet(9);
        this.reasonAnswers = new AnswerSet(8);
        this.listener = (StepsFragment) getParentFragment();
        Bundle bundle = getArguments();
        // Arguments that carry "UserData" mean an existing account is being edited; they are
        // cleared after reading, and a later re-creation gets the object from saved state instead.
        if (bundle != null && bundle.getParcelable("UserData") != null){
            accountData = bundle.getParcelable("UserData");
            getArguments().clear();
            editMode = true;
            mainActivity.logAnalyticsEvent("證券_補件_自填徵信");
        }
        else if (savedInstanceState != null && savedInstanceState.getParcelable("UserData") != null) {
            accountData = savedInstanceState.getParcelable("UserData");
            editMode = true;
        }
        else {
            // New mode: accountData comes from the stored draft if there is one, otherwise it
            // stays null.
            loadOpeningId();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only edit mode saves the object; new mode reloads its draft from the database on
        // re-creation.
        if (editMode && accountData != null) {
            outState.putParcelable("UserData", accountData);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_question, container, false);
        setTitle("證券線上開戶");

        quotaLayout = view.findViewById(R.id.linearlayout_quota);
        othersRadios = view.findViewById(R.id.radiogroup_others);
        failRadios = view.findViewById(R.id.radiogroup_fail);
        yearIncomeRadios = view.findViewById(R.id.radiogroup_yearIncome);
        propertyRadios = view.findViewById(R.id.radiogroup_property);
        experienceRadios = view.findViewById(R.id.radiogroup_experience);
        deadlineRadios = view.findViewById(R.id.radiogroup_deadline);
        frequencyRadios = view.findViewById(R.id.radiogroup_frequency);
        fundSource1Box = view.findViewById(R.id.checkbox_1);
        fundSource2Box = view.findViewById(R.id.checkbox_2);
        fundSource3Box = view.findViewById(R.id.checkbox_3);
        fundSource4Box = view.findViewById(R.id.checkbox_4);
        fundSource5Box = view.findViewById(R.id.checkbox_5);
        fundSource6Box = view.findViewById(R.id.checkbox_6);
        fundSource7Box = view.findViewById(R.id.checkbox_7);
        fundSourceOtherBox = view.findViewById(R.id.checkbox_8);
        fundSource13Box = view.findViewById(R.id.checkbox_13);

        reason1Box = view.findViewById(R.id.checkbox_reason1);
        reason2Box = view.findViewById(R.id.checkbox_reason2);
        reasonOtherBox = view.findViewById(R.id.checkbox_reason3);
        reason4Box = view.findViewById(R.id.checkbox_reason4);
        reason5Box = view.findViewById(R.id.checkbox_reason5);
        reason6Box = view.findViewById(R.id.checkbox_reason6);
        reason7Box = view.findViewById(R.id.checkbox_reason7);
        reason8Box = view.findViewById(R.id.checkbox_reason8);

        quotaInput = view.findViewById(R.id.edittext_quota);
        // The quota and both "other" inputs share the base fragment's editor-action listener, and
        // the two text inputs also get a SpecialCharWatcher.
        quotaInput.setOnEditorActionListener(this.editorActionListener);
        sourceInput = view.findViewById(R.id.edittext_source);
        sourceInput.addTextChangedListener(new SpecialCharWatcher(sourceInput));
        sourceInput.setOnEditorActionListener(this.editorActionListener);
        reasonInput = view.findViewById(R.id.edittext_reason);
        reasonInput.addTextChangedListener(new SpecialCharWatcher(reasonInput));
        reasonInput.setOnEditorActionListener(this.editorActionListener);
        confirmButton = view.findViewById(R.id.button_confirm);
        confirmButton.setOnClickListener(this);

        // Listeners are registered before the prefill below, so each setChecked(true) there that
        // changes a box's state also runs onCheckedChanged and updates the AnswerSet and the
        // "other" inputs.
        fundSource1Box.setOnCheckedChangeListener(this);
        fundSource2Box.setOnCheckedChangeListener(this);
        fundSource3Box.setOnCheckedChangeListener(this);
        fundSource4Box.setOnCheckedChangeListener(this);
        fundSource5Box.setOnCheckedChangeListener(this);
        fundSource6Box.setOnCheckedChangeListener(this);
        fundSource7Box.setOnCheckedChangeListener(this);
        fundSourceOtherBox.setOnCheckedChangeListener(this);
        fundSource13Box.setOnCheckedChangeListener(this);
        reason1Box.setOnCheckedChangeListener(this);
        reason2Box.setOnCheckedChangeListener(this);
        reasonOtherBox.setOnCheckedChangeListener(this);
        reason4Box.setOnCheckedChangeListener(this);
        reason5Box.setOnCheckedChangeListener(this);
        reason6Box.setOnCheckedChangeListener(this);
        reason7Box.setOnCheckedChangeListener(this);
        reason8Box.setOnCheckedChangeListener(this);

        // The confirm button is relabelled "儲存" (save) in edit mode.
        if (this.editMode) {
            // 修改
            confirmButton.setText("儲存");
        }
        // 額度欄位在 networkAvailable 為 true 時隱藏
        quotaLayout.setVisibility(networkAvailable ? View.GONE : View.VISIBLE);

        // 資金來源控制項
        this.sourceAnswers.addOption(1, "1", fundSource1Box.getText().toString().trim());
        // addOption inserts at position minus one into lists, so options have to be added in
        // ascending order from 1; a gap would throw.
        this.sourceAnswers.addOption(2, "2", fundSource2Box.getText().toString().trim());
        this.sourceAnswers.addOption(3, "3", fundSource3Box.getText().toString().trim());
        this.sourceAnswers.addOption(4, "4", fundSource4Box.getText().toString().trim());
        this.sourceAnswers.addOption(5, "5", fundSource5Box.getText().toString().trim());
        this.sourceAnswers.addOption(6, "6", fundSource6Box.getText().toString().trim());
        this.sourceAnswers.addOption(7, "7", fundSource7Box.getText().toString().trim());
        // Upload codes do not follow positions: position 8 sends "13" and the "other" position 9
        // sends "8".
        this.sourceAnswers.addOption(8, "13", fundSource13Box.getText().toString().trim());
        this.sourceAnswers.addOption(9, "8", fundSourceOtherBox.getText().toString().trim());

        // 開戶原因控制項
        this.reasonAnswers.addOption(1, "1", reason1Box.getText().toString().trim());
        this.reasonAnswers.addOption(2, "2", reason2Box.getText().toString().trim());
        // Reason positions 3 to 7 send codes "6" to "10", and the "other" position 8 sends "3".
        this.reasonAnswers.addOption(3, "6", reason4Box.getText().toString().trim());
        this.reasonAnswers.addOption(4, "7", reason5Box.getText().toString().trim());
        this.reasonAnswers.addOption(5, "8", reason6Box.getText().toString().trim());
        this.reasonAnswers.addOption(6, "9", reason7Box.getText().toString().trim());
        this.reasonAnswers.addOption(7, "10", reason8Box.getText().toString().trim());
        this.reasonAnswers.addOption(8, "3", reasonOtherBox.getText().toString().trim());

        //主動帶資料
        if(accountData != null) {
            // Any exception in the prefill, such as a field that does not parse as an integer, is
            // caught silently and skips the rest of the prefill.
            try {
                // Must come after the addOption calls above, because loadAnswers looks each code
                // up in the registered code list; for "1|3&p1_3=abc" it sets positions 1 and 8 and
                // the other text "abc".
                reasonAnswers.loadAnswers(accountData.openReasons);

                Boolean[] finderByOrder = reasonAnswers.getFlags();
                for (int i = 0 ; i < finderByOrder.length ; i++) {
                    if (finderByOrder[i]) {

                        CheckBox reasonBox_current;
                        // Maps each set position back to its checkbox, using the same mapping as
                        // onCheckedChanged.
                        switch (i + 1) {
                            case 1:
                                reasonBox_current = reason1Box;
                                break;
                            case 2:
                                reasonBox_current = reason2Box;
                                break;
                            case 3:
                                reasonBox_current = reason4Box;
                                break;
                            case 4:
                                reasonBox_current = reason5Box;
                                break;
                            case 5:
                                reasonBox_current = reason6Box;
                                break;
                            case 6:
                                reasonBox_current = reason7Box;
                                break;
                            case 7:
                                reasonBox_current = reason8Box;
                                break;

                            case 8:
                                reasonBox_current = reasonOtherBox;
                                // Ticking "other" first makes the listener show the input, and the
                                // stored text is then put into it.
                                reasonBox_current.setChecked(true);
                                reasonInput.setText(reasonAnswers.getOtherText());
                                // continue skips the shared setChecked call below; the default
                                // case does the same for positions with no box.
                                continue;

                            default:
                                continue;
                        }
                        reasonBox_current.setChecked(true);
                    }
                }

                // Only the fail answer is checked for emptiness; a value of 1 selects the first
                // button, and any other number selects the second.
                if (!TextUtils.isEmpty(accountData.failRecord) ) {
                    if(Integer.parseInt(accountData.failRecord) == 1 ) failRadios.check(R.id.radiobutton_fail1);
                    else failRadios.check(R.id.radiobutton_fail2);
                }

                // Any value other than 1 selects the second button.
                if (Integer.parseInt(accountData.othersAnswer) == 1) {
                    othersRadios.check(R.id.radiobutton_others1);
                } else {
                    othersRadios.check(R.id.radiobutton_others2);
                }

                // Values other than 1 or 2 fall through to the third income button.
                if (Integer.parseInt(accountData.yearIncome) == 1) {
                    yearIncomeRadios.check(R.id.radiobutton__yearIncome1);
                } else if (Integer.parseInt(accountData.yearIncome) == 2) {
                    yearIncomeRadios.check(R.id.radiobutton__yearIncome2);
                } else {
                    yearIncomeRadios.check(R.id.radiobutton__yearIncome3);
                }

                // Same three-way mapping as income: 1, 2, and everything else.
                if (Integer.parseInt(accountData.property) == 1) {
                    propertyRadios.check(R.id.radiobutton_property1);
                } else if (Integer.parseInt(accountData.property) == 2) {
                    propertyRadios.check(R.id.radiobutton_property2);
                } else {
                    propertyRadios.check(R.id.radiobutton_property3);
                }

                // Fund sources use the same load and map-back steps as reasons, with nine
                // positions.
                sourceAnswers.loadAnswers(accountData.incomeSources);

                Boolean[] finderByOrder2 = sourceAnswers.getFlags();
                for (int i = 0 ; i < finderByOrder2.length ; i++) {
                    if (finderByOrder2[i]) {
                        CheckBox sourceBox;

                        switch(i+1){
                            case 1:
                                sourceBox = fundSource1Box;
                                break;
                            case 2:
                                sourceBox = fundSource2Box;
                                break;
                            case 3:
                                sourceBox = fundSource3Box;
                                break;
                            case 4:
                                sourceBox = fundSource4Box;
                                break;
                            case 5:
                                sourceBox = fundSource5Box;
                                break;
                            case 6:
                                sourceBox = fundSource6Box;
                                break;
                            case 7:
                                sourceBox = fundSource7Box;
                                break;
                            case 8:
                                sourceBox = fundSource13Box;
                                break;
                            // "other" is position 9, and its stored text is put into sourceInput
                            // after the box is ticked.
                            case 9:
                                sourceBox = fundSourceOtherBox;
                                sourceBox.setChecked(true);
                                sourceInput.setText(sourceAnswers.getOtherText());
                                continue;
                            default:
                                continue;
                        }
                        sourceBox.setChecked(true);
                    }
                }

                // Accepts 6 as well as 1 for the first button, undoing the mapping in saveDraft;
                // values above 4 other than 6 select the fifth button.
                if (Integer.parseInt(accountData.experience) == 1 || Integer.parseInt(accountData.experience) == 6) {
                    experienceRadios.check(R.id.radiobutton_experience1);
                } else if (Integer.parseInt(accountData.experience) == 2) {
                    experienceRadios.check(R.id.radiobutton_experience2);
                } else if (Integer.parseInt(accountData.experience) == 3) {
                    experienceRadios.check(R.id.radiobutton_experience3);
                } else if (Integer.parseInt(accountData.experience) == 4) {
                    experienceRadios.check(R.id.radiobutton_experience4);
                } else {
                    experienceRadios.check(R.id.radiobutton_experience5);
                }

                // Values other than 1 to 3 select the fourth deadline button.
                if (Integer.parseInt(accountData.investDeadline) == 1) {
                    deadlineRadios.check(R.id.radiobutton_deadline1);
                } else if (Integer.parseInt(accountData.investDeadline) == 2) {
                    deadlineRadios.check(R.id.radiobutton_deadline2);
                } else if (Integer.parseInt(accountData.investDeadline) == 3) {
                    deadlineRadios.check(R.id.radiobutton_deadline3);
                } else {
                    deadlineRadios.check(R.id.radiobutton_deadline4);
                }

                // A value outside 1 to 6 leaves the frequency group unselected.
                switch (Integer.parseInt(accountData.tradeFrequency)) {
                    case 1:
                        frequencyRadios.check(R.id.radiobutton_frequency1);
                        break;
                    case 2:
                        frequencyRadios.check(R.id.radiobutton_frequency2);
                        break;
                    case 3:
                        frequencyRadios.check(R.id.radiobutton_frequency3);
                        break;
                    case 4:
                        frequencyRadios.check(R.id.radiobutton_frequency4);
                        break;
                    case 5:
                        frequencyRadios.check(R.id.radiobutton_frequency5);
                        break;
                    case 6:
                        frequencyRadios.check(R.id.radiobutton_frequency6);
                        break;
                }

                // The quota text is copied as stored; validateForm checks its range only when
                // confirm is pressed.
                quotaInput.setText(accountData.quota);

            } catch(Exception e ){}

        }
        // The view is returned whether or not accountData was present or the prefill stopped
        // early.
        return view;
    }
}
