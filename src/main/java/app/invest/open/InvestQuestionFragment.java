/*
 * Shows a questionnaire for opening an investment-advisory account, checks that each required
 * question is answered, and stores all answers as one Base64 string of '&'-separated pN=value
 * parts. onCreate chooses where existing answers come from: an OpenAccountData parcel passed in
 * the arguments or the saved state, or otherwise a database row looked up by the opening id kept
 * in the secure store. onCreateView then decodes those answers back into the widgets through
 * restoreAnswers. Check listeners are attached before that restore, so restoring also reveals the
 * right follow-up inputs. On confirm, validateAll runs first; then either the parcel object gets
 * the new string and the screen closes, or the database row is updated, submitOpenAccountBasic is
 * called and the parent moves to step 4.
 */
package app.invest.open;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvatra.CALOpen.DBTool.models.MODEL_DATA;
import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.utils.ToastUtils;

public class InvestQuestionFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Holds the answers being edited, with questionAnswers as the Base64 answer string; it stays
     * null when neither the arguments, the saved state nor the database supplied a record, and
     * then no restore happens.
     */
    private OpenAccountData accountData;
    /**
     * Row buffer filled by dbHelper.searchByID; index 26 of its fields holds the answer string and
     * index 4 is copied into accountData.field4Value.
     */
    private MODEL_DATA modelData;
    /**
     * Key of the database row; it is read from the secure store under "invest_g_is_opening_id" and
     * is only set on the database path or just before saving.
     */
    private String openingId;
    /**
     * Parent fragment that gets setStep(4) after a database-path submit; it can be null, and
     * onClick checks for that.
     */
    private InvestStepFragment stepHost;

    /**
     * True when the answers came from an OpenAccountData parcel rather than the database; it picks
     * the submit path in onClick and decides whether onSaveInstanceState parcels accountData.
     */
    private boolean fromSavedData = false;

    /**
     * Containers shown or hidden by the check listeners: the advisor name and scope block, the
     * domestic and overseas experience inputs, and the borrowing details.
     */
    private LinearLayout suggestYLayout, experienceInsideLayout, experienceOutsideLayout, sourcesFunds10Layout;

    /**
     * Single-choice questions; validateAll reads each one through getCheckedIndex and treats any
     * index below 1 as unanswered.
     */
    private RadioGroup yearIncomeRadio, familyYearIncomeRadio, suggestRadio, securitiesRadio, overseasFundRadio, consultancy1Radio, consultancy2Radio, consultancy3Radio, consultancy4Radio, consultancy5Radio;
    /**
     * Multi-choice options; in each group the last box, or the last two for funding sources, has a
     * free-text EditText that is shown only while the box is checked.
     */
    private CheckBox experienceInsideBox, experienceOutsideBox, suggestInsideBox, suggestOutsideBox, information1Box, information2Box, information3Box, strategy1Box, strategy2Box, strategy3Box,
            profitLoss1Box, profitLoss2Box, profitLoss3Box, profitLoss4Box, profitLoss5Box, profitLoss6Box,
            purpose1Box, purpose2Box, purpose3Box, purpose4Box, purpose5Box, purpose6Box, purpose7Box, purpose8Box,
            sourcesFunds1Box, sourcesFunds2Box, sourcesFunds3Box, sourcesFunds4Box, sourcesFunds5Box, sourcesFunds6Box, sourcesFunds7Box, sourcesFunds8Box, sourcesFunds9Box, sourcesFunds10Box, sourcesFunds11Box;
    private Button confirmButton;
    /**
     * Free-text and numeric inputs; buildAnswerString passes most of them through typedText before
     * they go into the encoded string.
     */
    private EditText consultancy5Edit, information3Edit, strategy3Edit, profitLoss6Edit, purpose8Edit, sourcesFunds10Edit, sourcesFunds11Edit, experienceInsideYearEdit, experienceInsideMoneyEdit, experienceOutsideYearEdit, experienceOutsideMoneyEdit, suggestNameEdit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The cast below throws if the parent is some other fragment type, and it gives null when
        // there is no parent fragment.
        super.onCreate(savedInstanceState);
        // getParentFragment is cast to InvestStepFragment without a type check, so this fragment
        // is meant to be hosted inside the step fragment.
        stepHost = (InvestStepFragment) getParentFragment();
        modelData = new MODEL_DATA();
        // Arguments are checked first, so a freshly passed parcel wins over any saved state; the
        // analytics event is logged only on this first pass.
        if (getArguments() != null && getArguments().getParcelable("UserData") != null) {
            accountData = getArguments().getParcelable("UserData");
            // After clearing, a recreated fragment finds no parcel in its arguments and takes the
            // object back from its saved state instead.
            getArguments().clear();
            // Marks the record as parcel-sourced so onSaveInstanceState keeps it and onClick takes
            // the submitSavedData path.
            fromSavedData = true;
            mainActivity.logAnalyticsEvent("投顧_補件_自填徵信");
        } else if (savedInstanceState != null && savedInstanceState.getParcelable("UserData") != null) {
            // This branch runs after recreation, once the arguments have been cleared and
            // onSaveInstanceState has parcelled the object.
            accountData = savedInstanceState.getParcelable("UserData");
            fromSavedData = true;
        } else {
            // Database-sourced records are not parcelled, so a recreated fragment ends up here
            // again and reloads the row.
            loadSavedAccount();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only parcel-sourced data is saved; a database-sourced record can be rebuilt from the row
        // through loadSavedAccount.
        if (fromSavedData) {
            outState.putParcelable("UserData", accountData);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to its
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_invest_question, container, false);
        setTitle("投顧會員開戶");

        experienceInsideLayout = rootView.findViewById(R.id.linearlayout_experienceInside);
        experienceOutsideLayout = rootView.findViewById(R.id.linearlayout_experienceOutside);
        suggestYLayout = rootView.findViewById(R.id.linearlayout_suggest_Y);
        sourcesFunds10Layout = rootView.findViewById(R.id.linearlayout_sourcesFunds10);

        confirmButton = rootView.findViewById(R.id.button_confirm);
        // The method reference builds a View.OnClickListener; the same pattern with the two
        // onCheckedChanged overloads picks the one whose parameters fit each listener type.
        confirmButton.setOnClickListener(this::onClick);
        suggestRadio = rootView.findViewById(R.id.radiogroup_suggest);
        // suggestRadio is the only radio group with a listener, which is why the radio
        // onCheckedChanged does not check which group fired.
        suggestRadio.setOnCheckedChangeListener(this::onCheckedChanged);

        yearIncomeRadio = rootView.findViewById(R.id.radiogroup_yearIncome);
        familyYearIncomeRadio = rootView.findViewById(R.id.radiogroup_familyYearIncome);
        consultancy1Radio = rootView.findViewById(R.id.radiogroup_consultancy1);
        consultancy2Radio = rootView.findViewById(R.id.radiogroup_consultancy2);
        consultancy3Radio = rootView.findViewById(R.id.radiogroup_consultancy3);
        consultancy4Radio = rootView.findViewById(R.id.radiogroup_consultancy4);
        consultancy5Radio = rootView.findViewById(R.id.radiogroup_consultancy5);
        securitiesRadio = rootView.findViewById(R.id.radiogroup_securities);
        overseasFundRadio = rootView.findViewById(R.id.radiogroup_OverseasFund);

        experienceInsideBox = rootView.findViewById(R.id.checkbox_experienceInside);
        experienceOutsideBox = rootView.findViewById(R.id.checkbox_experienceOutside);
        information1Box = rootView.findViewById(R.id.checkbox_Information1);
        information2Box = rootView.findViewById(R.id.checkbox_Information2);
        information3Box = rootView.findViewById(R.id.checkbox_Information3);
        strategy1Box = rootView.findViewById(R.id.checkbox_strategy1);
        strategy2Box = rootView.findViewById(R.id.checkbox_strategy2);
        strategy3Box = rootView.findViewById(R.id.checkbox_strategy3);
        // Only boxes that reveal extra inputs get listeners; the other boxes are read only when
        // validating and encoding.
        experienceInsideBox.setOnCheckedChangeListener(this::onCheckedChanged);
        experienceOutsideBox.setOnCheckedChangeListener(this::onCheckedChanged);
        information3Box.setOnCheckedChangeListener(this::onCheckedChanged);
        strategy3Box.setOnCheckedChangeListener(this::onCheckedChanged);

        profitLoss1Box = rootView.findViewById(R.id.checkbox_profitLoss1);
        profitLoss2Box = rootView.findViewById(R.id.checkbox_profitLoss2);
        profitLoss3Box = rootView.findViewById(R.id.checkbox_profitLoss3);
        profitLoss4Box = rootView.findViewById(R.id.checkbox_profitLoss4);
        profitLoss5Box = rootView.findViewById(R.id.checkbox_profitLoss5);
        profitLoss6Box = rootView.findViewById(R.id.checkbox_profitLoss6);
        profitLoss6Box.setOnCheckedChangeListener(this::onCheckedChanged);

        purpose1Box = rootView.findViewById(R.id.checkbox_purpose1);
        purpose2Box = rootView.findViewById(R.id.checkbox_purpose2);
        purpose3Box = rootView.findViewById(R.id.checkbox_purpose3);
        purpose4Box = rootView.findViewById(R.id.checkbox_purpose4);
        purpose5Box = rootView.findViewById(R.id.checkbox_purpose5);
        purpose6Box = rootView.findViewById(R.id.checkbox_purpose6);
        purpose7Box = rootView.findViewById(R.id.checkbox_purpose7);
        purpose8Box = rootView.findViewById(R.id.checkbox_purpose8);
        purpose8Box.setOnCheckedChangeListener(this::onCheckedChanged);

        sourcesFunds1Box = rootView.findViewById(R.id.checkbox_sourcesFunds1);
        sourcesFunds2Box = rootView.findViewById(R.id.checkbox_sourcesFunds2);
        sourcesFunds3Box = rootView.findViewById(R.id.checkbox_sourcesFunds3);
        sourcesFunds4Box = rootView.findViewById(R.id.checkbox_sourcesFunds4);
        sourcesFunds5Box = rootView.findViewById(R.id.checkbox_sourcesFunds5);
        sourcesFunds6Box = rootView.findViewById(R.id.checkbox_sourcesFunds6);
        sourcesFunds7Box = rootView.findViewById(R.id.checkbox_sourcesFunds7);
        sourcesFunds8Box = rootView.findViewById(R.id.checkbox_sourcesFunds8);
        sourcesFunds9Box = rootView.findViewById(R.id.checkbox_sourcesFunds9);
        sourcesFunds10Box = rootView.findViewById(R.id.checkbox_sourcesFunds10);
        sourcesFunds11Box = rootView.findViewById(R.id.checkbox_sourcesFunds11);
        sourcesFunds10Box.setOnCheckedChangeListener(this::onCheckedChanged);
        sourcesFunds11Box.setOnCheckedChangeListener(this::onCheckedChanged);

        suggestInsideBox = rootView.findViewById(R.id.checkbox_suggest_inside);
        suggestOutsideBox = rootView.findViewById(R.id.checkbox_suggest_outside);

        information3Edit = rootView.findViewById(R.id.edittext_Information3);
        strategy3Edit = rootView.findViewById(R.id.edittext_strategy3);
        profitLoss6Edit = rootView.findViewById(R.id.edittext_profitLoss6);
        purpose8Edit = rootView.findViewById(R.id.edittext_purpose8);
        sourcesFunds10Edit = rootView.findViewById(R.id.edittext_sourcesFunds10);
        sourcesFunds11Edit = rootView.findViewById(R.id.edittext_sourcesFunds11);
        experienceInsideYearEdit = rootView.findViewById(R.id.edittext_experienceInside_year);
        experienceInsideMoneyEdit = rootView.findViewById(R.id.edittext_experienceInside_money);
        experienceOutsideYearEdit = rootView.findViewById(R.id.edittext_experienceOutside_year);
        experienceOutsideMoneyEdit = rootView.findViewById(R.id.edittext_experienceOutside_money);
        suggestNameEdit = rootView.findViewById(R.id.edittext_suggest_name);
        consultancy5Edit = rootView.findViewById(R.id.edittext_consultancy5);

        // restoreAnswers runs after every listener is attached, so its setChecked and check calls
        // also fire the listeners and reveal the matching follow-up inputs; calling it earlier
        // would restore values into hidden fields.
        if (accountData != null && accountData.questionAnswers != null) {
            restoreAnswers(accountData.questionAnswers);
        }

        return rootView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == experienceInsideBox) {
            experienceInsideLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            if (!isChecked) {
                experienceInsideYearEdit.setText("");
                experienceInsideMoneyEdit.setText("");
            }
        } else if (buttonView == experienceOutsideBox) {
            experienceOutsideLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            if (!isChecked) {
                experienceOutsideYearEdit.setText("");
                experienceOutsideMoneyEdit.setText("");
            }
        } else if (buttonView == information3Box) {
            information3Edit.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        } else if (buttonView == strategy3Box) {
            strategy3Edit.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        } else if (buttonView == profitLoss6Box) {
            profitLoss6Edit.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        } else if (buttonView == purpose8Box) {
            purpose8Edit.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        } else if (buttonView == sourcesFunds10Box) {
            sourcesFunds10Edit.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            // Borrowing has both an EditText and a wrapping layout, and both are toggled together
            // so neither stays visible alone.
            sourcesFunds10Layout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        } else if (buttonView == sourcesFunds11Box) {
            sourcesFunds11Edit.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radiobutton_suggest_N:
                suggestYLayout.setVisibility(View.GONE);
                break;

            case R.id.radiobutton_suggest_Y:
                suggestYLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Nothing is saved unless validateAll passes; on failure it has already shown a toast
        // naming the first unanswered question.
        switch (v.getId()) {
            case R.id.button_confirm:
                if (validateAll() == true) {
                    if (fromSavedData) {
                        // On the parcel path the answers go into accountData and no database write
                        // happens here.
                        refreshFragment("Invest_Search");
                        submitSavedData();
                    } else {
                        // The row is written before submitOpenAccountBasic is called, then the
                        // parent step view moves to step 4 if a parent exists.
                        saveAnswers();
                        submitOpenAccountBasic("40", "I", "I");
                        if (stepHost != null) {
                            stepHost.setStep(4);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Checks the questions in screen order and stops at the first one that fails, showing a toast
     * that names it. For example, if both income groups are answered but neither experience box is
     * checked, it stops at the experience message and never looks at the later questions. A
     * checked "other" or detail option passes only when its matching text is non-empty.
     */
    private boolean validateAll() {
        if (getCheckedIndex(yearIncomeRadio) < 1) {
            ToastUtils.showToast(getActivity(), "[個人年收入]未填寫");
            return false;
        }
        if (getCheckedIndex(familyYearIncomeRadio) < 1) {
            ToastUtils.showToast(getActivity(), "[家庭年收入]未填寫");
            return false;
        }

        if (hasExperience() == false) {
            ToastUtils.showToast(getActivity(), "[投資有價證券之經驗]未填寫");
            return false;
        } else if (experienceInsideBox.isChecked() && (TextUtils.isEmpty(experienceInsideMoneyEdit.getText().toString()) || TextUtils.isEmpty(experienceInsideYearEdit.getText().toString()))) {
            ToastUtils.showToast(getActivity(), "[投資有價證券之經驗]-[國內證券市場]未填寫");
            return false;
        } else if (experienceOutsideBox.isChecked() && (TextUtils.isEmpty(experienceOutsideMoneyEdit.getText().toString()) || TextUtils.isEmpty(experienceOutsideYearEdit.getText().toString()))) {
            ToastUtils.showToast(getActivity(), "[投資有價證券之經驗]-[國外證券市場]未填寫");
            return false;
        }

        if (hasInformationSource() == false) {
            ToastUtils.showToast(getActivity(), "[投資資訊取得來源或方法]未填寫");
            return false;
        } else if (information3Box.isChecked() && TextUtils.isEmpty(information3Edit.getText().toString())) {
            ToastUtils.showToast(getActivity(), "[投資資訊取得來源或方法]-[其他]未填寫");
            return false;
        }

        if (hasStrategy() == false) {
            ToastUtils.showToast(getActivity(), "[投資策略]未填寫");
            return false;
        } else if (strategy3Box.isChecked() && TextUtils.isEmpty(strategy3Edit.getText().toString())) {
            ToastUtils.showToast(getActivity(), "[投資策略]-[其他]未填寫");
            return false;
        }

        if (hasProfitLoss() == false) {
            ToastUtils.showToast(getActivity(), "[投資盈虧情形]未填寫");
            return false;

        } else if (profitLoss6Box.isChecked() && TextUtils.isEmpty(profitLoss6Edit.getText().toString())) {
            ToastUtils.showToast(getActivity(), "[投資盈虧情形]-[其他]未填寫");
            return false;
        }

        if (getCheckedIndex(suggestRadio) < 1) {
            ToastUtils.showToast(getActivity(), "[有無委任專業投資顧問公司提供有價證券投資建議之經驗]未填寫");
            return false;
        } else if (getCheckedIndex(suggestRadio) == 1) {
            if (TextUtils.isEmpty(suggestNameEdit.getText().toString()) || (suggestInsideBox.isChecked() == false && suggestOutsideBox.isChecked() == false)) {
                ToastUtils.showToast(getActivity(), "[有無委任專業投資顧問公司提供有價證券投資建議之經驗]-[內容]未填寫");
                return false;
            }
        }

        if (hasPurpose() == false) {
            ToastUtils.showToast(getActivity(), "[投資目的]未填寫");
            return false;
        } else if (purpose8Box.isChecked() && TextUtils.isEmpty(purpose8Edit.getText().toString())) {
            ToastUtils.showToast(getActivity(), "[投資目的]-[其他]未填寫");
            return false;
        }

        if (getCheckedIndex(securitiesRadio) < 1) {
            ToastUtils.showToast(getActivity(), "[投資有價證券之收益或虧損對基本生活需求影響程度]未填寫");
            return false;
        }

        // All five preference groups plus the consultancy5 text are checked as one question, so
        // the toast cannot say which part is missing.
        if (isConsultancyComplete() == false) {
            ToastUtils.showToast(getActivity(), "[對於提供顧問服務之有價證券投資標的偏好]未填寫");
            return false;
        }
        if (getCheckedIndex(overseasFundRadio) < 1) {
            ToastUtils.showToast(getActivity(), "[顧問境外基金適用]未填寫");
            return false;
        }

        if (hasSources() == false) {
            ToastUtils.showToast(getActivity(), "[投資有價證券之資金來源]未填寫");
            return false;
        } else if (sourcesFunds10Box.isChecked() && TextUtils.isEmpty(sourcesFunds10Edit.getText().toString())) {
            ToastUtils.showToast(getActivity(), "[投資有價證券之資金來源]-[借貸]未填寫");
            return false;
        } else if (sourcesFunds11Box.isChecked() && TextUtils.isEmpty(sourcesFunds11Edit.getText().toString())) {
            ToastUtils.showToast(getActivity(), "[投資有價證券之資金來源]-[其他]未填寫");
            return false;
        }
        return true;
    }

    /**
     * True only when every one of the five groups has an index above 0 and consultancy5Edit is not
     * empty; one gap makes the whole question incomplete.
     */
    private boolean isConsultancyComplete() {
        if (getCheckedIndex(consultancy1Radio) > 0
                && getCheckedIndex(consultancy2Radio) > 0
                && getCheckedIndex(consultancy3Radio) > 0
                && getCheckedIndex(consultancy4Radio) > 0
                && getCheckedIndex(consultancy5Radio) > 0
                && !TextUtils.isEmpty(consultancy5Edit.getText().toString())) {
            return true;
        }
        return false;
    }

    /**
     * At least one of the two market boxes must be checked; their detail fields are checked
     * separately in validateAll.
     */
    private boolean hasExperience() {
        if (experienceInsideBox.isChecked() || experienceOutsideBox.isChecked()) {
            return true;
        }
        return false;
    }

    /**
     * Each has*() helper below returns true if any box in its group is checked, which is enough to
     * pass the group's first check in validateAll.
     */
    private boolean hasInformationSource() {
        if (information1Box.isChecked() || information2Box.isChecked() || information3Box.isChecked()) {
            return true;
        }
        return false;
    }

    private boolean hasStrategy() {
        if (strategy1Box.isChecked() || strategy2Box.isChecked() || strategy3Box.isChecked()) {
            return true;
        }
        return false;
    }

    private boolean hasProfitLoss() {
        if (profitLoss1Box.isChecked()
                || profitLoss2Box.isChecked()
                || profitLoss3Box.isChecked()
                || profitLoss4Box.isChecked()
                || profitLoss5Box.isChecked()
                || profitLoss6Box.isChecked()) {
            return true;
        }
        return false;
    }

    private boolean hasPurpose() {
        if (purpose1Box.isChecked()
                || purpose2Box.isChecked()
                || purpose3Box.isChecked()
                || purpose4Box.isChecked()
                || purpose5Box.isChecked()
                || purpose6Box.isChecked()
                || purpose7Box.isChecked()
                || purpose8Box.isChecked()) {
            return true;
        }
        return false;
    }

    private boolean hasSources() {
        if (sourcesFunds1Box.isChecked()
                || sourcesFunds2Box.isChecked()
                || sourcesFunds3Box.isChecked()
                || sourcesFunds4Box.isChecked()
                || sourcesFunds5Box.isChecked()
                || sourcesFunds6Box.isChecked()
                || sourcesFunds7Box.isChecked()
                || sourcesFunds8Box.isChecked()
                || sourcesFunds9Box.isChecked()
                || sourcesFunds10Box.isChecked()
                || sourcesFunds11Box.isChecked()) {
            return true;
        }
        return false;
    }

    // Maps the 1-based checked index to the stored code (1 -> "2", 2 -> "1", 3 -> "0")
    private String encodeOption(int index) {
        switch (index) {
            case 1:
                return "2";

            case 2:
                return "1";

            case 3:
                return "0";

            default:
                return "";
        }
    }

    // Answers are stored as Base64 of an '&'-separated "pN=value" string
    private String buildAnswerString() {
        String p1String = "&p1=" + getCheckedIndex(yearIncomeRadio);
        String p2String = "&p2=" + getCheckedIndex(familyYearIncomeRadio);

        AnswerEncoder p3Encoder = new AnswerEncoder(2);
        // The experience value is year and money joined by a comma; restoreAnswers splits on that
        // comma and reads parts [1] and [2] back as year and money.
        p3Encoder.addOption(1, "1", experienceInsideYearEdit.getText().toString() + "," + experienceInsideMoneyEdit.getText().toString(), experienceInsideBox.isChecked());
        p3Encoder.addOption(2, "2", experienceOutsideYearEdit.getText().toString() + "," + experienceOutsideMoneyEdit.getText().toString(), experienceOutsideBox.isChecked());
        String p3String = "&p3=" + p3Encoder.encode();

        AnswerEncoder p4Encoder = new AnswerEncoder(3);
        p4Encoder.addOption(1, "1", "", information1Box.isChecked());
        p4Encoder.addOption(2, "2", "", information2Box.isChecked());
        // Only the last option of each group carries text, which restoreAnswers relies on: any
        // restored entry with a comma is taken to be that last option.
        p4Encoder.addOption(3, "3", typedText(information3Edit), information3Box.isChecked());
        String p4String = "&p4=" + p4Encoder.encode();

        AnswerEncoder p5Encoder = new AnswerEncoder(3);
        p5Encoder.addOption(1, "1", "", strategy1Box.isChecked());
        p5Encoder.addOption(2, "2", "", strategy2Box.isChecked());
        p5Encoder.addOption(3, "3", typedText(strategy3Edit), strategy3Box.isChecked());
        String p5String = "&p5=" + p5Encoder.encode();

        AnswerEncoder p6Encoder = new AnswerEncoder(6);
        p6Encoder.addOption(1, "1", "", profitLoss1Box.isChecked());
        p6Encoder.addOption(2, "2", "", profitLoss2Box.isChecked());
        p6Encoder.addOption(3, "3", "", profitLoss3Box.isChecked());
        p6Encoder.addOption(4, "4", "", profitLoss4Box.isChecked());
        p6Encoder.addOption(5, "5", "", profitLoss5Box.isChecked());
        p6Encoder.addOption(6, "6", typedText(profitLoss6Edit), profitLoss6Box.isChecked());
        String p6String = "&p6=" + p6Encoder.encode();

        // Produces "&p7=0" unless index 1 is chosen; otherwise it becomes, for example,
        // "&p7=1,XYZ,A,B" for name XYZ with both scope boxes, or "&p7=1,XYZ,B" with only the
        // outside box.
        String p7String = (getCheckedIndex(suggestRadio) == 1) ? "&p7=1" : "&p7=0";
        p7String = p7String + ((getCheckedIndex(suggestRadio) == 1) ? "," + typedText(suggestNameEdit) : "");
        p7String = p7String + ((getCheckedIndex(suggestRadio) == 1 && suggestInsideBox.isChecked()) ? ",A" : "");
        p7String = p7String + ((getCheckedIndex(suggestRadio) == 1 && suggestOutsideBox.isChecked()) ? ",B" : "");

        AnswerEncoder p8Encoder = new AnswerEncoder(8);
        p8Encoder.addOption(1, "1", "", purpose1Box.isChecked());
        p8Encoder.addOption(2, "2", "", purpose2Box.isChecked());
        p8Encoder.addOption(3, "3", "", purpose3Box.isChecked());
        p8Encoder.addOption(4, "4", "", purpose4Box.isChecked());
        p8Encoder.addOption(5, "5", "", purpose5Box.isChecked());
        p8Encoder.addOption(6, "6", "", purpose6Box.isChecked());
        p8Encoder.addOption(7, "7", "", purpose7Box.isChecked());
        p8Encoder.addOption(8, "8", typedText(purpose8Edit), purpose8Box.isChecked());
        String p8String = "&p8=" + p8Encoder.encode();

        String p9String = "&p9=" + encodeOption(getCheckedIndex(securitiesRadio));
        String p10_1String = "&p10_1=" + encodeOption(getCheckedIndex(consultancy1Radio));
        String p10_2String = "&p10_2=" + encodeOption(getCheckedIndex(consultancy2Radio));
        String p10_3String = "&p10_3=" + encodeOption(getCheckedIndex(consultancy3Radio));
        // p10_4 takes consultancy5's text and code, and p10_5 takes consultancy4's code;
        // restoreAnswers reads them back with the same pairing, so the two must change together.
        String p10_4String = "&p10_4=" + typedText(consultancy5Edit) + "," + encodeOption(getCheckedIndex(consultancy5Radio));
        String p10_5String = "&p10_5=" + encodeOption(getCheckedIndex(consultancy4Radio));
        // p11 keeps the raw index like p1 and p2, so restoreAnswers compares it with "1" to "3"
        // directly instead of going through selectConsultancyOption.
        String p11String = "&p11=" + getCheckedIndex(overseasFundRadio);

        AnswerEncoder p12Encoder = new AnswerEncoder(11);
        p12Encoder.addOption(1, "1", "", sourcesFunds1Box.isChecked());
        p12Encoder.addOption(2, "2", "", sourcesFunds2Box.isChecked());
        p12Encoder.addOption(3, "3", "", sourcesFunds3Box.isChecked());
        p12Encoder.addOption(4, "4", "", sourcesFunds4Box.isChecked());
        p12Encoder.addOption(5, "5", "", sourcesFunds5Box.isChecked());
        p12Encoder.addOption(6, "6", "", sourcesFunds6Box.isChecked());
        p12Encoder.addOption(7, "7", "", sourcesFunds7Box.isChecked());
        p12Encoder.addOption(8, "8", "", sourcesFunds8Box.isChecked());
        p12Encoder.addOption(9, "9", "", sourcesFunds9Box.isChecked());
        // Codes 10 and 11 are the two funding options with text; restoreAnswers tells them apart
        // by the code before the comma.
        p12Encoder.addOption(10, "10", typedText(sourcesFunds10Edit), sourcesFunds10Box.isChecked());
        p12Encoder.addOption(11, "11", typedText(sourcesFunds11Edit), sourcesFunds11Box.isChecked());
        String p12String = "&p12=" + p12Encoder.encode();

        // p0 is always written as 1, and restoreAnswers has no branch for it.
        String baseString = "p0=" + "1" + p1String + p2String + p3String + p4String + p5String + p6String + p7String + p8String + p9String + p10_1String + p10_2String + p10_3String + p10_4String
                + p10_5String + p11String + p12String;
        // getBytes() with no charset uses the platform default, and restoreAnswers decodes with
        // new String(data), so the round trip relies on both sides using the same default.
        byte[] data = baseString.getBytes();
        // NO_WRAP keeps the result on one line, so it can be stored in a single field and decoded
        // with the same flag.
        String base64String = Base64.encodeToString(data, Base64.NO_WRAP).trim();
        return base64String;
    }

    // ',', '|' and '&' split the answer string, so typed text is encoded without them
    private String typedText(EditText edit) {
        // The regex removes every comma, pipe and ampersand, so typing "a,b" stores "ab", and the
        // value can no longer split an entry, an option list or a part.
        return edit.getText().toString().replaceAll("[,|&]", "");
    }

    private void saveAnswers() {
        // Refetches the id only when loadSavedAccount did not set it, which keeps this save
        // pointed at the same row.
        if (TextUtils.isEmpty(openingId)) {
            openingId = store.getSecureString("invest_g_is_opening_id");
        }
        // Reads the current row into modelData first so that the insert below writes back its
        // other fields unchanged and only replaces the answer string.
        dbHelper.searchByID(modelData, openingId, "I", "I");
        modelData.fields[26].value = buildAnswerString();
        dbHelper.insert(modelData, openingId, "I", "I");
        // Marks the step as done in the store after the row is written.
        store.putBoolean2("invest_g_step_4", true);
    }

    private void loadSavedAccount() {
        openingId = store.getSecureString("invest_g_is_opening_id");
        // If no row matches, accountData stays null and onCreateView restores nothing, leaving the
        // form empty.
        if (dbHelper.searchByID(modelData, openingId, "I", "I") == true) {
            accountData = new OpenAccountData();
            accountData.questionAnswers = modelData.fields[26].value;
            accountData.field4Value = modelData.fields[4].value;
        }
    }

    private void restoreAnswers(String base64String) {
        // Undoes buildAnswerString: Base64-decode, then split on '&'. Each part is matched by the
        // substring it contains, and everything after its first '=' is its answer; unmatched parts
        // such as p0 are skipped. Answers outside the known codes leave the widgets untouched.
        byte[] data = Base64.decode(base64String.getBytes(), Base64.NO_WRAP);
        String decodedAnswers = new String(data);
        String[] lines = decodedAnswers.split("&");
        for (String line : lines) {
            // contains() is safe here because "p10_1=", "p11=" and "p12=" do not contain "p1=",
            // since a digit sits between "p1" and "=" in each.
            if (line.contains("p1=")) {
                String answer = line.substring(line.indexOf("=") + 1);
                if (answer.equals("1")) {
                    yearIncomeRadio.check(R.id.radiobutton_yearIncome1);
                } else if (answer.equals("2")) {
                    yearIncomeRadio.check(R.id.radiobutton_yearIncome2);
                } else if (answer.equals("3")) {
                    yearIncomeRadio.check(R.id.radiobutton_yearIncome3);
                } else if (answer.equals("4")) {
                    yearIncomeRadio.check(R.id.radiobutton_yearIncome4);
                }

            } else if (line.contains("p2=")) {
                String answer = line.substring(line.indexOf("=") + 1);
                if (answer.equals("1")) {
                    familyYearIncomeRadio.check(R.id.radiobutton_familyYearIncome1);
                } else if (answer.equals("2")) {
                    familyYearIncomeRadio.check(R.id.radiobutton_familyYearIncome2);
                } else if (answer.equals("3")) {
                    familyYearIncomeRadio.check(R.id.radiobutton_familyYearIncome3);
                } else if (answer.equals("4")) {
                    familyYearIncomeRadio.check(R.id.radiobutton_familyYearIncome4);
                } else if (answer.equals("5")) {
                    familyYearIncomeRadio.check(R.id.radiobutton_familyYearIncome5);
                }

            } else if (line.contains("p3=")) {
                String answer = line.substring(line.indexOf("=") + 1);
                // Each option has the form "code,year,money", such as "1,5,100", which checks the
                // domestic box and fills year 5 and money 100.
                String[] options = answer.split("\\|");
                for (String option : options) {
                    String[] MoreInfo = option.split(",");
                    if (MoreInfo[0].equals("1")) {
                        experienceInsideBox.setChecked(true);
                        experienceInsideYearEdit.setText(MoreInfo[1]);
                        experienceInsideMoneyEdit.setText(MoreInfo[2]);
                    } else if (MoreInfo[0].equals("2")) {
                        experienceOutsideBox.setChecked(true);
                        experienceOutsideYearEdit.setText(MoreInfo[1]);
                        experienceOutsideMoneyEdit.setText(MoreInfo[2]);
                    }
                }
            } else if (line.contains("p4=")) {
                String answer = line.substring(line.indexOf("=") + 1);
                String[] options = answer.split("\\|");
                for (String option : options) {
                    String[] MoreInfo = option.split(",");
                    // Only option 3 is written with a value, so any entry with a comma is treated
                    // as option 3 with its text; for "1|3,TV" box 1 is checked, then box 3 with
                    // text TV.
                    if (MoreInfo.length > 1) {
                        information3Box.setChecked(true);
                        information3Edit.setText(MoreInfo[1]);
                    } else {
                        if (MoreInfo[0].equals("1")) {
                            information1Box.setChecked(true);
                        } else if (MoreInfo[0].equals("2")) {
                            information2Box.setChecked(true);
                        }
                    }
                }
            } else if (line.contains("p5=")) {
                String answer = line.substring(line.indexOf("=") + 1);
                String[] options = answer.split("\\|");
                for (String option : options) {
                    String[] MoreInfo = option.split(",");
                    if (MoreInfo.length > 1) {
                        strategy3Box.setChecked(true);
                        strategy3Edit.setText(MoreInfo[1]);
                    } else {
                        if (MoreInfo[0].equals("1")) {
                            strategy1Box.setChecked(true);
                        } else if (MoreInfo[0].equals("2")) {
                            strategy2Box.setChecked(true);
                        }
                    }
                }
            } else if (line.contains("p6=")) {
                String answer = line.substring(line.indexOf("=") + 1);
                String[] options = answer.split("\\|");
                for (String option : options) {
                    String[] MoreInfo = option.split(",");
                    // The same rule as p4: an entry with a value belongs to option 6, and any
                    // other entry is matched by its code from 1 to 5.
                    if (MoreInfo.length > 1) {
                        profitLoss6Box.setChecked(true);
                        profitLoss6Edit.setText(MoreInfo[1]);
                    } else {
                        if (MoreInfo[0].equals("1")) {
                            profitLoss1Box.setChecked(true);
                        } else if (MoreInfo[0].equals("2")) {
                            profitLoss2Box.setChecked(true);
                        } else if (MoreInfo[0].equals("3")) {
                            profitLoss3Box.setChecked(true);
                        } else if (MoreInfo[0].equals("4")) {
                            profitLoss4Box.setChecked(true);
                        } else if (MoreInfo[0].equals("5")) {
                            profitLoss5Box.setChecked(true);
                        }
                    }
                }
            } else if (line.contains("p7=")) {
                String answer = line.substring(line.indexOf("=") + 1);
                String[] MoreInfo = answer.split(",");
                // More than one comma-separated part means a name was written, which only happens
                // for the yes answer; "1,XYZ,A" checks yes, fills XYZ and checks the inside box.
                if (MoreInfo.length > 1) {
                    suggestRadio.check(R.id.radiobutton_suggest_Y);
                    // Part 1 is always the name; later parts are scope flags, and each "A" or "B"
                    // checks its box while anything else is ignored.
                    for (int i = 1; i < MoreInfo.length; i++) {
                        if (i == 1) {
                            suggestNameEdit.setText(MoreInfo[i]);
                        } else {
                            if (MoreInfo[i].equals("A")) {
                                suggestInsideBox.setChecked(true);
                            } else if (MoreInfo[i].equals("B")) {
                                suggestOutsideBox.setChecked(true);
                            }
                        }
                    }
                } else {
                    suggestRadio.check(R.id.radiobutton_suggest_N);
                }
            } else if (line.contains("p8=")) {
                String answer = line.substring(line.indexOf("=") + 1);
                String[] options = answer.split("\\|");
                for (String option : options) {
                    String[] MoreInfo = option.split(",");
                    // Only option 8 carries text, so a comma marks it; codes 1 to 7 map straight
                    // to their boxes.
                    if (MoreInfo.length > 1) {
                        purpose8Box.setChecked(true);
                        purpose8Edit.setText(MoreInfo[1]);
                    } else {
                        if (MoreInfo[0].equals("1")) {
                            purpose1Box.setChecked(true);
                        } else if (MoreInfo[0].equals("2")) {
                            purpose2Box.setChecked(true);
                        } else if (MoreInfo[0].equals("3")) {
                            purpose3Box.setChecked(true);
                        } else if (MoreInfo[0].equals("4")) {
                            purpose4Box.setChecked(true);
                        } else if (MoreInfo[0].equals("5")) {
                            purpose5Box.setChecked(true);
                        } else if (MoreInfo[0].equals("6")) {
                            purpose6Box.setChecked(true);
                        } else if (MoreInfo[0].equals("7")) {
                            purpose7Box.setChecked(true);
                        }
                    }
                }
            } else if (line.contains("p9=")) {
                String answer = line.substring(line.indexOf("=") + 1);
                // p9 and every p10 part except p10_4 hold one encodeOption code, which
                // selectConsultancyOption maps back to a button.
                selectConsultancyOption(answer, securitiesRadio);
            } else if (line.contains("p10_1=")) {
                String answer = line.substring(line.indexOf("=") + 1);
                selectConsultancyOption(answer, consultancy1Radio);
            } else if (line.contains("p10_2=")) {
                String answer = line.substring(line.indexOf("=") + 1);
                selectConsultancyOption(answer, consultancy2Radio);
            } else if (line.contains("p10_3=")) {
                String answer = line.substring(line.indexOf("=") + 1);
                selectConsultancyOption(answer, consultancy3Radio);
            } else if (line.contains("p10_5=")) {
                String answer = line.substring(line.indexOf("=") + 1);
                selectConsultancyOption(answer, consultancy4Radio);
            } else if (line.contains("p10_4=")) {
                String answer = line.substring(line.indexOf("=") + 1);
                String[] MoreInfo = answer.split(",");
                // The stored form is "text,code", such as "XYZ,2"; any other part count skips both
                // the text and the radio.
                if (MoreInfo.length == 2) {
                    consultancy5Edit.setText(MoreInfo[0]);
                    selectConsultancyOption(MoreInfo[1], consultancy5Radio);
                }
            } else if (line.contains("p11=")) {
                String answer = line.substring(line.indexOf("=") + 1);
                // p11 was stored as the raw checked index, so "1" to "3" select the buttons
                // directly, and an empty or other value selects nothing.
                if (answer.equals("1")) {
                    overseasFundRadio.check(R.id.radiobutton_OverseasFund1);
                } else if (answer.equals("2")) {
                    overseasFundRadio.check(R.id.radiobutton_OverseasFund2);
                } else if (answer.equals("3")) {
                    overseasFundRadio.check(R.id.radiobutton_OverseasFund3);
                }
            } else if (line.contains("p12=")) {
                String answer = line.substring(line.indexOf("=") + 1);
                String[] options = answer.split("\\|");
                for (String option : options) {
                    String[] MoreInfo = option.split(",");
                    // Here two options carry text, so the code before the comma decides whether it
                    // fills the borrowing field (10) or the "other" field (11).
                    if (MoreInfo.length > 1) {
                        if (MoreInfo[0].equals("10")) {
                            sourcesFunds10Box.setChecked(true);
                            sourcesFunds10Edit.setText(MoreInfo[1]);
                        }
                        if (MoreInfo[0].equals("11")) {
                            sourcesFunds11Box.setChecked(true);
                            sourcesFunds11Edit.setText(MoreInfo[1]);
                        }
                    } else {
                        if (MoreInfo[0].equals("1")) {
                            sourcesFunds1Box.setChecked(true);
                        } else if (MoreInfo[0].equals("2")) {
                            sourcesFunds2Box.setChecked(true);
                        } else if (MoreInfo[0].equals("3")) {
                            sourcesFunds3Box.setChecked(true);
                        } else if (MoreInfo[0].equals("4")) {
                            sourcesFunds4Box.setChecked(true);
                        } else if (MoreInfo[0].equals("5")) {
                            sourcesFunds5Box.setChecked(true);
                        } else if (MoreInfo[0].equals("6")) {
                            sourcesFunds6Box.setChecked(true);
                        } else if (MoreInfo[0].equals("7")) {
                            sourcesFunds7Box.setChecked(true);
                        } else if (MoreInfo[0].equals("8")) {
                            sourcesFunds8Box.setChecked(true);
                        } else if (MoreInfo[0].equals("9")) {
                            sourcesFunds9Box.setChecked(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Inverse of encodeOption: code "2" selects the group's first button, "1" the second and "0"
     * the third. The group is matched by identity, so only the group passed in changes. An empty
     * or unknown code, such as "" from an unanswered group, matches no case and leaves the group
     * unchanged.
     */
    private void selectConsultancyOption(String answer, RadioGroup radioGroup) {
        switch (answer) {
            case "2":   // 1
                if (radioGroup == securitiesRadio) {
                    securitiesRadio.check(R.id.radiobutton_securities1);
                }
                if (radioGroup == consultancy1Radio) {
                    consultancy1Radio.check(R.id.radiobutton_consultancy1_1);
                }
                if (radioGroup == consultancy2Radio) {
                    consultancy2Radio.check(R.id.radiobutton_consultancy2_1);
                }
                if (radioGroup == consultancy3Radio) {
                    consultancy3Radio.check(R.id.radiobutton_consultancy3_1);
                }
                if (radioGroup == consultancy4Radio) {
                    consultancy4Radio.check(R.id.radiobutton_consultancy4_1);
                }
                if (radioGroup == consultancy5Radio) {
                    consultancy5Radio.check(R.id.radiobutton_consultancy5_1);
                }
                break;

            case "1":   // 2
                if (radioGroup == securitiesRadio) {
                    securitiesRadio.check(R.id.radiobutton_securities2);
                }
                if (radioGroup == consultancy1Radio) {
                    consultancy1Radio.check(R.id.radiobutton_consultancy1_2);
                }
                if (radioGroup == consultancy2Radio) {
                    consultancy2Radio.check(R.id.radiobutton_consultancy2_2);
                }
                if (radioGroup == consultancy3Radio) {
                    consultancy3Radio.check(R.id.radiobutton_consultancy3_2);
                }
                if (radioGroup == consultancy4Radio) {
                    consultancy4Radio.check(R.id.radiobutton_consultancy4_2);
                }
                if (radioGroup == consultancy5Radio) {
                    consultancy5Radio.check(R.id.radiobutton_consultancy5_2);
                }
                break;
            case "0":   // 3
                if (radioGroup == securitiesRadio) {
                    securitiesRadio.check(R.id.radiobutton_securities3);
                }
                if (radioGroup == consultancy1Radio) {
                    consultancy1Radio.check(R.id.radiobutton_consultancy1_3);
                }
                if (radioGroup == consultancy2Radio) {
                    consultancy2Radio.check(R.id.radiobutton_consultancy2_3);
                }
                if (radioGroup == consultancy3Radio) {
                    consultancy3Radio.check(R.id.radiobutton_consultancy3_3);
                }
                if (radioGroup == consultancy4Radio) {
                    consultancy4Radio.check(R.id.radiobutton_consultancy4_3);
                }
                if (radioGroup == consultancy5Radio) {
                    consultancy5Radio.check(R.id.radiobutton_consultancy5_3);
                }
                break;
        }
    }

    private void submitSavedData() {
        // Writes the new answers into the same accountData object that onSaveInstanceState
        // parcels, shows a reminder that the data still has to be sent, then leaves the screen.
        accountData.questionAnswers = buildAnswerString();
        ToastUtils.showToast(mainActivity, "儲存成功，記得送出資料");
        mainActivity.goBack();
    }

    // Encodes the checked options as "code[,value]" entries joined by '|'
    public class AnswerEncoder {
        /**
         * Boxed Booleans are set to false in reset(), so option slots never passed to addOption
         * read as unselected instead of null.
         */
        private Boolean[] selected;
        private String[] codes;
        private String[] values;

        /**
         * size is the number of options in the group; addOption takes indexes 1 to size.
         */
        public AnswerEncoder(int size) {
            selected = new Boolean[size];
            codes = new String[size];
            values = new String[size];
            reset();
        }

        /**
         * Only the selected flags are cleared; old codes and values remain, but encode() reads
         * them only for selected slots.
         */
        public void reset() {
            for (int index = 0; index < selected.length; index++) {
                selected[index] = false;
            }
        }

        /**
         * Index is 1-based and stored at index - 1; an index of 0 or greater than size is silently
         * ignored. The option is recorded even when result is false, so its code and value sit
         * unused until it is selected.
         */
        public void addOption(int index, String code, String value, boolean result) {
            if (index > 0 && index <= selected.length) {
                selected[index - 1] = result;
                codes[index - 1] = code;
                values[index - 1] = value;
            }
        }

        /**
         * Walks the slots in index order, so output order follows option order and not the order
         * of addOption calls. For three options with 1 and 3 selected and value "TV" on 3, it
         * returns "1|3,TV"; with nothing selected it returns an empty string.
         */
        public String encode() {
            String answer = "";
            for (int index = 0; index < selected.length; index++) {
                if (selected[index] == true) {
                    // The separator goes only between entries, so there is no leading or trailing
                    // '|'.
                    if (!TextUtils.isEmpty(answer)) {
                        answer = answer + "|";
                    }
                    answer = answer + codes[index];
                    // An empty value adds no comma, so an option with no text encodes as just its
                    // code, which restoreAnswers reads as a plain option.
                    if (!TextUtils.isEmpty(values[index])) {
                        answer = answer + "," + values[index];
                    }
                }
            }
            return answer;
        }
    }
}
