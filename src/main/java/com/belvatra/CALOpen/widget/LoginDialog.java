/*
 * Full-screen login dialog that signs a user in either with a typed ID and password or by
 * fingerprint for an ID already stored in the local database. Typing a 10-character ID looks up
 * its record; if the record's field 2 is "1", fingerprint authentication starts, and a successful
 * state decrypts the stored password and runs the same login path as the button. The login
 * response is reshaped by fixJsonArrays and parsed with Gson. On success it updates the local
 * record, the saved-ID preference and the session, then opens the member area with flags in a
 * Bundle. userModel is shared by the watcher, the fingerprint callbacks and login, so each lookup
 * overwrites its fields.
 */
package com.belvatra.CALOpen.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatra.CALOpen.DBTool.DBHelper;
import com.belvatra.CALOpen.DBTool.models.MODEL_SII;
import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.application.CALopenApplication;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.gson.Gson_Login;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.utils.AesCipherUtil;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.LoginSessionUtils;
import com.belvatra.CALOpen.utils.PreferenceStore;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.google.gson.Gson;

import app.account.fingerprint.FingerprintController;
import app.account.fingerprint.FingerprintUtils;
import app.account.task.BaseApiTask;
import app.account.task.LoginTask;

import java.util.Arrays;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginDialog extends Dialog implements FingerprintController.AuthStateListener {
    private MainActivity activity;
    private CALopenApplication app;
    private PreferenceStore prefs;
    private DBHelper dbHelper;
    /**
     * Reused record holder that searchByID fills; field 0 is the ID, 1 the encrypted password, 2
     * the fingerprint flag, and 3 decides SEND_FCM_TOKEN.
     */
    private MODEL_SII userModel;
    /**
     * Unmasked ID read from preferences in onCreate, or null when none was saved; getLoginId
     * compares masked input against it.
     */
    private String savedId;
    private FingerprintController fingerprintManager;
    private EditText idInput, passwordInput;
    private CheckBox saveIdCheckBox;
    private ImageView fingerprintIcon;
    private Button forgotButton;
    private ImageView backButton;

    static {
        LoginDialog.class.toString();
    }

    public LoginDialog(MainActivity activity) {
        super(activity, R.style.FullScreenDialog);
        this.activity = activity;
        userModel = new MODEL_SII();
        app = (CALopenApplication) activity.getApplication();
        prefs = app.getPrefs();
        dbHelper = app.getDbHelper();
        fingerprintManager = new FingerprintController(activity);
        fingerprintManager.setCallback(this);
        // A single animation instance, reused by the ID watcher and the handler's case 1, so every
        // blink restarts the same object.
        blinkAnimation = new AlphaAnimation(0.8f, 0.0f /* Fully transparent */);
        blinkAnimation.setDuration(1000);  // Animation duration in milliseconds
        blinkAnimation.setInterpolator(new LinearInterpolator());
        blinkAnimation.setRepeatCount(Animation.INFINITE);  // Repeat indefinitely
        blinkAnimation.setRepeatMode(Animation.REVERSE);  // Reverse direction for a blinking effect
    }

    /**
     * Grows the array by one slot; for example, filters [a] become [a, AllCaps], so filters
     * already on the field are kept.
     */
    private <T> T[] appendElement(T[] array, T element) {
        final int N = array.length;
        T[] newArray = Arrays.copyOf(array, N + 1);
        newArray[N] = element;
        return newArray;
    }

    private TextView.OnEditorActionListener createEditorListener(View view) {
        return new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId >= 0 && actionId <= 7) {
                    // hide the soft keyboard on any IME action
                    InputMethodManager inputManager =
                            (InputMethodManager) activity
                                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Returns true for every action id, so the system's default handling never runs
                // for the ID field.
                return true;
            }
        };
    }

    // A masked ID equal to the saved one stands for the saved ID itself
    private String getLoginId() {
        String idInputText = idInput.getText().toString();
        String realSavedId = savedId;
        // Traced cases: text without "*" is returned trimmed; masked text equal to
        // maskLastFour(savedId) yields the real saved ID; any other masked text falls through and
        // is returned trimmed as typed.
        if (!idInputText.contains("*")) {
            return idInput.getText().toString().trim();
        }
        if (!idInputText.contains("*") || idInputText.equals(CommonHelper.maskLastFour(realSavedId))) {
            return realSavedId;
        }
        return idInput.getText().toString().trim();
    }

    private void hideFingerprint() {
        // Cancelling the running animation is needed because a blinking view keeps animating even
        // when gone.
        fingerprintIcon.setVisibility(View.GONE);
        if (fingerprintIcon.getAnimation() != null) {
            fingerprintIcon.getAnimation().cancel();
        }
    }

    private void setUppercaseFilter(EditText field) {
        // Appends instead of replacing, so a length limit or other filter set in the layout keeps
        // working alongside upper-casing.
        field.setFilters(appendElement(field.getFilters(), new InputFilter.AllCaps()));
    }

    private Animation blinkAnimation;
    private TextWatcher idWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            // Only an ID of exactly 10 characters triggers a lookup; any other length cancels
            // fingerprint and hides the icon. The masked saved ID set in onCreate also passes
            // through here.
            if (s.length() == 10) {
                String loginId = getLoginId();
                // Short-circuit order matters: fields[2] is read only after searchByID has loaded
                // this ID's record, and only the value "1" starts fingerprint authentication.
                if (dbHelper.searchByID(userModel, loginId) && !TextUtils.isEmpty(userModel.fields[2].value) && userModel.fields[2].value.equals("1")) {
                    fingerprintIcon.setVisibility(View.VISIBLE);
                    fingerprintIcon.startAnimation(blinkAnimation);
                    fingerprintManager.startAuthentication(loginId);
                } else {
                    fingerprintManager.cancelAuthentication();
                }
            } else {
                fingerprintManager.cancelAuthentication();
                hideFingerprint();
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    @Override
    public void onError(int errType, String data) {
        // Queued icon messages are dropped first, so a pending delayed restore cannot restart the
        // blink after the icon is hidden.
        fingerprintHandler.removeCallbacksAndMessages(null);
        // Error type 5 shows no toast; type 7 prefixes the message with a heading, and other types
        // show the data text alone.
        if (errType != 5) {
            ToastUtils.showToast(errType == 7 ? activity : activity, errType == 7 ? "指紋辨識錯誤:\n" + data : data);
        }
        hideFingerprint();
    }

    @Override
    public void onStateChanged(int currentState) {
        // State 2 cancels authentication before logging in, so no further callbacks arrive. It
        // then decrypts the stored password with the key and IV preference names and logs in with
        // the record's ID.
        if (currentState == 2) {
            fingerprintManager.cancelAuthentication();
            try {
                String cId = userModel.fields[0].value;
                char[] cpw = AesCipherUtil.decryptChars(prefs, "finger_aes_k1y", "finger_aes_iv", userModel.fields[1].value);
                boolean saveId = saveIdCheckBox.isChecked();
                login(cId, cpw, saveId, true);
                // Runs only after login has already copied the characters into Strings for the
                // request.
                AesCipherUtil.wipeDecryptedChars();
            } catch (Exception ex) {
                ex.printStackTrace();
                hideFingerprint();
                ToastUtils.showToast(activity, "登入失敗!");
            }
        } else if (currentState == 3) {
            // State 3 shows the incorrect icon now and restores the blinking correct icon after
            // 1500 ms; clearing first restarts that window on repeated failures.
            fingerprintHandler.removeCallbacksAndMessages(null);
            fingerprintHandler.sendEmptyMessage(0);
            fingerprintHandler.sendEmptyMessageDelayed(1, 1500);
        }
    }

    /**
     * Sends the ID and password as CTBCID and CTBCPW; loginWithFingerprint is passed through to
     * LoginTask so it knows which way the user signed in.
     */
    private void login(String ctbcId, char[] ctbcPw, boolean saveId, boolean loginWithFingerprint) {
        Hashtable<String, String> userValue = new Hashtable<String, String>();
        userValue.put("CTBCID", ctbcId);
        userValue.put("CTBCPW", new String(ctbcPw));
        new LoginTask(activity, new BaseApiTask.TaskCallback() {

            @Override
            public void onSuccess(Object result) {
                // The response is reshaped first, so a lone CA or Row object arrives as an array
                // before Gson parses it.
                String jsonString = fixJsonArrays((String) result);
                Gson gson = null;
                try {
                    gson = new Gson();
                    Gson_Login obj = gson.fromJson(jsonString, Gson_Login.class);
                    // A non-empty error message takes priority and is shown in a dialog; success
                    // needs both Row data and a token, and anything else falls to the failure
                    // toast.
                    if (obj.getResult().getError() != null && !TextUtils.isEmpty(obj.getResult().getError().getMsg())) {
                        AppDialogs.showOneButtonDialog(activity, "錯誤訊息", obj.getResult().getError().getMsg(), "確定", null, true, true);
                    } else if (obj.getResult().getData().getRow() != null && obj.getResult().getToken() != null) {
                        // The shared UserGroup singleton is cleared before being filled, so
                        // nothing from a previous session remains.
                        UserGroup userGroup = UserGroup.getInstance();
                        userGroup.clear();
                        userGroup.setGroupName(ctbcId);
                        userGroup.setGroupId(new String(ctbcPw));
                        userGroup.setGroupDesc(ctbcId);
                        Bundle b = new Bundle();

                        // Reloads the stored record for this ID before fields 0 and 1 are
                        // overwritten, so fields 2 and 3 keep the values read from the database.
                        dbHelper.searchByID(userModel, ctbcId);
                        userModel.fields[0].value = ctbcId;
                        // An empty availability result means fingerprint can be used. The password
                        // is then re-encrypted for later fingerprint logins, and the member area
                        // asks about fingerprint when the flag is empty or "2".
                        if (TextUtils.isEmpty(FingerprintUtils.checkFingerprintAvailability(activity)))  {
                            userModel.fields[1].value = AesCipherUtil.encryptWithKeys(prefs, "finger_aes_k1y", "finger_aes_iv", new String(ctbcPw));
                            b.putBoolean("FINGER_ASK", TextUtils.isEmpty(userModel.fields[2].value) || userModel.fields[2].value.equals("2"));
                        } else
                            b.putBoolean("FINGER_ASK", false);
                        // Writes the updated record under the ID, whichever fingerprint branch
                        // ran.
                        dbHelper.insert(userModel, ctbcId);

                        b.putBoolean("CHECK_CERTIFICATE", true);
                        b.putBoolean("CHECK_PW_STATUS", true);
                        b.putBoolean("SEND_FCM_TOKEN", TextUtils.isEmpty(userModel.fields[3].value) || userModel.fields[3].value.equals("2"));
                        // An unchecked box clears the saved ID; a checked box stores the unmasked
                        // ID, so the next onCreate can prefill it.
                        if (!saveId) {
                            prefs.removeAll("login_id");
                        } else {
                            prefs.putSecureString("login_id", ctbcId);
                        }
                        // The session is saved before navigation, so the member-area screen opens
                        // with login data in place.
                        LoginSessionUtils.saveLoginData(obj.getResult().getData().getRow(), obj.getResult().getToken());
                        FragmentNavigator.navigateWithArgs(activity.getSupportFragmentManager(), FragmentNavigator.Screen.MemberArea, b);
                    } else {
                        ToastUtils.showToast(activity, "登入失敗!");
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(activity, "登入失敗!");
                }
            }

            @Override
            public void onFailure(Object error) {
                ToastUtils.showToast(activity, "登入失敗！");
            }
        }, userValue, loginWithFingerprint).execute();
        // Dismissal follows the execute call, and the callbacks use activity rather than this
        // dialog for toasts and navigation.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login);
        // Touches outside the window do not close the dialog; only the back button and the login
        // flows call dismiss.
        setCanceledOnTouchOutside(false);
        idInput = findViewById(R.id.et_aid);
        passwordInput = findViewById(R.id.et_cpw);
        Button loginButton = findViewById(R.id.login_btn);
        saveIdCheckBox = findViewById(R.id.cb_saveId);
        fingerprintIcon = findViewById(R.id.image_finger);
        forgotButton = findViewById(R.id.button_forgot_password);
        backButton = findViewById(R.id.button_back);
        setUppercaseFilter(idInput);
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                activity.hideKeyboard();
                // Only the GO action triggers the login button; other actions just hide the
                // keyboard and return false, so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    loginButton.performClick();
                    return true;
                }
                return false;
            }
        });
        idInput.addTextChangedListener(idWatcher);
        idInput.setOnEditorActionListener(createEditorListener(idInput));
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks are ordered: first a non-empty password, then network availability, and
                // only then a login with the resolved ID.
                if (passwordInput.getText().toString().length() > 0) {
                    if (CommonHelper.isNetworkAvailable(activity)) {
                        login(getLoginId(), passwordInput.getText().toString().trim().toCharArray(), saveIdCheckBox.isChecked(), false);
                    } else {
                        ToastUtils.showToast(activity, "無網路連線！");
                    }
                } else {
                    ToastUtils.showToast(activity, "請輸入密碼");
                }
            }

        });
        forgotButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View subView = activity.getLayoutInflater().inflate(R.layout.dialog_reset_password, null);
                final AlertDialog dialog = AppDialogs.createDialog(activity, subView);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Button reset = subView.findViewById(R.id.btn_reset);
                Button unlock = subView.findViewById(R.id.btn_unlock);
                Button close = subView.findViewById(R.id.btn_close);
                View.OnClickListener onClickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        // btn_reset deliberately falls through into the unlock case, so both
                        // buttons navigate and close both dialogs; the check keeps "reset" from
                        // being overwritten.
                        switch (v.getId()) {
                            case R.id.btn_close:
                                dialog.dismiss();
                                break;
                            case R.id.btn_reset :
                                b.putString("option", "reset");
                            case R.id.btn_unlock:
                                if (v.getId() == R.id.btn_unlock)
                                    b.putString("option", "unlock");
                                FragmentNavigator.navigateWithArgs(activity.getSupportFragmentManager(), FragmentNavigator.Screen.SendApplication, b);
                                dialog.dismiss();
                                dismiss();
                                break;
                        }
                    }
                };
                reset.setOnClickListener(onClickListener);
                unlock.setOnClickListener(onClickListener);
                close.setOnClickListener(onClickListener);
                dialog.show();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // A saved ID is shown masked while savedId keeps the real value. setText fires idWatcher,
        // so a 10-character saved ID can start fingerprint at once, and focus moves to the
        // password.
        String loginId = prefs.getSecureString("login_id");
        if (!TextUtils.isEmpty(loginId)) {
            saveIdCheckBox.setChecked(true);
            savedId = loginId;
            idInput.setText(CommonHelper.maskLastFour(loginId));
            idInput.setSelection(loginId.length());
            passwordInput.requestFocus();
        }
    }

    // Wraps single "CA" and "Row" objects into arrays so Gson can parse them
    private String fixJsonArrays(String jsonString) {
        // Example: {"Result":{"Data":{"Row":{...}}}} becomes {"Result":{"Data":{"Row":[{...}]}}};
        // values that are already arrays are left untouched.
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject resultJson = jsonObject.getJSONObject("Result");
            // An absent CA is left as it is, and Row is still wrapped.
            if (resultJson.opt("CA") instanceof JSONObject) {
                String caObjString = resultJson.getJSONObject("CA").toString();
                String caString = "[" + caObjString + "]";
                resultJson.remove("CA");
                resultJson.put("CA", new JSONArray(caString));
            }
            JSONObject dataJson = resultJson.getJSONObject("Data");
            // get throws when Data has no Row, and the catch below then returns the input string
            // unchanged.
            if (dataJson.get("Row") instanceof JSONObject) {
                String rowObjString = dataJson.getJSONObject("Row").toString();
                String rowString = "[" + rowObjString + "]";
                dataJson.remove("Row");
                dataJson.put("Row", new JSONArray(rowString));
            }
            jsonString = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any parse failure this is still the original text, so Gson receives the raw response.
        return jsonString;
    }

    private Handler fingerprintHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Message 0 stops the blink and shows the incorrect image; message 1 shows the correct
            // image and restarts the blink.
            switch (message.what) {
                case 0:
                    if (fingerprintIcon.getAnimation() != null)
                        fingerprintIcon.getAnimation().cancel();
                    fingerprintIcon.setImageResource(R.drawable.fingerprint_incorrect);
                    break;
                case 1:
                    fingerprintIcon.setImageResource(R.drawable.fingerprint_correct);
                    fingerprintIcon.startAnimation(blinkAnimation);
                    break;
            }
            return false;
        }
    });

    @Override
    public void dismiss() {
        // Pending icon messages are cleared and authentication is cancelled before closing, so no
        // callback touches the icon after dismissal.
        fingerprintHandler.removeCallbacksAndMessages(null);
        if (fingerprintManager != null)
            fingerprintManager.cancelAuthentication();
        super.dismiss();
    }
}
