/*
 * Lets a user set a new password in one of two modes read from the arguments. "RESET" parses the
 * supplied account JSON and runs a certificate-signing task that, on success, chains into the
 * reset request. Any other mode changes the password with the old one; only "RENEW" adds an
 * old-password check. The mode, user id and user data are kept across recreation through
 * onSaveInstanceState. The confirm button runs its checks in a fixed order before starting either
 * chain, and each chain ends, on success, with a dialog that logs out and opens the login dialog.
 */
package app.consent.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.gson.Gson_PreQueryAccount;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.CALOpen.widget.ProgressPercentDialog;
import com.belvatra.CALOpen.widget.LoginDialog;
import com.google.gson.Gson;

import app.account.task.BaseApiTask;
import app.account.task.CertApplyTask;
import app.account.task.CertApplyTask2;
import app.account.task.ChangePasswordTask;
import app.account.task.ResetPasswordTask;
import app.account.task.StatusRequestTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordFragment extends BaseFragment {

    /**
     * Filled from the arguments and then overridden by the saved state when one exists.
     */
    private String userId;
    private String userData;
    private String mode;
    private EditText oldPasswordEt;
    private EditText newPasswordEt;
    private EditText confirmPasswordEt;
    private EditText lastFiveIdEt;
    private Button confirmButton;
    /**
     * Set only in "RESET" mode; resetPasswordWithAccount reads BID, AID and the birthday from it.
     */
    private Gson_PreQueryAccount.Row accountRow;
    private UserGroup userGroup;
    /**
     * Created for each reset attempt with a total of 2, advanced once by each task that succeeds,
     * and dismissed when either task fails.
     */
    private ProgressPercentDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userGroup = UserGroup.getInstance();
        if(getArguments() != null) {
            userId = getArguments().getString("userID");
            mode = getArguments().getString("mode", "RESET");
            userData = getArguments().getString("user data");
            // The arguments are cleared after reading, so onSaveInstanceState is what carries
            // these values through recreation.
            getArguments().clear();
        }
        // Saved values win, and each one falls back to the argument value when its key is missing.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getString("userID", userId);
            mode = savedInstanceState.getString("mode", mode);
            userData = savedInstanceState.getString("user data", userData);
        }
        // mode must be non-null by now; it defaults to "RESET" only when arguments exist but lack
        // the key. In that mode userData must be a Gson_PreQueryAccount JSON whose result, data
        // and row are all present.
        if (mode.equals("RESET")) {
            accountRow = new Gson().fromJson(userData, Gson_PreQueryAccount.class).getResult().getData().getRow();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("userID", userId);
        outState.putString("mode", mode);
        outState.putString("user data", userData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainActivity.resetToolbar();
        mainActivity.setToolbarMode(MainActivity.ToolbarMode.None);
        // Only the non-RESET mode overrides the back button, sending the user to the member screen
        // with the certificate, fingerprint and FCM-token flags set and addToBackStack false.
        if (mode.equals("RESET")) {
            setTitle("密碼設定");
        } else {
            setTitle("密碼變更");
            mainActivity.getBackLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle iData = new Bundle();
                    iData.putBoolean("CHECK_CERTIFICATE", true);
                    iData.putBoolean("FINGER_ASK", true);
                    iData.putBoolean("SEND_FCM_TOKEN", true);
                    iData.putBoolean("addToBackStack", false);
                    FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.MemberArea, iData);
                }
            });
        }
        mainActivity.showLineView();

        mainActivity.commitFragments();

        View rootView =  inflater.inflate(R.layout.fragment_new_password, container, false);
        bindViews(rootView);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure, so only one toast appears:
                // the old password (only in "RENEW" mode), then the confirmation match, then the
                // ID suffix.
                if (mode.equals("RENEW") && !oldPasswordEt.getText().toString().equals(userGroup.getGroupId())) {
                    ToastUtils.showToast(mainActivity, "原密碼錯誤");
                } else if (!newPasswordEt.getText().toString().equals(confirmPasswordEt.getText().toString())) {
                    ToastUtils.showToast(mainActivity, "確認密碼不相同");
                } else if (!lastFiveIdEt.getText().toString().equals(userId.substring(Math.max(0, userId.length() -5)))) {
                    ToastUtils.showToast(mainActivity, "身分證後五碼錯誤");
                } else {
                    if (mode.equals("RESET")) {
                        signThenResetPassword();
                    } else {
                        submitPasswordChange();
                    }

                }
            }
        });

        return rootView;
    }

    private void bindViews(View rootView){
        LinearLayout oldPasswordLayout = rootView.findViewById(R.id.ll_old_password);
        // The old-password row shows in every mode except "RESET".
        oldPasswordLayout.setVisibility(mode.equals("RESET") ? View.GONE : View.VISIBLE);
        oldPasswordEt = rootView.findViewById(R.id.old_password_et);
        newPasswordEt = rootView.findViewById(R.id.new_password_et);
        confirmPasswordEt = rootView.findViewById(R.id.confirm_password_et);
        lastFiveIdEt = rootView.findViewById(R.id.last_five_id_et);
        confirmButton = rootView.findViewById(R.id.fourth_confirm_btn);
    }

    /**
     * Step one of two: applies for a certificate with userId and the announcement text, and only
     * its success advances the dialog and starts the reset request.
     */
    private void signThenResetPassword() {
        progressDialog = new ProgressPercentDialog(mainActivity);
        progressDialog.setMessage("密碼補發中");
        progressDialog.setTotal(2);
        progressDialog.show();

        CertApplyTask task = new CertApplyTask(app, mainActivity, new CertApplyTask2.ApplyCallback() {
            @Override
            public void onSuccess(String user, String cert) {
                progressDialog.advance();
                resetPasswordWithAccount();
            }

            @Override
            public void onFailure(String errorMsg) {
                progressDialog.dismiss();
                // An empty error message falls back to a generic signing-failure toast.
                if (TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.showToast(mainActivity, "簽署失敗");
                } else {
                    ToastUtils.showToast(mainActivity, errorMsg);
                }
            }
        }, false, false);
        task.execute(userId, getResources().getString(R.string.announcement));
    }

    private void resetPasswordWithAccount() {
        // Step two: sends userId, the account's BID and AID, and the new password text as it is
        // when the certificate step succeeds.
        ResetPasswordTask task = new ResetPasswordTask(mainActivity, userId,
                accountRow.getBID(), accountRow.getAID(), newPasswordEt.getText().toString(),
                new BaseApiTask.TaskCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        progressDialog.advance();
                        ToastUtils.showToast(mainActivity, "密碼補發成功");
                        String title = "密碼補發成功，可再進行登入";
                        String message = "前往登入頁";
                        AppDialogs.showIconOneButtonDialog(mainActivity, R.drawable.reset_password_done, "已完成密碼補發", title, message, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                mainActivity.logout();
                                new LoginDialog(mainActivity).show();
                            }
                        });
                        // Starts as soon as the dialog is shown, without waiting for the user, and
                        // passes the birthday, "E" and two zeros; its result is not observed.
                        StatusRequestTask task = new StatusRequestTask(mainActivity, userId, accountRow.getBID(), accountRow.getAID(), accountRow.getBirthday(), "E", 0, 0);
                        task.execute();

                    }

                    @Override
                    public void onFailure(Object o) {
                        progressDialog.dismiss();
                        // The failure payload is cast to String, so the task must deliver a String
                        // or null.
                        String data = (String)o;
                        if (TextUtils.isEmpty(data)) {
                            ToastUtils.showToast(mainActivity, "密碼補發失敗");
                        } else {
                            ToastUtils.showToast(mainActivity, data);
                        }
                    }
                });
        task.execute();
    }

    private void submitPasswordChange() {
        // Change mode shows no progress dialog and sends the old and new password texts straight
        // to the task.
        ChangePasswordTask task = new ChangePasswordTask(mainActivity, userId,
                oldPasswordEt.getText().toString(), newPasswordEt.getText().toString(),
                new BaseApiTask.TaskCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        AppDialogs.showIconOneButtonDialog(mainActivity, R.drawable.reset_password_done,
                                "已完成密碼變更", "密碼變更成功，可再進行登入","前往登入頁",
                                (dialog, which) -> {
                                    // Only the change path clears the shared UserGroup before
                                    // logging out; the reset path does not.
                                    userGroup.clear();
                                    dialog.dismiss();
                                    mainActivity.logout();
                                    new LoginDialog(mainActivity).show();
                                });
                    }

                    @Override
                    public void onFailure(Object o) {
                        // A non-empty failure payload is read as JSON with Msg and ExtraMsg keys.
                        // If either key is missing or the text is not JSON, the exception is
                        // printed and the generic failure toast is shown instead of the dialog.
                        String data = (String)o;
                        if (TextUtils.isEmpty(data)) {
                            ToastUtils.showToast(mainActivity, "密碼變更失敗");
                        } else {
                            try {
                                JSONObject json = new JSONObject(data);
                                String errorMsg = json.getString("Msg");
                                String detailMsg = json.getString("ExtraMsg");
                                AppDialogs.showOneButtonStyleDialog(mainActivity, "錯誤訊息",
                                        errorMsg + "\n" + detailMsg, "確認", null, true, true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showToast(mainActivity, "密碼變更失敗");
                            }
                        }
                    }
                });
        task.execute();
    }
}
