/*
 * Collects the English name and addresses needed before the W8BEN signing screen. On first show it
 * queries the account of the user found through the W8BenInfo singleton, fills and locks the name
 * field, then asks a translation task for English versions of the name and both addresses to
 * prefill the English inputs. The send button validates the four inputs, copies the English values
 * into W8BenInfo and navigates to the W8Ben_Sign screen with the URL and Type arguments received
 * here. W8BenInfo is the shared state that W8BenSignFragment later reads, and the name strings
 * survive recreation through the saved instance state.
 */
package app.consent.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.gson.Gson_QueryAccount;
import com.belvatra.CALOpen.gson.Gson_QueryAccount_Row;
import com.belvatra.CALOpen.gson.Gson_QueryAccounts;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.object.UserInfo;
import com.belvatra.CALOpen.object.W8BenInfo;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.google.gson.Gson;

import app.account.task.BaseApiTask;
import app.account.task.QueryAccountTask;
import app.account.task.TranslateTask;

import org.json.JSONException;
import org.json.JSONObject;

public class W8BenFragment extends BaseFragment {

    private W8BenInfo w8benInfo;
    private String url;
    private String type;

    private UserGroup userGroup;
    private UserInfo userInfo;
    private Gson_QueryAccount_Row.Row accountRow;

    private EditText nameInput;
    private EditText engNameInput;
    private EditText engCensusAddrInput;
    private EditText contactAddrInput;

    private Button sendButton;

    private String birthday;
    private String name;
    private String engName;
    private String engCensusAddr;
    private String engContactAddr;

    private String residenceAddr;
    private String contactAddr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userGroup = UserGroup.getInstance();
        w8benInfo = W8BenInfo.getInstance();

        // Without arguments, userInfo, url and type all stay null.
        if (getArguments() != null) {
            String code = w8benInfo.getAccountCode();
            userInfo = userGroup.findUserByCode(code);
            // URL and Type are not used on this screen; they are only carried forward to the sign
            // screen.
            url = getArguments().getString("URL");
            type = getArguments().getString("Type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainActivity.setToolbarMode(MainActivity.ToolbarMode.None);
        setTitle("W8BEN（複委託)");
        mainActivity.showLineView();
        mainActivity.commitFragments();

        View view = inflater.inflate(R.layout.sign_w8ben_layout, container, false);

        nameInput = view.findViewById(R.id.edittext_name);
        engNameInput = view.findViewById(R.id.edittext_englishname);
        engCensusAddrInput = view.findViewById(R.id.edittext_english_add_census);
        contactAddrInput = view.findViewById(R.id.edittext_english_add_contact);
        sendButton = view.findViewById(R.id.btn_send);

        return view;
    }

    /**
     * Only the strings are saved, and a restored non-null name is what tells onActivityCreated to
     * skip a second account query.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("name", name);
        outState.putString("engName", engName);
        outState.putString("engCensusAdd", engCensusAddr);
        outState.putString("engContactAdd", engContactAddr);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            name = savedInstanceState.getString("name");
            engName = savedInstanceState.getString("engName");
            engCensusAddr = savedInstanceState.getString("engCensusAdd");
            engContactAddr = savedInstanceState.getString("engContactAdd");
        }

        // A null name means no account data has been loaded yet, so the query runs; otherwise the
        // name input is just locked again.
        if (name == null) {
            fetchAccountData();
        } else {
            nameInput.setEnabled(false);
            nameInput.setTextColor(Color.GRAY);
        }

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateInputs also refreshes the eng fields from the inputs, so the values
                // copied into W8BenInfo are the trimmed ones it just checked.
                if (validateInputs()) {
                    w8benInfo.setEngName(engName);
                    w8benInfo.setEngCensusAddr(engCensusAddr);
                    w8benInfo.setEngContactAddr(engContactAddr);

                    Bundle bundle = new Bundle();
                    bundle.putString("URL", url);
                    bundle.putString("Type", type);
                    FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.W8Ben_Sign, bundle);
                }
            }
        });
    }

    /**
     * Reads and trims the three English inputs into their fields, then checks the name input and
     * those fields in a fixed order, toasting only the first gap. For example, with a name present
     * but the English name and both addresses empty, only the English-name message is shown.
     */
    private boolean validateInputs() {
        engName = engNameInput.getText().toString().trim();
        engCensusAddr = engCensusAddrInput.getText().toString().trim();
        engContactAddr = contactAddrInput.getText().toString().trim();

        String msg = null;

        if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
            msg = "姓名未填寫";
        } else if (TextUtils.isEmpty(engName)) {
            msg = "英文姓名未填寫";
        } else if (TextUtils.isEmpty(engCensusAddr)) {
            msg = "戶籍地址未填寫";
        } else if (TextUtils.isEmpty(engContactAddr)) {
            msg = "通訊地址未填寫";
        }

        if (msg != null) {
            ToastUtils.showToast(mainActivity, msg);
            return false;
        }
        return true;
    }


    private void fetchAccountData() {
        // userInfo comes from onCreate; the task's result and error are both cast to String in the
        // callback.
        QueryAccountTask task = new QueryAccountTask(mainActivity, userInfo, new BaseApiTask.TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                String jsonData = (String) result;
                parseAccountData(jsonData);
            }

            @Override
            public void onFailure(Object error) {
                String msg = (String) error;
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(mainActivity, msg);
                } else {
                    ToastUtils.showToast(mainActivity, "取得資料失敗");
                }
                // Any query failure leaves this screen for the member area, after a toast with the
                // server message or a default one.
                goToMemberArea();
            }
        });

        task.execute();
    }

    /**
     * The Row node can be a single object or an array, so its type is checked first and the
     * matching Gson model is parsed; for an array only the first row is used. Any parse error,
     * including a missing Result, Data or Row key, shows a toast and leaves for the member area.
     */
    private void parseAccountData(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject result = jsonObject.getJSONObject("Result");
            JSONObject data = result.getJSONObject("Data");
            Object oRow = data.get("Row");

            if (oRow instanceof JSONObject) {
                Gson_QueryAccount gson_queryAccount = new Gson().fromJson(jsonStr, Gson_QueryAccount.class);
                accountRow = gson_queryAccount.getResult().getData().getRow();
            } else {
                Gson_QueryAccounts gson_queryAccounts = new Gson().fromJson(jsonStr, Gson_QueryAccounts.class);
                accountRow = gson_queryAccounts.getResult().getData().getRow().get(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(mainActivity, "取得資料失敗");
            goToMemberArea();
            return;
        }


        // The birthday goes into W8BenInfo at once, while the name goes there only when it is
        // present.
        name = accountRow.getName();
        birthday = accountRow.getBirthday();
        w8benInfo.setBirthday(birthday);
        residenceAddr = accountRow.getResidenceAddr();
        contactAddr = accountRow.getContactAddr();

        // With no name, the name input stays editable and no translation is requested.
        if (name != null) {
            nameInput.setText(name);
            w8benInfo.setName(name);

            nameInput.setEnabled(false);
            nameInput.setTextColor(Color.GRAY);

            // 將姓名與地址翻譯為英文
            TranslateTask task = new TranslateTask(mainActivity, new BaseApiTask.TaskCallback() {
                @Override
                public void onSuccess(Object result) {
                    String str = (String) result;
                    // A missing key throws at that key, so keys read before it keep their
                    // translated values and later ones keep what they held; the inputs are filled
                    // either way.
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        engName = jsonObject.getString("Name");
                        engCensusAddr = jsonObject.getString("ResidenceAddress");
                        engContactAddr = jsonObject.getString("MailingAddress");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(mainActivity, "英譯欄位翻譯失敗，請自行輸入");
                    }

                    engNameInput.setText(engName);
                    engCensusAddrInput.setText(engCensusAddr);
                    contactAddrInput.setText(engContactAddr);
                }

                @Override
                public void onFailure(Object error) {
                    ToastUtils.showToast(mainActivity, "英譯欄位翻譯失敗，請自行輸入");
                }
            });

            // The texts are passed in the order name, residence address, contact address.
            task.execute(name, residenceAddr, contactAddr);
        }
    }
}
