/*
 * Form page for the applicant's personal data. onCreateView inflates the layout, fills the
 * dropdowns and starts a lookup by e-mail whose result showRecord copies into the views. TEXTS and
 * COUNTRIES pair each view id with a record field index, and both loading and saving walk them in
 * steps of two. On the continue button, missing() checks the required inputs, saveData() collects
 * the values by field index and sends them with updateFields, and then the page either returns to
 * the progress query (edit mode) or sets step flags and moves the parent to step 3.
 */
package app.ui.accountform;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseOpenFragment;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.utils.DropdownHelper;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.CALOpen.widget.DatePickerFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.fields.FieldSet;

/**
 * CAL 四步驟開戶第二步「填寫資料」（Data_CAL 補件時單獨開啟）：以開戶中的 CAL 紀錄
 * （is_opening_mail）填入欄位，saveData() 只寫回本頁的欄位。
 */
public class DataFragment extends BaseFragment implements View.OnClickListener {

    /** 輸入欄 id 與 CAL 紀錄欄位（AccountFields）序號，成對排列；姓名前四欄必填 */
    private static final int[] TEXTS = {
            R.id.edittext_chinese_name_last_CAL, 104,      // NAME_LAST
            R.id.edittext_chinese_name_CAL, 103,           // NAME_FIRST
            R.id.edittext_english_name_CAL, 102,           // name_eng_last
            R.id.edittext_english_name_first_CAL, 101,     // name_eng_first
            R.id.edittext_idnumber_CAL, 13,                // id_no
            R.id.edittext_customer_phone_home_CAL, 20,     // tel_home
            R.id.edittext_add_census_CAL, 24,              // add_rsdn
            R.id.edittext_add_contact_CAL, 23,             // add_mail
            R.id.edittext_passportnumber_CAL, 14,          // passno
            R.id.edittext_taxnum_CAL, 82,                  // taxno
            R.id.edittext_customer_phone_company_CAL, 19,  // tel_job
            R.id.edittext_customer_phone_extension_CAL, 106, // tel_job_e
            R.id.et_source_others_cal, 96,                 // p_source_desc
    };
    /** 必填的輸入欄數（TEXTS 前幾對） */
    private static final int REQUIRED_TEXTS = 8;

    /** 國別代碼表（CNTY）的選單與欄位：國籍、出生地、戶籍及通訊地址國別 */
    private static final int[] COUNTRIES = {
            R.id.spinner_country_CAL, 17, R.id.spinner_birthlocation_CAL, 18,
            R.id.spinner_add_census_CAL, 119, R.id.spinner_add_contact_CAL, 118,
    };

    /**
     * Record field indexes for values that come from views other than the TEXTS inputs. NAME is
     * only written, as last name plus first name, and is never read back.
     */
    private static final int BIRTHDAY = 15, NAME = 12, JOB = 26, ASSET = 31, INCOME = 32, SOURCE = 33;

    private View root;
    /**
     * Set in onCreate when the arguments carry "UserData". It changes the title, which e-mail is
     * looked up and what happens after a save.
     */
    private boolean editMode;
    private DropdownHelper lists;
    private Spinner industrySpinner, incomeSpinner, propertySpinner;
    private TextView birthDate;
    private CheckBox sameAddress;
    /**
     * Filled in onCreateView in the order cb_source1 to cb_source8, so position i stands for
     * source code i+1 and position 7 is the "other" choice.
     */
    private final ArrayList<CheckBox> sourceBoxes = CheckBoxListSupplier.INSTANCE.invoke();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was created without arguments, so it is checked
        // before containsKey.
        editMode = getArguments() != null && getArguments().containsKey("UserData");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (editMode) {
            setTitle("進度查詢");
        }
        root = inflater.inflate(R.layout.fragment_data_cal, container, false);
        root.findViewById(R.id.button_continue).setOnClickListener(this);
        // reloadProfessions runs before getProfessionOptions is used for the industry spinner
        // below.
        lists = new DropdownHelper(mainActivity, app.getPrefs());
        lists.reloadProfessions();
        // Only the even positions are view ids. The odd ones are field indexes and are used only
        // when loading and saving.
        for (int i = 0; i < COUNTRIES.length; i += 2) {
            lists.setupCountrySpinner(root.findViewById(COUNTRIES[i]));
        }
        industrySpinner = root.findViewById(R.id.spinner_industry_CAL);
        lists.setSpinnerOptions(industrySpinner, lists.getProfessionOptions());
        incomeSpinner = root.findViewById(R.id.spinner_income_CAL);
        lists.setupSpinnerDefault(incomeSpinner, R.array.income_rank);
        propertySpinner = root.findViewById(R.id.spinner_property_CAL);
        lists.setupSpinnerDefault(propertySpinner, R.array.property_rank);
        birthDate = root.findViewById(R.id.button_birth_date);
        birthDate.setOnClickListener(this);
        int[] boxes = {R.id.cb_source1_cal, R.id.cb_source2_cal, R.id.cb_source3_cal, R.id.cb_source4_cal,
                R.id.cb_source5_cal, R.id.cb_source6_cal, R.id.cb_source7_cal, R.id.cb_source8_cal};
        // The list is a field, so it survives when the view is rebuilt. Clearing it keeps a
        // rebuilt view from appending a second set of eight boxes, which would leave positions 0
        // to 7 pointing at the old views.
        sourceBoxes.clear();
        for (int id : boxes) {
            sourceBoxes.add(root.findViewById(id));
        }
        // 財產來源之 8「其他」勾選時才填說明
        sourceBoxes.get(7).setOnCheckedChangeListener((box, checked) ->
                root.findViewById(R.id.et_source_others_cal).setVisibility(checked ? View.VISIBLE : View.GONE));
        sameAddress = root.findViewById(R.id.checkbox_same_add_CAL);
        // Checking the box copies the census address at once and locks the contact inputs.
        // Unchecking only unlocks them and keeps the copied text.
        sameAddress.setOnCheckedChangeListener((box, checked) -> {
            if (checked) copyAddress();
            root.findViewById(R.id.edittext_add_contact_CAL).setEnabled(!checked);
            root.findViewById(R.id.spinner_add_contact_CAL).setEnabled(!checked);
        });
        // Observing with the view's lifecycle owner ties delivery to this view, and showRecord
        // runs for each list that is delivered.
        getApp2().getApiService().searchByID(openingMail()).observe(getViewLifecycleOwner(), this::showRecord);
        return root;
    }

    /** 補件時以進度查詢帶入的 Email 找紀錄，開戶中則以 is_opening_mail */
    private String openingMail() {
        // Uses the "Email" argument only in edit mode and only when it is present. In every other
        // case it uses the stored opening e-mail.
        return editMode && getArguments().getString("Email") != null ? getArguments().getString("Email") : store.getSecureString("is_opening_mail");
    }

    private void showRecord(List<FieldSet> records) {
        // An empty result leaves the form as inflated. Otherwise only the first record is used.
        if (records.isEmpty()) {
            return;
        }
        app.fields.Field[] f = records.get(0).getFields();
        // The view id at i receives the field at i+1. For example, i = 0 puts field 104 into the
        // last-name input.
        for (int i = 0; i < TEXTS.length; i += 2) {
            ((EditText) root.findViewById(TEXTS[i])).setText(f[TEXTS[i + 1]].getValue());
        }
        // 驗證過的 Email 與手機只顯示
        ((EditText) root.findViewById(R.id.edittext_email_CAL)).setText(f[22].getValue());
        ((EditText) root.findViewById(R.id.edittext_customer_mobile_CAL)).setText(f[21].getValue());
        birthDate.setText(f[BIRTHDAY].getValue());
        // An empty country code leaves that spinner at the default set by setupCountrySpinner.
        for (int i = 0; i < COUNTRIES.length; i += 2) {
            if (!TextUtils.isEmpty(f[COUNTRIES[i + 1]].getValue())) {
                ((Spinner) root.findViewById(COUNTRIES[i])).setSelection(lists.indexOfCode(f[COUNTRIES[i + 1]].getValue(), lists.getCntyOptions()));
            }
        }
        industrySpinner.setSelection(lists.indexOfCode(f[JOB].getValue(), lists.getProfessionOptions()));
        // Income and asset are stored as the spinner position, so "3" selects position 3. A value
        // that is not a number becomes position 0, which missing() counts as unselected.
        incomeSpinner.setSelection(position(f[INCOME].getValue()));
        propertySpinner.setSelection(position(f[ASSET].getValue()));
        // The source field holds codes joined by "|". For example, "2|8" checks the boxes at
        // positions 1 and 7. An empty value splits to one "" and gives 0, and codes outside 1 to 8
        // are skipped.
        for (String code : f[SOURCE].getValue().split("\\|")) {
            int index = position(code);
            if (index > 0 && index <= sourceBoxes.size()) sourceBoxes.get(index - 1).setChecked(true);
        }
    }

    /**
     * Turns anything that Integer.parseInt rejects, such as "" or text, into 0.
     */
    private static int position(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    private String country(int id) {
        int position = ((Spinner) root.findViewById(id)).getSelectedItemPosition();
        // A spinner with no selection reports -1, which is saved as an empty code.
        return position < 0 ? "" : lists.getCodeAt(position, lists.getCntyOptions());
    }

    /** 通訊地址同戶籍地址 */
    private void copyAddress() {
        ((EditText) root.findViewById(R.id.edittext_add_contact_CAL)).setText(text(R.id.edittext_add_census_CAL));
        ((Spinner) root.findViewById(R.id.spinner_add_contact_CAL)).setSelection(((Spinner) root.findViewById(R.id.spinner_add_census_CAL)).getSelectedItemPosition());
    }

    /** 將本頁欄位寫回 CAL 紀錄（其他頁的欄位不動） */
    public void saveData() {
        // saveData is public and may be called before onCreateView has run. With no view there is
        // nothing to read, so it returns.
        if (root == null) {
            return;
        }
        // Copies again so the contact address matches the census address even if the census
        // address was edited after the box was checked.
        if (sameAddress.isChecked()) {
            copyAddress();
        }
        // Maps field index to new value. The lambda given to updateFields ignores the record it
        // receives and returns this same map.
        Map<Integer, String> slots = new HashMap<>();
        for (int i = 0; i < TEXTS.length; i += 2) {
            slots.put(TEXTS[i + 1], text(TEXTS[i]));
        }
        // When "other" is unchecked, this blanks the description that the TEXTS loop just
        // collected from field 96.
        if (!sourceBoxes.get(7).isChecked()) slots.put(96, "");
        // Joins the two name inputs with no separator. For example, last name "王" and first name
        // "小明" give "王小明".
        slots.put(NAME, text(R.id.edittext_chinese_name_last_CAL) + text(R.id.edittext_chinese_name_CAL));
        slots.put(BIRTHDAY, text(R.id.button_birth_date));
        for (int i = 0; i < COUNTRIES.length; i += 2) {
            slots.put(COUNTRIES[i + 1], country(COUNTRIES[i]));
        }
        int industry = industrySpinner.getSelectedItemPosition();
        // Position 0 is the empty first entry, so it is saved as "" rather than as a code.
        slots.put(JOB, industry < 1 ? "" : lists.getCodeAt(industry, lists.getProfessionOptions()));
        // Saves the position number itself, for example 2 as "2", which is the form showRecord
        // reads back.
        slots.put(INCOME, incomeSpinner.getSelectedItemPosition() < 1 ? "" : String.valueOf(incomeSpinner.getSelectedItemPosition()));
        slots.put(ASSET, propertySpinner.getSelectedItemPosition() < 1 ? "" : String.valueOf(propertySpinner.getSelectedItemPosition()));
        StringBuilder sources = new StringBuilder();
        for (int i = 0; i < sourceBoxes.size(); i++) {
            // Builds the codes in ascending order. For example, boxes 1, 3 and 8 give "1|3|8", the
            // form showRecord splits.
            if (sourceBoxes.get(i).isChecked()) sources.append(sources.length() > 0 ? "|" : "").append(i + 1);
        }
        slots.put(SOURCE, sources.toString());
        getApp2().getApiService().updateFields(openingMail(), record -> slots);
    }

    /** 第一個未填的必填項目之訊息，全部填妥則為 null */
    private String missing() {
        // REQUIRED_TEXTS * 2 covers the first eight pairs: the four names, id number, home phone,
        // census address and contact address.
        for (int i = 0; i < REQUIRED_TEXTS * 2; i += 2) {
            EditText input = root.findViewById(TEXTS[i]);
            // The contact address may be empty while sameAddress is checked, because saveData
            // copies it. The first empty input takes focus, and its hint forms the message.
            if (TextUtils.isEmpty(input.getText().toString().trim()) && !(TEXTS[i] == R.id.edittext_add_contact_CAL && sameAddress.isChecked())) {
                input.requestFocus();
                return input.getHint() + "未填寫";
            }
        }
        // The checks run in screen order, and only the first failure is reported.
        if (TextUtils.isEmpty(text(R.id.button_birth_date))) return "出生年月日未選擇";
        if (industrySpinner.getSelectedItemPosition() < 1) return "行業未選擇";
        if (incomeSpinner.getSelectedItemPosition() < 1) return "個人年收入未選擇";
        if (propertySpinner.getSelectedItemPosition() < 1) return "個人資產未選擇";
        boolean anySource = false;
        for (CheckBox box : sourceBoxes) anySource |= box.isChecked();
        if (!anySource) return "財產來源未選擇";
        // The "other" box needs its description filled, and this is checked only after at least
        // one source box is found checked.
        if (sourceBoxes.get(7).isChecked() && TextUtils.isEmpty(text(R.id.et_source_others_cal))) return "財產來源—其他，請填文字敘述";
        return null;
    }

    @Override
    public void onClick(View view) {
        // The birth-date view opens a date picker. The month it reports starts at 0, so it is
        // shifted by 1. For example, year 1990, month 2, day 7 shows "1990/03/07". Locale.US keeps
        // ASCII digits.
        if (view.getId() == R.id.button_birth_date) {
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog dialog = DatePickerFactory.createDialog(mainActivity, false, calendar, (picker, year, month, day) ->
                    birthDate.setText(String.format(Locale.US, "%04d/%02d/%02d", year, month + 1, day)));
            DatePickerFactory.applyStyle(dialog);
            dialog.show();
            return;
        }
        // Every other click comes from the continue button, the only other view given this
        // listener.
        String message = missing();
        if (message != null) {
            ToastUtils.showToast(mainActivity, message);
            return;
        }
        saveData();
        // In edit mode the page tells the progress query page "UP2" and goes back without touching
        // step flags.
        if (editMode) {
            ToastUtils.showToast(mainActivity, "儲存成功，記得送出資料");
            sendDataToFragment("QueryProgress", "UP2");
            mainActivity.goBack();
            return;
        }
        // 完成後設定的步驟旗標，再到第三步
        for (String flag : new String[]{"step_3", "step_4", "step_5"}) {
            store.putBoolean2(flag, true);
        }
        // The parent is moved only when it is a BaseOpenFragment. Otherwise the flags are set and
        // the page stays.
        Fragment host = getParentFragment();
        if (host instanceof BaseOpenFragment) {
            ((BaseOpenFragment) host).setStep(3);
        }
    }
}
