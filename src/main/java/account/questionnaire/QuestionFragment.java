package account.questionnaire;

import com.belvatra.CALOpen.R;

import app.ui.accountform.DataFragment;

/**
 * CAL 四步驟開戶第三步「自填徵信」（Question_CAL 補件時單獨開啟）：投資目的、經驗、
 * 金額與風險問答，存於開戶中的 CAL 紀錄，saveData() 寫回紀錄。
 */
public class QuestionFragment extends DataFragment {

    /** 畫面欄位 id 與 CAL 紀錄欄位（AccountFields）序號，成對排列 */
    private static final int[] FIELDS = {
            R.id.edittext_inv_pur_cal, 38, R.id.edittext_inv_epyr_cal, 39, R.id.edittext_inv_exp_cal, 40,
            R.id.edittext_inv_amt_cal, 45, R.id.edittext_risk_q1_cal, 46, R.id.edittext_risk_q2_cal, 47,
            R.id.edittext_risk_q3_cal, 48, R.id.edittext_risk_q4_cal, 49, R.id.edittext_risk_q5_cal, 50,
    };

    @Override
    protected int layoutId() {
        return R.layout.fragment_question_cal;
    }

    @Override
    protected int[] fieldIds() {
        return FIELDS;
    }

    @Override
    protected String[] doneFlags() {
        return new String[]{"step_9"};
    }

    @Override
    protected int nextStep() {
        return 4;
    }

    @Override
    protected String updateCode() {
        return "UP3";
    }
}
