/*
 * Loads the opening record for an e-mail into a questionnaire form and an education spinner, and
 * on confirm writes the answers and a weighted risk total back into that record. onCreate decides
 * the mode: it is edit mode when the arguments carry "UserData". onCreateView wires the views,
 * observes the shared search results and then starts the lookup that showRecord receives. confirm
 * validates the form and calls saveData, which hands answers to updateFields as a function of the
 * record being saved. It then either sends "UP3" back to the progress screen or sets "step_9" and
 * moves the host to step 4.
 */
package account.questionnaire;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.BaseOpenFragment;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.utils.DropdownHelper;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.CALOpen.widget.QuestionnaireLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.fields.Field;
import app.fields.FieldSet;
import app.task.RiskItem;
import app.task.RiskWeightTable;

/**
 * CAL 四步驟開戶第三步「自填徵信」（Question_CAL 補件時單獨開啟）：以開戶問卷（QuestionnaireLayout）
 * 及教育程度作答，存入開戶中 CAL 紀錄的問卷欄位，並以 app/task 的權重加總 RISK_TOTAL。
 */
public class QuestionFragment extends BaseFragment {

    // CAL 紀錄（AccountFields）的問卷欄位
    private static final int M_SOURCE_TYP = 34, INV_PUR = 38, INV_EPYR = 39, INV_EXP = 40, INV_AMT_M = 45,
            M_SOURCE_DESC = 97, INV_PUR_DESC = 98, CUS_AGE = 123, CUS_EDU = 124, CUS_INC = 125, CUS_PROP = 126,
            CUS_FIN = 127, CUS_EXP = 130, CUS_FQC = 132, CUS_PRF = 134, RISK_TOTAL = 140;

    /**
     * Stays null until onCreateView runs; saveData checks for that.
     */
    private QuestionnaireLayout questionnaire;
    private Spinner educationSpinner;
    private boolean editMode;
    /**
     * Set once the saved answers have been copied into the form, so later emissions of the shared
     * results do not overwrite choices the user has made since.
     */
    private boolean restored;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edit mode sets the progress title and lets openingMail prefer the "Email" argument.
        editMode = getArguments() != null && getArguments().containsKey("UserData");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (editMode) {
            setTitle("進度查詢");
        }
        View root = inflater.inflate(R.layout.fragment_question_cal, container, false);
        questionnaire = root.findViewById(R.id.question_detail_layout_stock);
        educationSpinner = root.findViewById(R.id.spinner_education);
        // Position 0 is the prompt, so a stored education code is the position minus one. For
        // example, position 3 is saved as "2", and "2" restores position 3.
        new DropdownHelper(mainActivity).setupSpinnerFromRes(educationSpinner, R.array.education_rank, "請選擇您的教育程度");
        questionnaire.getConfirmButton().setOnClickListener(view -> confirm());
        // 每次換頁都會查詢紀錄：帶入已存的答案，及第二步所填的年收入與資產
        getApp2().getApiService().getSearchResults().observe(getViewLifecycleOwner(), this::showRecord);
        // The observer is registered before this call, so the result of this lookup reaches
        // showRecord.
        getApp2().getApiService().searchByID(openingMail());
        return root;
    }

    /** 補件時以進度查詢帶入的 Email 找紀錄，開戶中則以 is_opening_mail */
    private String openingMail() {
        // In edit mode without an "Email" argument, the stored opening mail is used as in normal
        // mode.
        return editMode && getArguments().getString("Email") != null ? getArguments().getString("Email") : store.getSecureString("is_opening_mail");
    }

    private void showRecord(List<FieldSet> records) {
        // The shared results may still hold another e-mail's record
        if (records == null || records.isEmpty() || !records.get(0).getFields()[22].getValue().equals(openingMail())) {
            return;
        }
        Field[] f = records.get(0).getFields();
        // Restores only a record whose investment purpose was saved before, and only once per
        // view.
        if (!restored && !TextUtils.isEmpty(f[INV_PUR].getValue())) {
            restored = true;
            OpenAccountData answers = new OpenAccountData();
            answers.careerTitle = "";
            // Rejoins the purpose codes and their description with the "&p1_3=" marker that
            // answers() splits. For example, "1|3" and "abc" give "1|3&p1_3=abc".
            answers.openReasons = f[INV_PUR].getValue() + "&p1_3=" + f[INV_PUR_DESC].getValue();
            answers.incomeSources = f[M_SOURCE_TYP].getValue() + "&p5_8=" + f[M_SOURCE_DESC].getValue();
            answers.p15 = f[CUS_FIN].getValue();
            answers.p16 = f[CUS_PRF].getValue();
            answers.yearIncome = f[CUS_INC].getValue();
            answers.property = f[CUS_PROP].getValue();
            answers.experience = f[CUS_EXP].getValue();
            answers.investDeadline = f[INV_EPYR].getValue();
            answers.tradeFrequency = f[CUS_FQC].getValue();
            answers.quota = f[INV_AMT_M].getValue();
            questionnaire.fillFromData(answers);
            // Blank or non-numeric codes give number() -1, which selects position 0, the prompt.
            educationSpinner.setSelection(number(f[CUS_EDU].getValue()) + 1);
        }
        // 年收入與資產未答時，以第二步的選項（同一份清單）帶入
        select(R.id.spinner_income, f[32].getValue());
        select(R.id.spinner_property, f[31].getValue());
    }

    private void select(int spinnerId, String position) {
        Spinner spinner = questionnaire.findViewById(spinnerId);
        // Fills a spinner only while it is still on the prompt and the stored position is above 0.
        // For example, "3" selects 3, while "", "0" or "-1" leave the spinner alone.
        if (spinner.getSelectedItemPosition() < 1 && number(position) > 0) {
            spinner.setSelection(number(position));
        }
    }

    /**
     * Returns -1 for any text parseInt rejects, including empty text and null, since
     * parseInt(null) also throws NumberFormatException.
     */
    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** 該項第 index 個選項的權重，無權重為 0 */
    private static int weight(RiskItem item, int index) {
        Integer[] weights = RiskWeightTable.instance.getWeights().get(item);
        // Index 0 (the prompt), -1, out-of-range indexes and null entries all score 0.
        return index > 0 && index < weights.length && weights[index] != null ? weights[index] : 0;
    }

    /** 問卷的答案（未答的項目為空白），以存檔時紀錄中的生日算年齡 */
    private Map<Integer, String> answers(FieldSet record) {
        // Runs when updateFields calls it with the record, so the birthday comes from the record
        // as it is saved. setUserData fills the rest of user from the form, and the code reads
        // those fields right after.
        int education = educationSpinner.getSelectedItemPosition();
        int experience = ((Spinner) questionnaire.findViewById(R.id.spinner_experience)).getSelectedItemPosition();
        OpenAccountData user = new OpenAccountData();
        user.birthday = record.getFields()[15].getValue();
        user.education = String.valueOf(education);
        questionnaire.setUserData(user);
        // The appended marker makes the split always yield at least two parts, and limit -1 keeps
        // the empty trailing part. For example, "1|3" becomes ["1|3", ""], and a null reason
        // becomes ["null", ""], which the clearing loop blanks.
        String[] reason = (user.openReasons + "&p1_3=").split("&p1_3=", -1);
        String[] source = (user.incomeSources + "&p5_8=").split("&p5_8=", -1);
        Map<Integer, String> slots = new HashMap<>();
        slots.put(INV_PUR, reason[0]);
        slots.put(INV_PUR_DESC, reason[1]);
        slots.put(M_SOURCE_TYP, source[0]);
        slots.put(M_SOURCE_DESC, source[1]);
        slots.put(INV_EPYR, user.investDeadline);
        slots.put(INV_EXP, String.valueOf(experience));
        // The quota is kept only when the highest-quota spinner is past its prompt.
        slots.put(INV_AMT_M, ((Spinner) questionnaire.findViewById(R.id.spinner_highest_quota)).getSelectedItemPosition() < 1 ? "" : user.quota);
        slots.put(CUS_AGE, user.ageCategory);
        // Position 1 gives "0", the one "0" the clearing loop keeps.
        slots.put(CUS_EDU, String.valueOf(education - 1));
        slots.put(CUS_INC, user.yearIncome);
        slots.put(CUS_PROP, user.property);
        slots.put(CUS_FIN, user.p15);
        slots.put(CUS_EXP, user.experience);
        slots.put(CUS_FQC, user.tradeFrequency);
        slots.put(CUS_PRF, user.p16);
        // 有權重的項目相加；理財知識可複選，取最高者
        int financial = 0;
        // p15 holds "|"-separated codes. For example, "1|3" scores max(weight at 1, weight at 3).
        for (String code : user.p15.split("\\|")) {
            financial = Math.max(financial, weight(RiskItem.Financial, number(code)));
        }
        // Spinners left on the prompt add 0, so a form with only education answered scores just
        // its education weight.
        slots.put(RISK_TOTAL, String.valueOf(weight(RiskItem.Income, ((Spinner) questionnaire.findViewById(R.id.spinner_income)).getSelectedItemPosition())
                + weight(RiskItem.Property, ((Spinner) questionnaire.findViewById(R.id.spinner_property)).getSelectedItemPosition())
                + weight(RiskItem.Experience, experience) + weight(RiskItem.Favorite, number(user.p16))
                + weight(RiskItem.Education, education) + financial));
        // 未答的項目（位置 0、權重表第 0 格的 null）存空白；教育程度的代碼自 0 起
        for (Map.Entry<Integer, String> slot : slots.entrySet()) {
            String value = slot.getValue();
            // A risk total of 0 is blanked too, since only CUS_EDU is exempt.
            if (value == null || value.equals("null") || value.equals("-1") || (value.equals("0") && slot.getKey() != CUS_EDU)) slot.setValue("");
        }
        return slots;
    }

    private void confirm() {
        // The education spinner sits outside the QuestionnaireLayout, so it is checked here before
        // the layout's own validation.
        if (educationSpinner.getSelectedItemPosition() < 1) {
            ToastUtils.showToast(mainActivity, "教育程度未選擇");
            return;
        }
        if (!questionnaire.validateForm()) {
            return;
        }
        // Saves first in both modes; edit mode then reports "UP3" to the progress screen and
        // returns.
        saveData();
        if (editMode) {
            ToastUtils.showToast(mainActivity, "儲存成功，記得送出資料");
            sendDataToFragment("QueryProgress", "UP3");
            mainActivity.goBack();
            return;
        }
        // Outside edit mode, only a BaseOpenFragment host moves on to step 4; any other host stays
        // on this page.
        store.putBoolean2("step_9", true);
        Fragment host = getParentFragment();
        if (host instanceof BaseOpenFragment) {
            ((BaseOpenFragment) host).setStep(4);
        }
    }

    /** 將問卷寫回 CAL 紀錄（其他頁的欄位不動） */
    public void saveData() {
        // Skips saving before the view exists, because answers() reads the form's views.
        if (questionnaire == null) {
            return;
        }
        getApp2().getApiService().updateFields(openingMail(), this::answers);
    }
}
