/*
 * Shows a user's stored account data as masked hints and submits only the fields the user changed.
 * onCreate takes the DATA and ID arguments, and onCreateView binds the views before calling
 * loadCustomerData. loadCustomerData parses the first record into openAccountData, fills the
 * hints, and asks AccountDetailTask whether a subscription exists so it can show either the email
 * field or the email link. On confirm, onClick validates the input and countChanges fills three
 * parallel lists of changed fields. CertApplyTask then runs, and its success starts
 * AccountApplyTask, whose result returns to this fragment's onSuccess or onFailure. The toolbar
 * back button asks for confirmation while edits are pending, and onDestroy hands back handling to
 * the activity.
 */
package app.consent.ui;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.gson.Gson_QuerySercurities;
import com.belvatra.CALOpen.gson.Gson_QuerySercuritiesS;
import com.belvatra.CALOpen.gson.Gson_QuerySercurities_Row;
import com.belvatra.CALOpen.gson.Gson_UserChangeData;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.object.UserInfo;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.AreaSpinnerHelper;
import com.belvatra.CALOpen.utils.DateUtils;
import com.belvatra.CALOpen.utils.DropdownHelper;
import com.belvatra.CALOpen.utils.HintDialogUtil;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.google.gson.Gson;

import app.account.task.AccountApplyTask;
import app.account.task.AccountDetailTask;
import app.account.task.BaseApiTask;
import app.account.task.CertApplyTask;
import app.account.task.CertApplyTask2;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts as three listeners: checked changes of the non-customer checkbox, clicks on the confirm
 * button, hint image and email link, and the result of AccountApplyTask.
 */
public class ChangeDataFragment extends BaseFragment implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener, BaseApiTask.TaskCallback {
    private UserGroup userGroup;
    private String dataArg;
    private String idArg;
    /**
     * Values loaded from the server; countChanges compares every edit against these to decide what
     * counts as a change.
     */
    private OpenAccountData openAccountData;
    /**
     * Street part of the stored institution address left after matchAddressAreaLegacy; used when
     * the address field is left empty, both in validation and in countChanges.
     */
    private String addressFromServer;
    /**
     * formValue, formCode and formName are parallel: each entry index describes one changed field,
     * and onSuccess looks up formName by the index of each result row, so the three lists must
     * stay aligned until the response arrives.
     */
    private ArrayList<String> formValue;
    private ArrayList<String> formCode;
    private ArrayList<String> formName;
    private DropdownHelper dataUtil;
    private AreaSpinnerHelper cascadeHelper;
    private Button confirmButton;
    private TextView emailLink;
    private EditText censusEdit;
    private EditText mobileEdit;
    private EditText homeEdit;
    private EditText emailEdit;
    private EditText customerNameEdit;
    private EditText customerPhoneEdit;
    private EditText customerAddEdit;
    private EditText ccNameEdit;
    private EditText ccPhoneEdit;
    private Spinner cacSpinner;
    private Spinner areaSpinner;
    private Spinner postSpinner;
    private LinearLayout customerSpinnerLayout;
    private LinearLayout customerLine;
    private CheckBox notCustomerCheck;
    private ImageView notCustomerImage;

    /**
     * The lists are created once here because countChanges only clears and refills them.
     */
    public ChangeDataFragment() {
        formValue = new ArrayList<>();
        formCode = new ArrayList<>();
        formName = new ArrayList<>();
    }

    /**
     * Runs from onCreateView after all views are bound. It resets the record first, so empty or
     * null input leaves blank values and returns before the subscription lookup.
     */
    private void loadCustomerData(String dataArg) {
        openAccountData = new OpenAccountData();
        addressFromServer = "";
        if (TextUtils.isEmpty(dataArg)) {
            return;
        }

        try {
            ArrayList<Gson_QuerySercurities_Row.Row> rowItems = null;
            JSONObject jObject = new JSONObject(dataArg);
            // "Row" is a single object for one record and an array for several
            if (jObject.getJSONObject("Result").getJSONObject("Data").get("Row") instanceof JSONObject) {
                // A single record is wrapped in a one-element list so both shapes are handled by
                // the same code below.
                Gson_QuerySercurities data = new Gson().fromJson(dataArg, Gson_QuerySercurities.class);
                rowItems = new ArrayList<Gson_QuerySercurities_Row.Row>();
                rowItems.add(data.getResult().getData().getRow());
            } else {
                Gson_QuerySercuritiesS data = new Gson().fromJson(dataArg, Gson_QuerySercuritiesS.class);
                rowItems = data.getResult().getData().getRow();
            }

            // Only the first record is used, even when the data holds several.
            if (rowItems.size() > 0) {
                openAccountData.accountCode = rowItems.get(0).getAID();
                openAccountData.censusAddress = rowItems.get(0).getResidenceAddr();
                openAccountData.mobilePhone = rowItems.get(0).getMobile1();
                openAccountData.contactTel = rowItems.get(0).getContactTel();
                openAccountData.email = rowItems.get(0).getEmail();
                openAccountData.companyName = rowItems.get(0).getCareerOrg();
                openAccountData.careerTitle = rowItems.get(0).getCareerTitle();
                // jobCode starts as a copy of the stored job title code.
                openAccountData.jobCode = openAccountData.careerTitle;
                openAccountData.companyPhone = rowItems.get(0).getCompanyTel();
                openAccountData.careerAddress = rowItems.get(0).getCareerAddress();
                openAccountData.emergencyContactName = rowItems.get(0).getUrgentName1();
                openAccountData.emergencyContactPhone = rowItems.get(0).getUrgentTel1();

                // Hints show masked stored values while the text stays empty, so an untouched
                // field counts as unchanged. For example, maskValue("0912345678", 4, 3) gives
                // "0912***678".
                censusEdit.setHint(maskValue(openAccountData.censusAddress, 6, 6));
                mobileEdit.setHint(maskValue(openAccountData.mobilePhone, 4, 3));
                homeEdit.setHint(maskValue(openAccountData.contactTel, 4, 3));
                emailEdit.setHint(openAccountData.email);
                // Built here because it needs the loaded record to preset the city and area
                // spinners.
                cascadeHelper = new AreaSpinnerHelper(mainActivity, cacSpinner, areaSpinner, openAccountData, 2);

                // The checkbox listener is registered before this runs, so checking it here also
                // calls setNotCustomer and fills the placeholder values.
                if (dataUtil.isNonCustomer(openAccountData)) {
                    notCustomerCheck.setChecked(true);
                } else {
                    customerNameEdit.setHint(maskValue(openAccountData.companyName, 2, 0));
                    // indexOfCode turns the stored code into a spinner position; postSpinner
                    // already has its options from onCreateView.
                    int pos = dataUtil.indexOfCode(openAccountData.careerTitle, dataUtil.getJobCodeOptions());
                    postSpinner.setSelection(pos);
                    customerPhoneEdit.setHint(maskValue(openAccountData.companyPhone, 4, 3));
                    // Returns the part of the stored address not covered by the matched area and
                    // sets the city spinner. The remainder, with the first six characters starred,
                    // becomes the hint.
                    addressFromServer = cascadeHelper.matchAddressAreaLegacy(openAccountData.careerAddress, cacSpinner);
                    customerAddEdit.setHint(maskValue(addressFromServer, 0, 6));
                }

                ccNameEdit.setHint(maskValue(openAccountData.emergencyContactName, 1, 1));
                ccPhoneEdit.setHint(maskValue(openAccountData.emergencyContactPhone, 4, 3));
            }
        } catch (Exception exception) {
            ToastUtils.showToast(mainActivity, "發生例外");
            confirmButton.setEnabled(false);
            return;
        }

        // This runs outside the try, so the subscription lookup still happens when the data held
        // no rows. A parse error returns before it.
        UserInfo userInfo = userGroup.findUserByCode(openAccountData.accountCode);
        // IsOrder "Y" shows the email link and hides the email field; any other value shows the
        // field instead. A bad response is swallowed and leaves both views as they were.
        new AccountDetailTask(mainActivity, new BaseApiTask.TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                String jsonData = (String) result;

                try {
                    JSONObject jObject = new JSONObject(jsonData);
                    String status = jObject.getJSONObject("Data").getString("IsOrder");
                    emailLink.setVisibility(status.equals("Y") ? View.VISIBLE : View.GONE);
                    emailEdit.setVisibility(status.equals("Y") ? View.GONE : View.VISIBLE);
                } catch (Exception ex) {
                }
            }

            @Override
            public void onFailure(Object message) {
                // Only the session-timeout message is handled; it offers a dialog that logs out.
                // Other failures are ignored.
                if (message instanceof String && CommonHelper.isFlt0007(String.valueOf(message))) {
                    AppDialogs.showOneButtonDialog(mainActivity, "錯誤訊息",
                            "登入逾時，請重新登入", "確認", (dialog, which) -> {
                                dialog.dismiss();
                                mainActivity.logout();
                            }, true, true);
                }
            }
        }, userInfo).execute();
    }

    /**
     * Checking fills placeholder text ("無", "--") and greys out and disables the institution
     * fields; unchecking clears them and enables them again. Because the placeholders are
     * non-empty, countChanges reports them as changes wherever they differ from the stored values.
     */
    private void setNotCustomer(boolean checked) {
        customerNameEdit.setText(checked ? "無" : "");
        // Resets the job spinner to its first entry in both states.
        postSpinner.setSelection(0);
        postSpinner.setEnabled(!checked);
        customerPhoneEdit.setText(checked ? "--" : "");
        customerAddEdit.setText(checked ? "無" : "");
        customerSpinnerLayout.setVisibility(checked ? View.GONE : View.VISIBLE);
        customerLine.setVisibility(checked ? View.GONE : View.VISIBLE);
        customerNameEdit.setTextColor(checked ? mainActivity.getResources().getColor(R.color.ctbc_gray) : mainActivity.getResources().getColor(R.color.black));
        customerPhoneEdit.setTextColor(checked ? mainActivity.getResources().getColor(R.color.ctbc_gray) : mainActivity.getResources().getColor(R.color.black));
        customerAddEdit.setTextColor(checked ? mainActivity.getResources().getColor(R.color.ctbc_gray) : mainActivity.getResources().getColor(R.color.black));
        customerNameEdit.setEnabled(!checked);
        customerPhoneEdit.setEnabled(!checked);
        customerAddEdit.setEnabled(!checked);
    }

    /**
     * Rebuilds the three lists from scratch on each call, so it is safe to call repeatedly (the
     * back button does too). A field is added only when its text is non-empty and differs from the
     * loaded value; an empty field means "keep". Returns the number of changed fields.
     */
    private int countChanges() {
        formCode.clear();
        formName.clear();
        formValue.clear();
        String field;

        field = mobileEdit.getText().toString();
        if (!TextUtils.isEmpty(field) && !field.equals(openAccountData.mobilePhone)) {
            formCode.add("3");
            formName.add("手機號碼");
            formValue.add(field);
        }

        field = homeEdit.getText().toString();
        if (!TextUtils.isEmpty(field) && !field.equals(openAccountData.contactTel)) {
            formCode.add("4");
            formName.add("連絡電話");
            formValue.add(field);
        }

        field = emailEdit.getText().toString();
        if (!TextUtils.isEmpty(field) && !field.equals(openAccountData.email)) {
            formCode.add("5");
            formName.add("EMAIL");
            formValue.add(field);
        }

        field = ccNameEdit.getText().toString();
        if (!TextUtils.isEmpty(field) && !field.equals(openAccountData.emergencyContactName)) {
            formCode.add("6");
            formName.add("緊急聯絡人姓名");
            formValue.add(field);
        }

        field = ccPhoneEdit.getText().toString();
        if (!TextUtils.isEmpty(field) && !field.equals(openAccountData.emergencyContactPhone)) {
            formCode.add("7");
            formName.add("緊急聯絡人電話");
            formValue.add(field);
        }

        field = customerPhoneEdit.getText().toString();
        if (!TextUtils.isEmpty(field) && !field.equals(openAccountData.companyPhone)) {
            formCode.add("8");
            formName.add("機構電話");
            formValue.add(field);
        }

        field = customerNameEdit.getText().toString();
        if (!TextUtils.isEmpty(field) && !field.equals(openAccountData.companyName)) {
            formCode.add("9");
            formName.add("服務機構");
            formValue.add(field);
        }

        // For a customer, the address is rebuilt as city + area + street, where position 0 of a
        // spinner adds nothing and an empty street falls back to addressFromServer. For example,
        // city "A", area "B", no typed street and remainder "C" give "ABC", which is then compared
        // with careerAddress.
        String address = customerAddEdit.getText().toString().trim();
        if (!notCustomerCheck.isChecked()) {
            address = (cacSpinner.getSelectedItemPosition() == 0 ? "" : cacSpinner.getSelectedItem().toString()) +
                    (areaSpinner.getSelectedItemPosition() == 0 ? "" : areaSpinner.getSelectedItem().toString()) +
                    (TextUtils.isEmpty(address) ? addressFromServer : address);
        }
        if (!TextUtils.isEmpty(address) && !address.equals(openAccountData.careerAddress)) {
            formCode.add("10");
            formName.add("機構地址");
            formValue.add(address);
        }

        // The job code is always compared, even when untouched. A code of "Empty" is replaced by
        // "7" before the comparison, so that stored value doesn't register as a change.
        field = dataUtil.getCodeAt(postSpinner.getSelectedItemPosition(), dataUtil.getJobCodeOptions());
        field = (TextUtils.equals(field, "Empty") ? "7" : field);
        if (!field.equals(openAccountData.careerTitle)) {
            formCode.add("11");
            formName.add("擔任職務");
            formValue.add(field);
        }

        return formValue.size();
    }

    /**
     * Keeps the first prefix and last suffix characters and replaces the rest with "*". Null, or a
     * value no longer than prefix + suffix, is returned unchanged. For example, ("ABCDE", 1, 1)
     * gives "A***E", and ("AB", 1, 1) stays "AB".
     */
    private String maskValue(String value, int prefix, int suffix) {
        if (value != null && value.length() > prefix + suffix) {
            String result = value.substring(0, prefix);
            int len = value.length() - prefix - suffix;

            for (int i = 0; i < len; i++) {
                result = result + "*";
            }

            // prefix + len equals length - suffix, so this appends exactly the last suffix
            // characters.
            result = result + value.substring(prefix + len, value.length());
            value = result;
        }

        return value;
    }

    /**
     * Receives the AccountApplyTask response: one row per submitted field, in the same order as
     * formName.
     */
    @Override
    public void onSuccess(Object result) {
        String jsonData = (String) result;

        try {
            Gson_UserChangeData data = new Gson().fromJson(jsonData, Gson_UserChangeData.class);
            StringBuilder message = new StringBuilder();

            for (int index = 0; index < data.getResult().getData().getRow().size(); index++) {
                Gson_UserChangeData.Row row = data.getResult().getData().getRow().get(index);

                // "-1" adds a network-error line for that field, and "-2" adds the server's
                // message for it. Rows with any other value are treated as accepted.
                if (row.getResultValue().equals("-1")) {
                    if (!TextUtils.isEmpty(message.toString())) {
                        message.append("\n");
                    }
                    message.append(formName.get(index) + " : " + "網路連線錯誤，請確認網路狀態");
                } else if (row.getResultValue().equals("-2")) {
                    if (!TextUtils.isEmpty(message.toString())) {
                        message.append("\n");
                    }
                    message.append(formName.get(index) + " : " + row.getMsg());
                }
            }

            // Any error line keeps the user on the screen to retry. Only a response with no errors
            // shows the success toast and returns to the root.
            if (!TextUtils.isEmpty(message.toString())) {
                ToastUtils.showToast(mainActivity, message.toString());
            } else {
                ToastUtils.showToast(mainActivity, "基本資料變更完成");
                mainActivity.navigateToRoot();
            }
        } catch (Exception ex) {
            ToastUtils.showToast(mainActivity, "發生例外");
            mainActivity.navigateToRoot();
        }
    }

    @Override
    public void onFailure(Object message) {
        // A null failure message is replaced by the generic network-error text, so the checks
        // below always get a string.
        if (message == null) {
            message = "網路連線錯誤，請確認網路狀態";
        }

        // A session timeout shows a dialog that logs the user out; any other message is shown as a
        // toast.
        if (CommonHelper.isFlt0007((String) message)) {
            AppDialogs.showOneButtonDialog(mainActivity, "錯誤訊息",
                    "登入逾時，請重新登入", "確認", (dialog, which) -> {
                        dialog.dismiss();
                        mainActivity.logout();
                    }, true, true);
        } else {
            ToastUtils.showToast(mainActivity, (String) message);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean checked) {
        // Only the non-customer checkbox is registered, but the check keeps other buttons from
        // toggling the institution fields.
        if (checkBox == notCustomerCheck) {
            setNotCustomer(checked);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Checks run in this order and the first failure stops submission. A contact phone is
            // required only when none is stored. A typed email must contain "@". Institution
            // checks apply only to customers.
            case R.id.button_confirm:
                if (TextUtils.isEmpty(openAccountData.contactTel) && TextUtils.isEmpty(homeEdit.getText().toString())) {
                    ToastUtils.showToast(mainActivity, "請填寫連絡電話");
                } else if (!TextUtils.isEmpty(emailEdit.getText().toString().trim()) && !emailEdit.getText().toString().trim().contains("@")) {
                    ToastUtils.showToast(mainActivity, "EMAIL未填寫或格式不符");
                } else {
                    if (!notCustomerCheck.isChecked()) {
                        // The address needs both a city and an area selected, plus a street,
                        // either typed or kept from the server.
                        if (cacSpinner.getSelectedItemPosition() == 0 || areaSpinner.getSelectedItemPosition() == 0
                                || (TextUtils.isEmpty(customerAddEdit.getText().toString().trim())
                                && TextUtils.isEmpty(addressFromServer))) {
                            ToastUtils.showToast(mainActivity, "機構地址未填寫完整");
                            return;
                        }
                        // An empty name or phone passes when a stored value exists, because
                        // countChanges then keeps the stored value.
                        if (TextUtils.isEmpty(customerNameEdit.getText().toString())
                                && dataUtil.isEmptyOrNone(openAccountData.companyName)) {
                            ToastUtils.showToast(mainActivity, "服務機構未填寫完整");
                            return;
                        }
                        if (TextUtils.isEmpty(customerPhoneEdit.getText().toString())
                                && dataUtil.isEmptyOrNone(openAccountData.companyPhone)) {
                            ToastUtils.showToast(mainActivity, "機構電話未填寫完整");
                            return;
                        }
                        // Position 0 of the job spinner means no job has been chosen.
                        if (postSpinner.getSelectedItemPosition() < 1) {
                            ToastUtils.showToast(mainActivity, "擔任職務未填寫完整");
                            return;
                        }
                    }

                    // When nothing changed, the click does nothing and shows no message.
                    if (countChanges() > 0) {
                        // The certificate step runs first. Its success passes orderId to
                        // AccountApplyTask, which submits the parallel lists and reports back to
                        // this fragment's onSuccess or onFailure.
                        new CertApplyTask(app, this.mainActivity, new CertApplyTask2.ApplyCallback() {
                            @Override
                            public void onSuccess(String certInfo, String orderId) {
                                new AccountApplyTask(ChangeDataFragment.this.mainActivity,
                                        ChangeDataFragment.this, formCode, formValue,
                                        openAccountData.accountCode, idArg, orderId).execute();
                            }

                            @Override
                            public void onFailure(String message) {
                                ToastUtils.showToast(ChangeDataFragment.this.mainActivity, message);
                            }
                        }, true, false)
                                .execute(idArg, "[" + CommonHelper.getLocalIpAddress() + "|" +
                                    DateUtils.getChineseTimeOfDay() + "]" + "線上變更基本資料");
                    }
                }
                break;

            // Shows the explanatory hint anchored to the info image.
            case R.id.image_not_customer:
                HintDialogUtil.show(mainActivity, notCustomerImage, 1, null);
                break;

            // The link is visible only for subscribed users and opens the subscription statement
            // screen.
            case R.id.text_email:
                FragmentNavigator.navigate(this.mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.SubscriptStatement);
                break;

            default:
                break;
        }
    }

    /**
     * Arguments take precedence, and the saved state is used only as the fallback for a missing
     * key. The arguments are cleared after reading, so after recreation the keys are gone and the
     * values saved in onSaveInstanceState are used.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            dataArg = bundle.getString("DATA", (savedInstanceState == null ? "" : savedInstanceState.getString("DATA")));
            idArg = bundle.getString("ID", (savedInstanceState == null ? "" : savedInstanceState.getString("ID")));
            getArguments().clear();
        }

        // Both are created here because onCreateView uses dataUtil before loadCustomerData runs.
        userGroup = UserGroup.getInstance();
        dataUtil = new DropdownHelper(mainActivity, app.getPrefs());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view;

        setTitle("變更基本資料");
        mainActivity.setToolbarMode(MainActivity.ToolbarMode.CallService);
        mainActivity.showLineView();
        view = inflater.inflate(R.layout.fragment_change_data, container, false);
        censusEdit = view.findViewById(R.id.edittext_add_census);
        applyCustomFont(censusEdit);
        mobileEdit = view.findViewById(R.id.edittext_phone_mobile);
        homeEdit = view.findViewById(R.id.edittext_phone_home);
        emailEdit = view.findViewById(R.id.edittext_email);
        customerNameEdit = view.findViewById(R.id.edittext_customer_name);
        customerNameEdit.addTextChangedListener(new SpecialCharWatcher(customerNameEdit));
        customerPhoneEdit = view.findViewById(R.id.edittext_customer_phone);
        customerAddEdit = view.findViewById(R.id.edittext_customer_add);
        customerAddEdit.addTextChangedListener(new SpecialCharWatcher(customerAddEdit));
        applyCustomFont(customerAddEdit);
        ccNameEdit = view.findViewById(R.id.edittext_ccname);
        ccNameEdit.addTextChangedListener(new SpecialCharWatcher(ccNameEdit));
        ccPhoneEdit = view.findViewById(R.id.edittext_ccphone);
        confirmButton = view.findViewById(R.id.button_confirm);
        confirmButton.setOnClickListener(this);
        emailLink = view.findViewById(R.id.text_email);
        emailLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        customerSpinnerLayout = view.findViewById(R.id.layoutline_customer_spinner_view);
        customerLine = view.findViewById(R.id.layoutline_customer_line);
        cacSpinner = view.findViewById(R.id.spinner_customer_cac);
        areaSpinner = view.findViewById(R.id.spinner_customer_area);
        postSpinner = view.findViewById(R.id.spinner_customer_post);
        // The options must be set before loadCustomerData, which selects the stored job by
        // position.
        dataUtil.setSpinnerOptions(postSpinner, dataUtil.getJobCodeOptions());
        notCustomerCheck = view.findViewById(R.id.checkbox_not_customer);
        // Registered before loadCustomerData so that its setChecked call reaches setNotCustomer.
        notCustomerCheck.setOnCheckedChangeListener(this);
        notCustomerImage = view.findViewById(R.id.image_not_customer);
        notCustomerImage.setOnClickListener(this);
        emailLink.setOnClickListener(this);

        // dataArg is empty or null when there were no arguments, in which case only blank values
        // are loaded.
        loadCustomerData(dataArg);

        // Replaces the activity's back handler for this screen; onDestroy restores it.
        mainActivity.getBackLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pending edits bring up a confirm-or-cancel dialog before leaving; with no edits
                // the fragment returns to the root directly.
                if (countChanges() > 0) {
                    AppDialogs.showTwoButtonDialog(mainActivity, "訊息",
                            "您所填寫的資料尚未變更，是否仍要返回?", "返回", "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    mainActivity.navigateToRoot();
                                }
                            },
                            null,
                            true, false);
                } else {
                    mainActivity.navigateToRoot();
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Gives the back button its normal handler again after this fragment replaced it in
        // onCreateView.
        mainActivity.bindBackClick();
    }

    /**
     * Saved explicitly because onCreate cleared the arguments, which would otherwise leave a
     * recreated fragment without DATA and ID.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("DATA", dataArg);
        outState.putString("ID", idArg);
    }
}
