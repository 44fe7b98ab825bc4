/*
 * Runs the W8BEN signing flow. It loads the consent page in a WebView with the user ID posted,
 * feeds the user's details into the page, and waits for the page to report an audio file and the
 * data to sign through a JavaScript bridge. Once the page confirms that every box is ticked, a
 * video signature is recorded in SignVideo_Activity, and the returned path starts a chain of
 * certificate apply, signature upload and video upload. The fragment is the callback for the last
 * two tasks, and the step field tells onSuccess and onFailure which task answered; a four-step
 * progress dialog tracks the chain.
 */
package app.consent.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.object.UserInfo;
import com.belvatra.CALOpen.object.W8BenInfo;
import com.belvatra.CALOpen.signature.SignVideo_Activity;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.CustomWebView;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.CALOpen.widget.PlayMusicBottomPanelV2;
import com.belvatra.CALOpen.widget.ProgressPercentDialog;

import app.account.task.BaseApiTask;
import app.account.task.CertApplyTask2;
import app.account.task.CertApplyTask;
import app.account.task.FileUploadTask;
import app.account.task.SignatureUploadTask;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class W8BenSignFragment extends BaseFragment implements BaseApiTask.TaskCallback {

    private W8BenInfo w8benInfo;
    protected String url;
    protected String type;
    protected String userId;

    /**
     * Data to sign, set by the page through postChangeData and sent with userId to the certificate
     * task.
     */
    private String signData;
    /**
     * Set by the page together with signData and passed to the signature upload.
     */
    private String contractVersion;
    /**
     * Path of the recorded video returned by SignVideo_Activity; this fragment deletes it after
     * the upload or in onDestroy.
     */
    private String signPath;
    /**
     * Sequence value read from the signature upload response and handed to the video upload.
     */
    private String seq;

    private CustomWebView webView;

    private UserInfo userInfo;
    protected Button agreeButton;
    private ProgressPercentDialog loadingDialog;
    private PlayMusicBottomPanelV2 musicPanel;

    /**
     * Tells the shared onSuccess and onFailure which task is answering; it stays null until the
     * signature upload starts.
     */
    private SignStep step;


    private enum SignStep {
        SIGN_CONSENT,
        UPLOAD_VIDEO,
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        w8benInfo = W8BenInfo.getInstance();

        if (getArguments() != null) {
            url = getArguments().getString("URL");
            type = getArguments().getString("Type");
            mainActivity.logAnalyticsEvent("W8BEN單簽");
        }

        userId = w8benInfo.getIdNo();

        // The user is looked up by account type and code joined with a hyphen, for example type C
        // and code 123 give C-123.
        String code = w8benInfo.getAccountType() + "-" + w8benInfo.getAccountCode();
        userInfo = UserGroup.getInstance().copyUserByCode(code);

        loadingDialog = new ProgressPercentDialog(mainActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainActivity.setToolbarMode(MainActivity.ToolbarMode.None);
        setTitle("W8BEN（複委託)");
        mainActivity.showLineView();
        mainActivity.commitFragments();

        View view = inflater.inflate(R.layout.fragment_sign_file, container, false);

        webView = view.findViewById(R.id.webview);

        view.findViewById(R.id.agree_layout).setVisibility(View.VISIBLE);
        musicPanel = view.findViewById(R.id.play_music_panel);
        musicPanel.setVisibility(View.VISIBLE);

        // The page calls the WebBridge methods under the name ctsapp.
        webView.addJavascriptInterface(new WebBridge(), "ctsapp");

        // User data is pushed only after the page has finished loading, so the page's own script
        // is in place when ReadUserDataJson is called.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadUserDataToWeb();
            }
        });

        // A URL that does not start with "http" (which also covers https) is treated as relative
        // to session.agreeListUrl. The field keeps the full URL because Voice resolves audio paths
        // from it.
        if (!url.startsWith("http")) {
            url = session.agreeListUrl + url;
        }
        // The user ID goes in the POST body as p0, while the platform marker goes in the query
        // string.
        String postData = "p0=" + userId;

        webView.postUrl(url + "?platform=android", postData.getBytes());

        agreeButton = view.findViewById(R.id.agree_btn);
        // The agree button stays disabled until the page reports an audio file through Voice.
        agreeButton.setEnabled(false);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAgreement();
            }
        });

        return view;
    }

    public class WebBridge {

        /**
         * Bridge methods are called off the main thread, so the UI work is posted to it. The audio
         * path is the page URL up to and including its last slash, followed by the file name: a
         * page ending in a/form.html with v.mp3 gives a/v.mp3. An empty name leaves the button
         * disabled.
         */
        @JavascriptInterface
        public void Voice(String fileName) {
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(fileName)) {
                        String path = url.substring(0, url.lastIndexOf("/") + 1) + fileName;

                        musicPanel.show();
                        musicPanel.play(path);

                        agreeButton.setEnabled(true);
                        agreeButton.setBackgroundResource(R.drawable.button_blue_bg);
                    }
                }
            });
        }

        /**
         * Stores the contract version and the data to sign sent by the page, and also passes the
         * data to store.putString2 under W8BenPlainText. Malformed JSON is only logged and leaves
         * the earlier values, so verifyAndSubmit may later find signData empty.
         */
        @JavascriptInterface
        public void postChangeData(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                contractVersion = jsonObject.getString("contractVersion");
                signData = jsonObject.getString("datasign");
                store.putString2("W8BenPlainText", signData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the player, and deletes a recorded file that is still on disk because the
        // upload did not finish.
        musicPanel.releasePlayer();
        if (!TextUtils.isEmpty(signPath)) {
            File file = new File(signPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        musicPanel.pause();
    }

    public void confirmAgreement() {
        // The page's ValidateSelection gives the verdict. Boolean.valueOf is true only for the
        // text true in any letter case, so every other result, including null, shows the warning
        // instead of starting the video signature.
        webView.evaluateJavascript("ValidateSelection();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                boolean isPass = Boolean.valueOf(value);
                if (isPass) {
                    startVideoSign();
                    musicPanel.pause();
                } else {
                    AppDialogs.showOneButtonStyleDialog(mainActivity, "警告", "契約書尚未全部勾選", "確定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, false, true);
                }
            }
        });
    }

    public void loadUserDataToWeb() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("custname", w8benInfo.getCustName());
            jsonObject.put("idno", w8benInfo.getIdNo());
            jsonObject.put("address", w8benInfo.getAddress());
            jsonObject.put("commaddress", w8benInfo.getCommAddress()); //通訊地址
            jsonObject.put("birthday", w8benInfo.getBirthday());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Double quotes are escaped so the JSON can sit inside a JavaScript string literal:
        // {"idno":"A1"} is sent as ReadUserDataJson("{\"idno\":\"A1\"}").
        String jsonStr = jsonObject.toString().replace("\"", "\\\"");

        webView.evaluateJavascript("ReadUserDataJson(\"" + jsonStr + "\");", null);
    }

    /**
     * 以簽章資料申請簽章，成功後送出簽署資料
     */
    private void verifyAndSubmit() {
        // Progress step one of four; an empty signData means the page never sent data to sign, so
        // the chain stops here with a toast.
        if (!TextUtils.isEmpty(signData)) {
            loadingDialog.advance();
            CertApplyTask L2Task = new CertApplyTask(app, mainActivity, new CertApplyTask2.ApplyCallback() {
                @Override
                public void onSuccess(String serial, String response) {
                    submitSignConsent(response);
                }

                @Override
                public void onFailure(String message) {
                    loadingDialog.dismiss();
                    ToastUtils.showToast(mainActivity, message);
                }
            }, true, false);

            // On success, the certificate response becomes the signature for submitSignConsent; on
            // failure, the progress dialog closes and the task's message is shown.
            L2Task.execute(userId, signData);
        } else {
            loadingDialog.dismiss();
            ToastUtils.showToast(mainActivity, "取得簽署資料失敗，請再試一次");
        }

    }

    /**
     * 送出簽署資料
     *
     * @param signature 申請簽章後取得的資料
     */
    protected void submitSignConsent(String signature) {
        // Step two. step is set before the upload starts, so the shared callbacks send its answer
        // to the SIGN_CONSENT branch; the type passed here is the field taken from the arguments.
        if (userInfo != null) {
            loadingDialog.advance();
            step = SignStep.SIGN_CONSENT;

            SignatureUploadTask uploadTask = new SignatureUploadTask(mainActivity, this, type, contractVersion, signature, userInfo, "Y");
            uploadTask.execute(w8benInfo.getCustName(), w8benInfo.getAddress(), w8benInfo.getCommAddress());
        } else {
            loadingDialog.dismiss();
            ToastUtils.showToast(mainActivity, "查無" + w8benInfo.getAccountCode() + "對應帳號");
        }
    }

    /**
     * Launches the video recorder with fixed open and account types. Inside this method the local
     * type hides the field of the same name and only names the analytics event.
     */
    public void startVideoSign() {
        String openType = "H";
        String accountType = "C";
        String type = SignVideo_Activity.getSignTypeName(accountType, false);
        mainActivity.logAnalyticsEvent(type);
        Intent intent = new Intent(mainActivity, SignVideo_Activity.class);
        intent.putExtra("UserID", w8benInfo.getIdNo());
        intent.putExtra("ACCOUNT_TYPE", accountType);
        intent.putExtra("OPEN_TYPE", openType);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onSuccess(Object result) {
        // Step three reads SEQ from the upload response and starts the video upload with it; if
        // parsing fails, seq keeps its previous value, which is null on the first run.
        if (step == SignStep.SIGN_CONSENT) {
            String json = (String) result;
            try {
                JSONObject jsonObject = new JSONObject(json);
                seq = jsonObject.getString("SEQ");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            loadingDialog.advance();
            step = SignStep.UPLOAD_VIDEO;
            new FileUploadTask(mainActivity, seq, this, signPath, userId, "2", loadingDialog).execute();
        } else if (step == SignStep.UPLOAD_VIDEO) {
            loadingDialog.advance();
            if (!TextUtils.isEmpty(signPath)) {
                File file = new File(signPath);
                if (file.exists()) {
                    file.delete();
                }
            }

            AppDialogs.showOneButtonDialog(getActivity(), "W8BAN", "W8BAN簽署已送出。", "確定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    goToMemberArea();
                }
            }, false, false);
        }
    }

    @Override
    public void onFailure(Object error) {
        // Both failure branches close the progress dialog and show an error dialog; the recorded
        // file is kept until onDestroy removes it.
        if (step == SignStep.SIGN_CONSENT) {
            loadingDialog.dismiss();
            String message = (String) error;
            AppDialogs.showOneButtonDialog(getActivity(),
                    "簽署資料", message,
                    "確定", null, true, true);
        } else if (step == SignStep.UPLOAD_VIDEO) {
            AppDialogs.showOneButtonDialog(getActivity(), "錄影簽名",
                    "錄影簽名檔案傳送失敗，請確認網路狀態。",
                    "確定", null, true, true);
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is ignored. A non-empty path sets up the four-step progress and
        // starts the chain, while an empty path offers to record again.
        if (data != null) {
            signPath = data.getStringExtra("SIGN_PATH");
            if (!TextUtils.isEmpty(signPath)) {
                loadingDialog.setMessage("資料傳送中");
                loadingDialog.setTotal(4);
                loadingDialog.show();
                verifyAndSubmit();
            } else {
                AppDialogs.showOneButtonStyleDialog(mainActivity, "警告", "取得錄影簽名失敗，請再試一次", "確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startVideoSign();
                    }
                }, false, true);
            }
        }
    }
}
