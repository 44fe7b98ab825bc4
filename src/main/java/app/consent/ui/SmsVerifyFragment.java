/*
 * Verifies a user by SMS one-time code before either a password reset or a login unlock. The
 * "page" argument picks the flow: "CheckData_Fragment" maps to OST03 (reset), and any other value
 * maps to OST04 (unlock). Tapping verify or resend starts the SMS User Consent listener and sends
 * an OTP request ("U"). When an SMS arrives, the broadcast launches the consent screen, and
 * onActivityResult copies the extracted code into the input. Confirming sends the code ("I"). The
 * fragment is the callback for both requests, and actionType tells onSuccess which one answered.
 * In OST03, StatusRequestTask reports sends and failures with running counters.
 */
package app.consent.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.gson.Gson_PreQueryAccount;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.utils.AnimationHelper;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.CALOpen.widget.LoginDialog;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.gson.Gson;

import app.account.task.BaseApiTask;
import app.account.task.OtpTask;
import app.account.task.StatusRequestTask;
import app.account.task.UnlockLoginTask;

public class SmsVerifyFragment extends BaseFragment implements View.OnClickListener, BaseApiTask.TaskCallback {
    private ImageView iconView;
    private TextView titleText;
    private Button verifyButton;
    private Button resendButton;
    private Button confirmButton;
    private TextView lastThreeText;
    private TextView explainText;
    private TextView keycodeText;
    private TextView timerText;
    private EditText codeInput;
    private RelativeLayout keycodeLayout;
    private RelativeLayout verificationLayout;

    /**
     * Raw JSON from the arguments; it is parsed in onCreate and passed unchanged to the reset
     * screen.
     */
    private String userDataJson;
    private String mobile;
    private String userId;
    private String pageCode;
    private Gson_PreQueryAccount.Row accountRow;
    private Gson_PreQueryAccount queryResult;
    /**
     * Decremented once per tick and set back to 600 by restartCountdown.
     */
    private int remainingSeconds = 600;
    /**
     * Shared by both OTP requests and set just before each execute. A reply is therefore read
     * according to the most recent request.
     */
    private String actionType = "";

    /**
     * Runs for 600 * 1000 ms with a tick every second.
     */
    private CountDownTimer countdownTimer = new CountDownTimer(remainingSeconds * 1000, 1000) {

        @Override
        public void onFinish() {
            timerText.setText("超過十分鐘!請重新發送驗證碼。");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            remainingSeconds -= 1;
            // Despite its name, hours holds the seconds left within the hour. For example, 545
            // gives 9 minutes and 5 seconds, shown as "剩餘09:05".
            int hours = remainingSeconds % 3600;
            int minutes = hours / 60;
            int seconds = hours % 60;

            // Pads single digits with a leading zero so the display is always two digits per
            // field.
            String minutesStr = ((minutes < 10) ? "0" : "") + minutes;
            String secondsStr = ((seconds < 10) ? "0" : "") + seconds;
            timerText.setText("剩餘" + minutesStr + ":" + secondsStr);
        }
    };

    /**
     * sendCount starts at 1 and rises after each successful OST03 send. failCount counts failures
     * since the last successful send.
     */
    private int sendCount = 1;
    private int failCount = 0;

    /**
     * Passed as the sender argument of startSmsUserConsent.
     */
    private final static String retrieverAction = null;
    /**
     * SUCCESS launches the consent intent with request code 100, which onActivityResult handles.
     * TIMEOUT, or missing extras or status (caught as a NullPointerException), show the
     * manual-entry hint. Other status codes do nothing.
     */
    private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context mContext, Intent intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {

                Bundle extras = intent.getExtras();

                try {
                    Status smsRetrieverStatus = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

                    switch (smsRetrieverStatus.getStatusCode()) {

                        case CommonStatusCodes.SUCCESS:
                            Intent mMessageIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);

                            try {
                                SmsVerifyFragment.this.startActivityForResult(mMessageIntent, 100);

                            } catch (ActivityNotFoundException mActivityNotFoundException) {
                                ToastUtils.showToast(SmsVerifyFragment.this.mainActivity, "請自行輸入驗證碼。");
                            }
                            break;
                        case CommonStatusCodes.TIMEOUT:
                            ToastUtils.showToast(SmsVerifyFragment.this.mainActivity, "請自行輸入驗證碼。");
                            break;
                    }
                } catch (NullPointerException mNullPointerException) {
                    ToastUtils.showToast(SmsVerifyFragment.this.mainActivity, "請自行輸入驗證碼。");
                }
            }
        }
    };

    private void bindViews(View rootView) {
        iconView = rootView.findViewById(R.id.imageView5);
        titleText = rootView.findViewById(R.id.third_title);
        verifyButton = rootView.findViewById(R.id.third_verification_btn);
        resendButton = rootView.findViewById(R.id.btn_resend);
        confirmButton = rootView.findViewById(R.id.third_confirm_btn);
        lastThreeText = rootView.findViewById(R.id.tv_last_three);
        explainText = rootView.findViewById(R.id.tv_explain);
        keycodeText = rootView.findViewById(R.id.keycode_tv);
        timerText = rootView.findViewById(R.id.timer_tv);
        codeInput = rootView.findViewById(R.id.verification_et);
        keycodeLayout = rootView.findViewById(R.id.keycode_layout);
        verificationLayout = rootView.findViewById(R.id.verification_layout);
    }

    /**
     * Passes the user id, the unchanged user JSON and RESET mode to the new-password screen, then
     * reports status "3" with both counters at zero.
     */
    private void openResetPassword() {
        Bundle args = new Bundle();
        args.putString("userID", userId);
        args.putString("user data", userDataJson);
        args.putString("mode", "RESET");
        FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.ResetPW_NewPassword, args);

        new StatusRequestTask(mainActivity, userId, accountRow.getBID(), accountRow.getAID(), accountRow.getBirthday(), "3", 0, 0).execute();
    }

    private void requestSmsConsent() {
        actionType = "U";
        new OtpTask(mainActivity, app, this, pageCode).execute(actionType, mobile);
    }

    /**
     * On success the app returns to the root and opens the login dialog. On failure it shows the
     * server message, or an empty string when none is given, and then goes back to the application
     * screen in unlock mode.
     */
    private void unlockPassword() {
        new UnlockLoginTask(mainActivity, userId, accountRow.getBID(), accountRow.getAID(), accountRow.getName(),
                new BaseApiTask.TaskCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        AppDialogs.showIconOneButtonDialog(mainActivity, R.drawable.reset_unlock_success,
                                "已完成鎖碼解除", "鎖碼解除成功，可再進行登入", "前往登入頁", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        mainActivity.navigateToRoot();
                                        LoginDialog loginDialog = new LoginDialog(mainActivity);
                                        loginDialog.show();
                                    }
                                });
                    }

                    @Override
                    public void onFailure(Object data) {
                        String msg = TextUtils.isEmpty((String) data) ? "" : (String) data;
                        AppDialogs.showIconOneButtonDialog(mainActivity, R.drawable.reset_unlock_failed,
                                "解除鎖碼失敗", msg, "返回", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Bundle args = new Bundle();
                                        args.putString("option", "unlock");
                                        FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.SendApplication, args);
                                    }
                                });
                    }
                }).execute();
    }

    /**
     * Cancelling first ensures only one timer runs. The first tick after a restart shows 09:59.
     */
    private void restartCountdown() {
        remainingSeconds = 600;
        countdownTimer.cancel();
        countdownTimer.start();
    }

    /**
     * The message must contain the stored keycode and be at least 32 characters long; the six
     * characters at indexes 26 to 31 are taken as the code. Otherwise a hint is shown and an empty
     * string is returned.
     */
    private String extractCode(String message) {
        String pureCode = "";
        String keycodePrefix = store.getSecureString("otp_keycode");

        if (message.contains(keycodePrefix) && message.length() >= 26 + 6) {
            pureCode = message.substring(26, 26 + 6);

        } else {
            ToastUtils.showToast(mainActivity, "請自行輸入驗證碼。");
        }

        return pureCode;
    }

    private void submitCode() {
        String code = codeInput.getText().toString().trim();

        // Blank or whitespace-only input sends nothing.
        if (!TextUtils.isEmpty(code)) {
            actionType = "I";
            new OtpTask(mainActivity, app, this, pageCode).execute(actionType, code);
        }
    }

    // <--BaseApiTask.TaskCallback-------------------------------------------------------------------
    @Override
    public void onSuccess(Object data) {
        // After the code is verified, OST03 opens the reset screen and OST04 runs the unlock.
        if (actionType.equals("I")) {
            if (pageCode.equals("OST03"))
                openResetPassword();
            else
                unlockPassword();

        } else if (actionType.equals("U")) {
            // After the send succeeds, the request panel is collapsed and the code-entry panel
            // with the keycode and a cleared input is shown.
            AnimationHelper.collapse(verificationLayout);
            keycodeLayout.setVisibility(View.VISIBLE);
            // Math.max keeps the start index at zero for numbers shorter than three digits;
            // "12345" gives "345".
            String lastThreeNo = mobile.substring(Math.max(0, mobile.length() - 3));
            lastThreeText.setText(lastThreeNo);
            keycodeText.setText(store.getSecureString("otp_keycode"));
            codeInput.requestFocus();
            codeInput.setText("");

            ToastUtils.showToast(getActivity(), "簡訊發送成功");
            restartCountdown();

            // Reports status "2" with the current send number, then moves the counter on and
            // resets failures.
            if (pageCode.equals("OST03")) {
                new StatusRequestTask(mainActivity, userId, accountRow.getBID(), accountRow.getAID(), accountRow.getBirthday(), "2", sendCount, 0).execute();
                sendCount++;
                failCount = 0;
            }
            return;
        }
    }

    @Override
    public void onFailure(Object data) {
        String msg = (String) data;

        // Each OST03 failure raises failCount and reports it with status "3".
        if (pageCode.equals("OST03")) {
            failCount++;
            new StatusRequestTask(mainActivity, userId, accountRow.getBID(), accountRow.getAID(), accountRow.getBirthday(), "3", 0, failCount).execute();
        }

        AppDialogs.showIconOneButtonDialog(mainActivity, R.drawable.reset_unlock_failed, "簡訊驗證",
                msg, "確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Closing the dialog hides code entry and reopens the request panel at
                        // dp_200 height, so a new code can be requested.
                        keycodeLayout.setVisibility(View.GONE);
                        AnimationHelper.expand(verificationLayout,
                                (int) mainActivity.getResources().getDimension(R.dimen.dp_200));
                    }
                });
    }
    // BaseApiTask.TaskCallback------------------------------------------------------------------>

    // <--BaseFragment-------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Gson gson = new Gson();
        // Requires "user data", "userID" and "page" arguments; the parsed row supplies the mobile
        // number and the account fields used by the status and unlock tasks.
        userDataJson = getArguments().getString("user data");
        queryResult = gson.fromJson(userDataJson, Gson_PreQueryAccount.class);
        accountRow = queryResult.getResult().getData().getRow();
        mobile = accountRow.getMobile();
        userId = getArguments().getString("userID");

        String tempStr = getArguments().getString("page");
        pageCode = tempStr.equals("CheckData_Fragment") ? "OST03" : "OST04";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainActivity.resetToolbar();
        mainActivity.setToolbarMode(MainActivity.ToolbarMode.None);
        setTitle("簡訊認證");
        mainActivity.showLineView();
        mainActivity.commitFragments();

        View rootView = inflater.inflate(R.layout.fragment_sms_verification, container, false);
        bindViews(rootView);

        // Only OST03 replaces the texts; OST04 keeps the texts from the layout.
        if (pageCode.equals("OST03")) {
            iconView.setImageResource(R.drawable.reset_key);
            titleText.setText("電子交易密碼補發專區");
            explainText.setText("按下取得通行密碼後，您會收到手機簡訊驗證碼，請於十分鐘內完成驗證。");
            verifyButton.setText("取得通行密碼");
            confirmButton.setText("進行驗證/ 並重新設定新密碼");

        }

        verifyButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        return rootView;
    }
    // BaseFragment------------------------------------------------------------------>

    @Override
    public void onClick(View src) {
        switch (src.getId()) {
            case R.id.third_verification_btn:
            case R.id.btn_resend:
                // The consent listener is started before the OTP request, so it is already waiting
                // when the SMS arrives.
                SmsRetriever.getClient(mainActivity).startSmsUserConsent(retrieverAction);
                requestSmsConsent();
                break;
            case R.id.third_confirm_btn:
                submitCode();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 100 is handled. A missing intent or message throws a
        // NullPointerException, which falls through to the hint, as does any result other than OK.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    String message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                    String code = extractCode(message);
                    codeInput.setText(code);
                    return;

                } catch (NullPointerException mNullPointerException) {
                    // falls through to the manual-entry hint below
                }
            }
            ToastUtils.showToast(mainActivity, "請自行輸入驗證碼。");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        // Only broadcasts sent by holders of SmsRetriever.SEND_PERMISSION are delivered.
        // Registration here is paired with the unregister in onPause.
        mainActivity.registerReceiver(smsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        mainActivity.unregisterReceiver(smsReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so its ticks no longer update timerText after the fragment is destroyed.
        countdownTimer.cancel();
    }
}
