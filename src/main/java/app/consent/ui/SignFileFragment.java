/*
 * Shows a consent document in a WebView and signs it for one or more accounts. The page is loaded
 * by POSTing the user id, and it then talks back through the "ctsapp" JavaScript bridge: it
 * supplies the account list, a voice clip, error messages, a signing status and the sign data that
 * enables the agree button. Confirming the dialog runs CertApplyTask. Its second result string is
 * then passed through a chain of upload and signature tasks, one account at a time, taken from the
 * pendingAccounts queue. When the queue is empty, an optional follow-up borrow agreement page is
 * loaded; otherwise the app returns to the root screen.
 */
package app.consent.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.object.UserInfo;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.CustomWebView;
import com.belvatra.CALOpen.utils.ToastUtils;

import app.account.task.BaseApiTask;
import app.account.task.CertApplyTask;
import app.account.task.CertApplyTask2;
import app.account.task.SignatureTask;
import app.account.task.SignatureUploadTask;

import java.util.Arrays;
import java.util.LinkedList;

public class SignFileFragment extends BaseFragment{
    private UserGroup       userGroup;
    /**
     * Set by the page through postMessage and cleared by disableAgreeButton; submitSignature does
     * nothing while it is empty.
     */
    protected String        signData;
    protected String        signUrl;
    private String           userId;

    private CustomWebView webView;
    private Dialog loadingDialog;
    /**
     * Filled from the page's UserList call. The confirm dialog reads every entry, then each
     * signing round removes one entry with poll.
     */
    protected LinkedList<String> pendingAccounts;
    protected String consentType = "";
    protected String consentVersion = "";
    protected String consentName;
    protected String borrowAgreeUrl;
    protected Button agreeButton;
    /**
     * One-shot flag that is cleared before the follow-up page loads, so the borrow agreement is
     * offered at most once per fragment.
     */
    private boolean goOnBorrowAgree = false;
    UserInfo userInfo;
    /**
     * "F" adds the Futures path to relative URLs; "R" masks account numbers in the dialog and
     * copies users instead of looking them up.
     */
    private String typeList = "S";
    protected View rootView;
    /**
     * Holds the last non-empty status reported by the page and is sent with every
     * SignatureUploadTask.
     */
    protected String signingStatus = "";

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Default target, used when there are no arguments or no "SignURL" key.
        signUrl = session.app00Url;
        userGroup = UserGroup.getInstance();
        userId = userGroup.getGroupName();
        if (getArguments() != null){
            signUrl = getArguments().getString("SignURL", session.app00Url);
            consentType = getArguments().getString("consentType", "");
            consentVersion = getArguments().getString("consentVersion", "");
            consentName = getArguments().getString("consentName", "");
            goOnBorrowAgree = getArguments().getBoolean("goOnBorrowAgree", false);
            typeList = getArguments().getString("TypeList", "S");
        }
        mainActivity.logAnalyticsEvent(userGroup.getTypeLabel(typeList) + "線上簽署_" + consentType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setTitle("線上簽署");
        rootView = inflater.inflate(R.layout.fragment_sign_file, container, false);

        webView = rootView.findViewById(R.id.webview);
        // Page-loading overlay; PageLoadClient shows it when a load starts and hides it when the
        // load finishes.
        loadingDialog = new Dialog(mainActivity, R.style.Dialog);// 網頁遮罩
        loadingDialog.setCancelable(false);

        // Page scripts call JsBridge methods under the name "ctsapp". Those calls arrive off the
        // UI thread, which is why the bridge posts view changes with runOnUiThread.
        webView.addJavascriptInterface(new JsBridge(), "ctsapp");
        webView.setWebViewClient(new PageLoadClient());

        // Relative URLs get the list domain prepended; for example "a.html" with type "F" becomes
        // agreeListUrl + "Futures/a.html".
        if (!signUrl.startsWith("http")) {
            if (typeList.equals("F")){ // 期貨
                signUrl = "Futures/" + signUrl; // 指定路徑
            }
            signUrl = session.agreeListUrl + signUrl; // 補上網域
        }
        loadSignPage(signUrl);

        agreeButton = rootView.findViewById(R.id.agree_btn);
        // Stays disabled until the page posts non-empty sign data.
        agreeButton.setEnabled(false);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog();
            }
        });
        return rootView;
    }

    protected void loadSignPage(String url){
        // The user id is sent as form field p0 in the POST body, and the platform is added as a
        // query parameter.
        String postStr = "p0=" + userId;
        webView.postUrl(url + "?platform=android", postStr.getBytes());
    }

    /**
     * Also clears signData, so a later confirm cannot submit data from a page that has since
     * withdrawn it.
     */
    protected  void  disableAgreeButton(){
        agreeButton.setEnabled(false);
        agreeButton.setBackgroundResource(R.drawable.button_gray_bg);
        signData = "";
    }

    /**
     * On certificate success, the first queued account starts the per-account chain. On failure
     * only a toast is shown and the queue stays unchanged.
     */
    protected void submitSignature(){
        if (!TextUtils.isEmpty(signData)) {
            CertApplyTask task = new CertApplyTask(app, mainActivity, new CertApplyTask2.ApplyCallback() {
                @Override
                public void onSuccess(String str,String str2) {
                    signForAccount(str2, pendingAccounts.poll());
                }

                @Override
                public void onFailure(String errorMsg) {
                    ToastUtils.showToast(mainActivity, errorMsg);
                }
            }, true, false);
            task.execute(userId, signData);
        }
    }

    protected void showConfirmDialog(){
        View view = LayoutInflater.from(mainActivity).inflate(R.layout.consent_confrim, null);
        TextView idView   = view.findViewById(R.id.ids);
        TextView fileView = view.findViewById(R.id.file_name);
        TextView dateView = view.findViewById(R.id.date);
        Button confirmBtn = view.findViewById(R.id.confirm_btn);

        StringBuilder sb = new StringBuilder();
        // For "R" each account loses characters 5 to 8, e.g. "ABCDE1234XYZ" is shown as
        // "ABCDEXYZ". An account shorter than nine characters throws inside substring, and the
        // catch shows it whole.
        for (int i = 0; i < pendingAccounts.size(); i++){
            try {
                if (typeList.equals("R"))
                sb.append(pendingAccounts.get(i).substring(0,5) + pendingAccounts.get(i).substring(9));
                else
                sb.append(pendingAccounts.get(i));
            }catch (Exception e){
                sb.append(pendingAccounts.get(i));

            }
            // Puts a newline between entries but not after the last one.
            if (i < (pendingAccounts.size() - 1)){
                sb.append("\n");
            }
        }
        idView.setText(sb.toString());
        fileView.setText(consentName);

        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();
        // Time.month is zero-based, so month index 2 is shown as 3; day and month are not
        // zero-padded.
        dateView.setText(now.year + "-" + (now.month + 1) + "-" + now.monthDay);

        final AlertDialog dialog = AppDialogs.createNotCancelableDialog(mainActivity, view);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSignature();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Type "R" works on a copy of the user, other types on the stored user. An unknown account is
     * toasted and skipped, so the remaining accounts are still signed.
     */
    protected void signForAccount(final String pfxB64, String accountNo){ // accountNo -> user
        if (typeList.equals("R")) userInfo = userGroup.copyUserByCode(accountNo);
        else userInfo = userGroup.findUserByCode(accountNo);

        if (userInfo != null) {
            // SignCallback carries the fragment and the certificate string, so the chain can
            // continue after the async task returns.
            SignatureUploadTask task = new SignatureUploadTask(mainActivity, new SignCallback(this, pfxB64)
                    , consentType, consentVersion, pfxB64, userInfo, signingStatus);
            task.execute("", "", "");
        } else { // 查無帳號
            ToastUtils.showToast(mainActivity, "查無" + accountNo + "對應帳號");
            processNextAccount(pfxB64);
        }
    }

    /**
     * Each upload or signature callback ends here, which advances the queue one account at a time.
     * When the queue is empty, the borrow agreement arguments replace the consent fields for the
     * next signing. All four values must be non-empty for that page to load; otherwise the app
     * navigates to the root.
     */
    protected void processNextAccount(final String pfxB64){
        boolean goOnAgree = false;
        if (pendingAccounts.size() > 0){ // 繼續簽
            signForAccount(pfxB64, pendingAccounts.poll());
        } else { // 查看還有沒有借券同意書
            if (goOnBorrowAgree) {
                goOnBorrowAgree = false;
                consentType = getArguments().getString("borrowAgreeType", "");
                consentVersion = getArguments().getString("borrowAgreeVersion", "");
                consentName = getArguments().getString("borrowAgreeName", "");
                borrowAgreeUrl = getArguments().getString("borrowAgreeUrl", "");
                if (!TextUtils.isEmpty(consentType) && !TextUtils.isEmpty(consentVersion)
                        && !TextUtils.isEmpty(consentName) && !TextUtils.isEmpty(borrowAgreeUrl)) {
                    // Disables the button and clears the old sign data. The new page must post
                    // fresh data, and it must call UserList again to refill the queue.
                    disableAgreeButton();
                    signUrl = session.agreeListUrl + borrowAgreeUrl;
                    loadSignPage(signUrl);
                    goOnAgree = true;
                }
            }

            if (!goOnAgree)
                mainActivity.navigateToRoot();
        }
    }

    /**
     * Keeps the overlay visible from the start of each page load until that load finishes,
     * including for the follow-up agreement page.
     */
    private class PageLoadClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            loadingDialog.dismiss();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The layout is set again on every start because the same Dialog instance is reused
            // for every load.
            loadingDialog.setContentView(R.layout.my_dialog);
            TextView textView = loadingDialog.findViewById(R.id.textView_dialogText1);
            textView.setText("資料讀取中");
            loadingDialog.show();
            super.onPageStarted(view, url, favicon);
        }
    }

    /**
     * A static class with an explicit fragment reference. After a successful upload it runs
     * SignatureTask with the fragment's current consent fields and user. A failed upload skips
     * straight to the next account.
     */
    static class SignCallback implements BaseApiTask.TaskCallback{
        final SignFileFragment outer;
        final String signature;

        SignCallback(SignFileFragment outer, String signature){
            this.outer = outer;
            this.signature = signature;
        }

        @Override
        public void onSuccess(Object obj) {
            SignatureTask task = new SignatureTask(outer.mainActivity, new InnerSignCallback(this)
                    ,outer.consentType, outer.consentVersion, outer.userInfo);
            task.execute();
        }

        @Override
        public void onFailure(Object obj) {
            outer.processNextAccount(signature);
        }

        /**
         * Advances to the next account whether the signature succeeds or fails, so one failing
         * account does not stop the rest.
         */
        class InnerSignCallback implements BaseApiTask.TaskCallback{
            final SignCallback signCallback;

            InnerSignCallback(SignCallback signCallback){
                this.signCallback = signCallback;
            }

            @Override
            public void onSuccess(Object obj) {
                signCallback.outer.processNextAccount(signCallback.signature);
            }

            @Override
            public void onFailure(Object obj) {
                signCallback.outer.processNextAccount(signCallback.signature);
            }
        }
    }

    private class JsBridge{
        @JavascriptInterface
        public void UserList(final String list){
            // An empty list is ignored. Otherwise the agree area is shown and the list is split on
            // commas, e.g. "A1,B2" becomes the queue [A1, B2].
            if (!TextUtils.isEmpty(list)) {
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rootView.findViewById(R.id.agree_layout).setVisibility(View.VISIBLE);
                    }
                });
                pendingAccounts = new LinkedList<String>(Arrays.asList(list.split(",")));
            }
        }

        @JavascriptInterface
        public void Voice(String str){
            if (!TextUtils.isEmpty(str)){
                // Resolves the clip against the folder of signUrl; for example ".../agree/x.html"
                // with "a.mp3" gives ".../agree/a.mp3".
                String voiceUrl = signUrl.substring(0,signUrl.lastIndexOf("/")+1) + str;
                mainActivity.updateMusicPanel(consentName, voiceUrl);
            }
        }

        @JavascriptInterface
        public void ErrorMessage(String str) {
            // Closing the dialog leaves the signing screen for the root.
            AppDialogs.showOneButtonDialog(mainActivity, "訊息", str, "確定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    mainActivity.navigateToRoot();
                }
            }, false, true);
        }

        @JavascriptInterface
        public void SigningStatus(String str){
            // Empty values are ignored, so the last non-empty status is kept.
            if (!TextUtils.isEmpty(str))
                signingStatus = str;
        }

        @JavascriptInterface
        public void postMessage(final String postStr){
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Non-empty data enables the button in blue and stores the data; empty data
                    // disables the button and clears the stored data.
                    if (!TextUtils.isEmpty(postStr)) {
                        agreeButton.setEnabled(true);
                        agreeButton.setBackgroundResource(R.drawable.button_blue_bg);
                        signData = postStr;
                    } else {
                        disableAgreeButton();
                    }
                }
            });
        }
    }
}
