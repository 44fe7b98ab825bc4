/*
 * Runs a one-time-password screen where the user enters an ID number and a mobile number, asks for
 * an SMS code, then submits it for checking. Button clicks in onClick start OtpTask or
 * AppVersionReportTask requests, and each request first sets pendingAction; onSuccess and
 * onFailure read that value to decide which step just finished and what comes next. For screens
 * not opened from QuestionOnline, a "QueryOpen" check must succeed before the SMS request is sent.
 * An SMS user-consent receiver, registered in onResume and removed in onPause, opens the consent
 * screen; its result fills in the code and presses confirm. A ten-minute countdown starts each
 * time an SMS is sent successfully.
 */
package app.otp;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import app.account.task.AppVersionReportTask;
import app.account.task.BaseApiTask;
import app.account.task.OtpTask;
import app.viewmodel.AppViewModelFactory;
import app.viewmodel.PassportArguments;

import org.json.JSONObject;

public class OtpFragment extends BaseFragment implements View.OnClickListener, BaseApiTask.TaskCallback {
    private ImageView backButton;
    private String idNumber;
    private String phoneNumber;
    private ScrollView scrollView;
    private EditText idInput;
    private EditText phoneInput;
    private EditText codeInput;
    private Button sendButton;
    private Button confirmButton;
    private Button verification2Button;
    private TextView keycodeText;
    private LinearLayout keycodeLayout;
    private TextView timerText;
    private String code;

    /**
     * Passed as the sender filter to every startSmsUserConsent call in this class.
     */
    private static final String consentAction = null;
    private PassportArguments session2;
    private View rootView;
    private TextView recommendBidText;

    /**
     * Seconds left on the countdown. onTick decrements it and restartCountdown sets it back to
     * 600. The timer's length is worked out from this starting value when the field is created,
     * giving 600000 ms.
     */
    private int remainingSeconds = 600;
    /**
     * Names the request in flight: "QueryOpen", "U" for sending the SMS, or "I" for checking the
     * code. The callbacks branch on it. While it is still empty, any callback does nothing.
     */
    private String pendingAction = "";

    private CountDownTimer countdownTimer = new CountDownTimer(remainingSeconds * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            remainingSeconds--;

            // Worked example: at 599 left, mod is 599, minutes is 9 and seconds is 59, which shows
            // as 09:59. The mod 3600 has no effect here because the count starts at 600.
            int mod = remainingSeconds % 3600;
            int minutes = mod / 60;
            int seconds = mod % 60;

            //格式化成兩位數
            String txtMinutes = (minutes < 10 ? "0" : "") + minutes;
            String txtSeconds = (seconds < 10 ? "0" : "") + seconds;
            timerText.setText("剩餘" + txtMinutes + ":" + txtSeconds);
        }

        @Override
        public void onFinish() {
            timerText.setText("超過十分鐘!請重新發送驗證碼。");
        }
    };

    // 比對簡訊取得驗證碼
    private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to the SMS Retriever broadcast; any other action is ignored.
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                Status status;

                // Missing extras or a missing status throw NullPointerException, which falls
                // through to the same manual-entry toast as a timeout.
                try {
                    status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
                    switch (status.getStatusCode()) {
                        case CommonStatusCodes.SUCCESS:
                            Intent messageIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                            try {
                                // Request code 100 is the value onActivityResult matches to read
                                // the consented message.
                                startActivityForResult(messageIntent, 100);
                            } catch (ActivityNotFoundException e) {
                                ToastUtils.showToast(mainActivity, "請自行輸入驗證碼。");
                            }
                            break;
                        case CommonStatusCodes.TIMEOUT:
                            ToastUtils.showToast(mainActivity, "請自行輸入驗證碼。");
                            break;
                    }
                } catch (NullPointerException e) {
                    ToastUtils.showToast(mainActivity, "請自行輸入驗證碼。");
                }
            }
        }
    };

    /**
     * Also stores the trimmed text in idNumber as a side effect. The send path relies on this when
     * it passes idNumber to AppVersionReportTask.
     */
    private boolean isIdValid() {
        idNumber = idInput.getText().toString().trim();
        return CommonHelper.isValidIdNumber(idNumber);
    }

    // 手機號碼檢查
    private boolean isPhoneValid() {
        phoneNumber = phoneInput.getText().toString().trim();
        return CommonHelper.isMobileNumber(phoneNumber);
    }

    // 從簡訊訊息取得驗證碼
    private String extractCode(String string) {
        String sCode = "";
        String keycode = store.getSecureString("otp_keycode");
        // The message is used only if it contains the keycode saved in secure storage, the same
        // keycode shown in keycodeText. Otherwise an empty string is returned and the user is
        // asked to type the code.
        if (string.contains(keycode)) {
            // Takes the six characters at offsets 22 through 27, so the code's place in the
            // message is fixed.
            sCode = string.substring(22, 28);
        } else {
            ToastUtils.showToast(mainActivity, "請自行輸入驗證碼。");
        }
        return sCode;
    }

    private void requestOtp() {
        // pendingAction is set before the session check, so a null session leaves the state at "U"
        // even though no request is sent.
        pendingAction = "U";
        if (session2 != null) {
            OtpTask api = new OtpTask(mainActivity, app, this, session2.getTrackingCode());
            api.execute("U", phoneNumber);
        }
    }

    private void restartCountdown() {
        remainingSeconds = 600;
        // Cancelling before starting restarts the timer from full length instead of stacking a
        // second run.
        countdownTimer.cancel();
        countdownTimer.start();
    }

    @Override
    public void onSuccess(Object data) {
        if (pendingAction.equals("I")) {
            // After a code is accepted, the app moves on only when the screen came from
            // QuestionOnline: it sends "6" to the progress screen and opens Question_Online with
            // the session bundle.
            if (session2 != null && !session2.isFrom(PassportArguments.EntryFrom.Normal) && session2.isFrom(PassportArguments.EntryFrom.QuestionOnline)) {
                sendDataToFragment(FragmentNavigator.Screen.QueryProgress.name(), "6");
                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.Question_Online, session2.toBundle());
            }
        } else if (pendingAction.equals("U")) {
            keycodeLayout.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
            codeInput.requestFocus();
            keycodeText.setText(store.getSecureString("otp_keycode"));
            ToastUtils.showToast(mainActivity, "簡訊發送成功");
            // Posted so the scroll happens after the newly visible keycodeLayout has been laid out
            // and getTop returns its real position.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, keycodeLayout.getTop());
                }
            });
            restartCountdown();
        } else if (pendingAction.equals("QueryOpen")) {
            // The pre-check passed, so the app starts SMS consent listening and then sends the
            // OTP; requestOtp switches pendingAction to "U".
            SmsRetriever.getClient(mainActivity)
                    .startSmsUserConsent(consentAction);
            requestOtp();
        }
    }

    @Override
    public void onFailure(Object data) {
        if (pendingAction.equals("QueryOpen")) {
            try {
                // Reads the message from Result.Error.Msg in the JSON response. If the data is not
                // in that form, the exception is swallowed and no dialog appears, but the UI still
                // resets below.
                JSONObject responseJson = new JSONObject((String) data);
                JSONObject responseJsonErrMsg = (JSONObject) responseJson.getJSONObject("Result").getJSONObject("Error");
                String msg = responseJsonErrMsg.getString("Msg");
                AppDialogs.showOneButtonDialog(mainActivity, "簡訊驗證", msg, "確認", null, true, true);
            } catch (Exception e) {
            }
            keycodeLayout.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
            keycodeText.setText("");
        } else if (pendingAction.equals("I")) {
            AppDialogs.showOneButtonDialog(mainActivity, "簡訊驗證", (String) data, "確定", null, true, true);
            keycodeLayout.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
            keycodeText.setText("");
            codeInput.setText("");
        } else {
            // An SMS-send failure shows a dialog and returns early, so the countdown is not
            // cancelled on this path.
            if (pendingAction.equals("U")) {
                AppDialogs.showOneButtonDialog(mainActivity, "簡訊驗證", (String) data, "確定", null, true, true);
            }
            return;
        }
        countdownTimer.cancel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100: // 取簡訊存取權限帶出來的驗證碼
                // -1 is Activity.RESULT_OK, meaning the user allowed the app to read the message.
                if (resultCode == -1) {
                    String otpCode = extractCode(data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE));
                    codeInput.setText(otpCode);
                    // Clicking confirm in code runs the same check as a manual tap. If the code
                    // came back empty, that check stops the submission.
                    confirmButton.performClick();
                } else {
                    ToastUtils.showToast(mainActivity, "無法取得簡訊存取權限，請手動輸入。");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                this.mainActivity.getSupportFragmentManager().popBackStack();
                return;
            case R.id.button_confirm:
                // 確認驗證碼是否正確
                code = codeInput.getText().toString().trim();
                // Both checks are run again here so that idNumber and phoneNumber hold the current
                // field text. A failed check returns without showing any message.
                if (isIdValid() && isPhoneValid() && !TextUtils.isEmpty(code)) {
                    pendingAction = "I";
                    if (session2 != null) {
                        OtpTask api = new OtpTask(mainActivity, app, this, session2.getTrackingCode());
                        api.execute("I", code);
                    }
                }
                return;
            case R.id.button_send:
                if (!isIdValid()) {
                    ToastUtils.showToast(mainActivity, "身分證錯誤");
                    return;
                }
                if (!isPhoneValid()) {
                    ToastUtils.showToast(mainActivity, "手機號碼錯誤");
                    return;
                }
                // Screens not opened from QuestionOnline must pass the "C" check first; its
                // success in onSuccess sends the SMS. QuestionOnline screens break out to send the
                // SMS at once.
                if (session2 == null || !session2.isFrom(PassportArguments.EntryFrom.QuestionOnline)) {
                    pendingAction = "QueryOpen";
                    new AppVersionReportTask(mainActivity, app, this)
                            .execute("C", idNumber, "");
                    return;
                }
                break;
            case R.id.button_verification2:
                // The resend button clears the old code and falls through to send again, reusing
                // the phoneNumber saved by the last check.
                codeInput.setText("");
                break;
            default:
                return;
        }

        // 取簡訊權限
        SmsRetriever.getClient(mainActivity)
                .startSmsUserConsent(consentAction);
        requestOtp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session can be null; every later use checks for that before calling into it.
        session2 = AppViewModelFactory.createForFragment(this, PassportArguments.class, null);
        if (session2 != null) {
            session2.restoreFromBundle(getArguments());
        }
        mainActivity.logAnalyticsEvent("證券_OTP驗證");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setTitle(getAccountTitle("A"));

        rootView = inflater.inflate(R.layout.fragment_otp, container, false);
        keycodeLayout = rootView.findViewById(R.id.relativeLayou_keycode);

        idInput = rootView.findViewById(R.id.editText_id);
        phoneInput = rootView.findViewById(R.id.editText_phone);
        codeInput = rootView.findViewById(R.id.editText_verification);
        idInput.setOnEditorActionListener(editorActionListener);
        phoneInput.setOnEditorActionListener(editorActionListener);
        codeInput.setOnEditorActionListener(editorActionListener);
        // When the field loses focus, an empty or invalid value is replaced by red error text.
        // When it gains focus again, that text is cleared and the colour goes back to black. A
        // valid value is left unchanged.
        idInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (idInput.getText().toString().equals("")) {
                    idInput.setText("必填欄");
                } else if (!isIdValid()) {
                    idInput.setText("格式錯誤");
                } else {
                    return;
                }
                idInput.setTextColor(Color.RED);
            } else {
                if (idInput.getText().toString().equals("必填欄") || idInput.getText().toString().equals("格式錯誤")) {
                    idInput.setText("");
                    idInput.setTextColor(Color.BLACK);
                }
            }
        });
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (phoneInput.getText().toString().equals("")) {
                        phoneInput.setText("必填欄");
                    } else if (!isPhoneValid()) {
                        phoneInput.setText("格式錯誤");
                    } else {
                        return;
                    }
                    phoneInput.setTextColor(Color.RED);
                } else {
                    if (phoneInput.getText().toString().equals("必填欄") || phoneInput.getText().toString().equals("格式錯誤")) {
                        phoneInput.setText("");
                        phoneInput.setTextColor(Color.BLACK);
                    }
                }
            }
        });
        forceUpperCase(idInput);

        backButton = rootView.findViewById(R.id.button_back);
        scrollView = rootView.findViewById(R.id.scroll_view);
        // Lets the scroll view itself take focus. A touch on an empty area then pulls focus out of
        // the edit fields and runs their blur checks; returning false lets the touch still scroll.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener((v, event) -> {
            v.requestFocusFromTouch();
            return false;
        });

        sendButton = rootView.findViewById(R.id.button_send);
        confirmButton = rootView.findViewById(R.id.button_confirm);
        verification2Button = rootView.findViewById(R.id.button_verification2);
        keycodeText = rootView.findViewById(R.id.textView_keycode);
        timerText = rootView.findViewById(R.id.textView_timmer);
        recommendBidText = rootView.findViewById(R.id.tv_recommandBID);
        if (session2 != null && !TextUtils.isEmpty(session2.getDisplayBid())) {
            recommendBidText.setText(session2.getDisplayBid());
        }

        // The code-entry section stays hidden until an SMS has been sent successfully.
        keycodeLayout.setVisibility(View.GONE);
        sendButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        verification2Button.setOnClickListener(this);
        backButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stops the timer so that onTick and onFinish cannot update timerText after the view is
        // gone.
        countdownTimer.cancel();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Matches the registration in onResume. Unregistering a receiver that was never registered
        // throws IllegalArgumentException, so the two calls must stay paired.
        mainActivity.unregisterReceiver(smsReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        // SEND_PERMISSION limits delivery to senders that hold the SMS Retriever permission.
        mainActivity.registerReceiver(smsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // QuestionOnline screens fill in the phone and ID from the session and lock both fields,
        // because their send path skips the QueryOpen check.
        if (session2 != null && session2.isFrom(PassportArguments.EntryFrom.QuestionOnline)) {
            phoneInput.setText(session2.getPhone());
            idInput.setText(session2.getApplicationId());
            phoneInput.setEnabled(false);
            idInput.setEnabled(false);
            ((TextView) view.findViewById(R.id.otp_banner_title)).setText("線上徵信");
            mainActivity.bindBackClick();
        }
    }
}
