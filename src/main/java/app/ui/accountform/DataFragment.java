package app.ui.accountform;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseOpenFragment;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.utils.ToastUtils;

import java.util.List;

import app.fields.FieldSet;

/**
 * CAL 四步驟開戶第二步「填寫資料」（Data_CAL 補件時單獨開啟）：以開戶中的 CAL 紀錄
 * （is_opening_mail）填入欄位，saveData() 寫回紀錄。
 */
public class DataFragment extends BaseFragment implements View.OnClickListener {

    /** 畫面欄位 id 與 CAL 紀錄欄位（AccountFields）序號，成對排列 */
    private static final int[] FIELDS = {
            R.id.edittext_chinese_name_CAL, 12,
            R.id.edittext_idnumber_CAL, 13,
            R.id.button_birth_date, 15,
            R.id.edittext_customer_phone_home_CAL, 20,
            R.id.edittext_add_contact_CAL, 23,
            R.id.edittext_add_census_CAL, 24,
            R.id.et_company_name, 27,
            R.id.et_position, 28,
    };

    private View root;
    private FieldSet record;
    private boolean editMode;

    protected int layoutId() {
        return R.layout.fragment_data_cal;
    }

    protected int[] fieldIds() {
        return FIELDS;
    }

    /** 完成後設定的步驟旗標，及四步驟中的下一步 */
    protected String[] doneFlags() {
        return new String[]{"step_3", "step_4", "step_5"};
    }

    protected int nextStep() {
        return 3;
    }

    /** 補件時回報進度查詢頁的項目 */
    protected String updateCode() {
        return "UP2";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editMode = getArguments() != null && getArguments().containsKey("UserData");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (editMode) {
            setTitle("進度查詢");
        }
        root = inflater.inflate(layoutId(), container, false);
        root.findViewById(R.id.button_continue).setOnClickListener(this);
        getApp2().getApiService().getSearchResults().observe(getViewLifecycleOwner(), this::showRecord);
        // 補件時以進度查詢帶入的 Email 找紀錄，開戶中則以 is_opening_mail
        String mail = editMode && getArguments().getString("Email") != null ? getArguments().getString("Email") : store.getSecureString("is_opening_mail");
        getApp2().getApiService().searchByID(mail);
        return root;
    }

    private void showRecord(List<FieldSet> records) {
        if (records == null || records.isEmpty()) {
            return;
        }
        record = records.get(0);
        int[] ids = fieldIds();
        for (int i = 0; i < ids.length; i += 2) {
            ((EditText) root.findViewById(ids[i])).setText(record.getFields()[ids[i + 1]].getValue());
        }
    }

    /** 將畫面欄位寫回 CAL 紀錄 */
    public void saveData() {
        if (record == null || root == null) {
            return;
        }
        int[] ids = fieldIds();
        for (int i = 0; i < ids.length; i += 2) {
            record.getFields()[ids[i + 1]].setValue(((EditText) root.findViewById(ids[i])).getText().toString().trim());
        }
        getApp2().getApiService().update(record);
    }

    @Override
    public void onClick(View view) {
        int[] ids = fieldIds();
        for (int i = 0; i < ids.length; i += 2) {
            EditText input = root.findViewById(ids[i]);
            if (TextUtils.isEmpty(input.getText().toString().trim())) {
                ToastUtils.showToast(mainActivity, input.getHint() + "未填寫");
                input.requestFocus();
                return;
            }
        }
        if (record == null) {
            ToastUtils.showToast(mainActivity, "查無開戶資料");
            return;
        }
        saveData();
        if (editMode) {
            ToastUtils.showToast(mainActivity, "儲存成功，記得送出資料");
            sendDataToFragment("QueryProgress", updateCode());
            mainActivity.goBack();
            return;
        }
        for (String flag : doneFlags()) {
            store.putBoolean2(flag, true);
        }
        Fragment host = getParentFragment();
        if (host instanceof BaseOpenFragment) {
            ((BaseOpenFragment) host).setStep(nextStep());
        }
    }
}
