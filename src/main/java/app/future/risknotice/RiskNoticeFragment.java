/*
 * Drives the futures risk-disclosure signing screen. A WebView loads the disclosure page and talks
 * back through a JavaScript bridge named ctsapp, and the agree button is enabled only while the
 * page has posted non-empty text. On agree, open type C signs that text through CertApplyTask2 and
 * stores the signature in the local record, while open type G passes the stored statement and
 * notice text to RiskNoticeSigner. Both paths then report step 50, set the step flag and run a
 * chain of async tasks: version report, account upload, image upload and rate info upload, which
 * reports step 60 and opens the finish screen.
 */
package app.future.risknotice;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.belvatra.CALOpen.DBTool.BaseModel;
import com.belvatra.CALOpen.DBTool.models.MODEL_DATA;
import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.gson.Gson_eOpenAccount2;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.signature.SignView_Activity;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.CustomWebView;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.CALOpen.widget.ProgressPercentDialog;
import com.google.gson.Gson;

import app.account.task.AppVersionReportTask;
import app.account.task.BaseApiTask.TaskCallback;
import app.account.task.CertApplyTask2;
import app.account.task.ImageUploadTask;
import app.account.task.OpenAccountUploadTask;
import app.account.task.OpenAccountUploadTask2;
import app.viewmodel.RiskNoticeSigner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 期貨 - 風險預告書
 */

public class RiskNoticeFragment extends BaseFragment implements TaskCallback {

    /**
     * onCreate picks the four keys from openType, and userId is read through idKey; signedText
     * holds the latest page text, which CertApplyTask2 signs.
     */
    private String idKey, nameKey, phoneKey, stepKey, userId, consentName, signedText;
    /**
     * Filled by submitOpenAccount from the local record and reused by every later upload task in
     * the chain.
     */
    private OpenAccountData accountData;
    private Button agreeButton;
    private CustomWebView webView;
    private ProgressPercentDialog uploadDialog;
    private Dialog loadingDialog;
    /**
     * Created only for open type G, so G-only steps check it for null and do nothing otherwise.
     */
    private RiskNoticeSigner presenter;
    /**
     * Replaced by the "openType" argument in onCreate when that argument is present.
     */
    private String openType = "C"; // 開戶或加開 (Add Open)
    /**
     * Stays "0" until the page posts change data; it is passed to startSign on the G path.
     */
    String agreeCode = "0";

    private void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * The dialog's button has a null listener, so the clear and the back-stack pop run as soon as
     * the dialog is shown, not when it is dismissed.
     */
    private void showErrorDialog(String msg) {
        AppDialogs.showOneButtonDialog(mainActivity, "提示", msg, "確定",
                null, true, true);
        CommonHelper.clearAccountData(mainActivity, "F", openType);
        mainActivity.getSupportFragmentManager().popBackStack();
    }

    private void resetAgreement() {
        // Bridge callbacks run off the UI thread, so only the button change is posted; the store
        // removal and the clearing of signedText happen at once.
        mainActivity.runOnUiThread(() -> {
            agreeButton.setEnabled(false);
            agreeButton.setBackgroundResource(R.drawable.button_gray_bg);
        });
        store.remove("RiskNoticePlainText");
        signedText = "";
    }

    /**
     * The bridge and the client are attached before loadUrl, so the first page can already call
     * ctsapp and trigger the loading dialog and the data push.
     */
    private void setupWebView() {
        JavascriptInterface jsInterface = new JavascriptInterface();
        webView.addJavascriptInterface(jsInterface, "ctsapp");

        webView.setWebViewClient(new RiskNoticeWebViewClient());

        loadUrl(session.riskDisclosureUrl);
    }

    /**
     * 線上簽署風險預告書
     */
    private void submitSignedStatement(String riskIDValue) {
        // Only the G path creates presenter, so for any other open type this returns without
        // submitting.
        if (presenter == null) return;

        String plainVersion = store.getString("StatementPlainVersion");
        String plainDate = store.getString("StatementPlainDate");

        // The completion callback runs the same steps as the online branch of saveSignature:
        // report step 50, set stepKey to true, then upload.
        presenter.startSign(riskIDValue, plainVersion, plainDate, agreeCode, () -> {
            submitOpenAccountBasic("50", "F", openType);
            store.putBoolean2(stepKey, true);
            submitOpenAccount();
        });
    }

    /**
     * Last upload in the chain; seqValue is the SEQ parsed in onSuccess from the account upload
     * response.
     */
    private void submitRateInfo(String seqValue) {

        TaskCallback callback = new TaskCallback() {
            @Override
            public void onSuccess(Object object) {
                submitOpenAccountBasic("60", "F", openType);
                // The id, name and phone are copied, through the per-type keys chosen in onCreate,
                // into the rate_opening_* keys before clearAccountData is called.
                store.putSecureString("rate_opening_id",
                        store.getSecureString(idKey));
                store.putSecureString("rate_opening_name",
                        store.getSecureString(nameKey));
                store.putSecureString("rate_opening_phone",
                        store.getSecureString(phoneKey));
                CommonHelper.clearAccountData(mainActivity, "F", openType);

                Bundle bundle = new Bundle();
                bundle.putBoolean("addToBackStack", false);
                bundle.putString("ACCOUNT_TYPE", "F");
                bundle.putString("openType", openType);

                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.OpenAccountFinish, bundle);
            }

            @Override
            public void onFailure(Object object) {
                showErrorDialog("取得資料異常");
            }
        };
        // Any failure of this upload ends in showErrorDialog, which clears the account data and
        // pops back.
        new OpenAccountUploadTask2(mainActivity, callback, accountData, seqValue).execute();
    }

    /**
     * 執行傳送開戶資料的動作
     */
    private void submitOpenAccount() {
        MODEL_DATA modelData = new MODEL_DATA();
        // Reloads the local record saved under userId, account type F and openType; if there is no
        // record, the chain stops with an error dialog.
        if (!dbHelper.searchByID(modelData, userId, "F", openType)) {
            showErrorDialog("取得資料異常");
            return;
        }

        // The converted data also supplies branchId for mapProductCode below.
        accountData = RiskNoticeSigner.toAccountData(modelData);

        AppVersionReportTask task = new AppVersionReportTask(mainActivity, app, new TaskCallback() {
            @Override
            public void onSuccess(Object object) {
                // This fragment is the callback, so the upload result arrives in the outer
                // onSuccess and onFailure.
                new OpenAccountUploadTask(mainActivity, RiskNoticeFragment.this,
                        accountData, openType).execute();
            }

            @Override
            public void onFailure(Object object) {
                try {
                    // The failure body is expected to be a JSON string with Result.Error.Msg. A
                    // missing key, bad JSON or a non-String object falls to the catch, which only
                    // shows a toast and keeps the local data.
                    JSONObject jsonObject1 = new JSONObject((String) object);
                    JSONObject result = jsonObject1.getJSONObject("Result");
                    JSONObject error = result.getJSONObject("Error");
                    String msg = error.getString("Msg");
                    showErrorDialog(msg);
                } catch (Exception e) {
                    ToastUtils.showToast(mainActivity, "取得資料異常");
                }
            }
        });
        // Arguments are openType, userId and the mapped branch code; for example, branchId "003"
        // is sent as "6163".
        task.execute(openType, userId, mapProductCode(accountData.branchId));
    }

    private void saveSignature(String signBase64) {
        BaseModel baseModel = new MODEL_DATA();
        // The signature is written into field 36 of the existing record and the record is inserted
        // again under the same keys. If no record exists, nothing is written.
        if (dbHelper.searchByID(baseModel, userId, "F", openType)) {
            // 寫入簽名檔
            baseModel.fields[36].value = signBase64;
            dbHelper.insert(baseModel, userId, "F", openType);
            // Only with network is the step reported and flagged and the upload started here.
            if (networkAvailable) {
                submitOpenAccountBasic("50", "F", openType);
                store.putBoolean2(stepKey, true);
                submitOpenAccount();
            } else {
                AppDialogs.showOneButtonDialog(getActivity(), "提示", "網路連線異常，請稍後再試",
                        "確定", null, true, true);
            }
        } else {
            showErrorDialog("取得資料異常");
        }
    }

    private void startRiskSign() {
        // Only open type C signs here; for any other value the click does nothing.
        if (openType.equals("C")) {
            CertApplyTask2.ApplyCallback callback = new CertApplyTask2.ApplyCallback() {
                @Override
                public void onSuccess(String error_code, String signBase64) {
                    saveSignature(signBase64);
                }

                @Override
                public void onFailure(String message) {
                    // A failure only shows the message, with no clearing or navigation, so the
                    // user can retry.
                    String root = "簽署風險預告書簽署";
                    AppDialogs.showOneButtonDialog(getActivity(), root,
                            message, "確定", null, true, true);
                }
            };

            // The text signed is signedText, the latest non-empty text posted by the page.
            new CertApplyTask2(app, mainActivity, callback).execute(userId, signedText);
        }

    }

    private String mapProductCode(String productCode) {
        // Fixed lookup from three-digit branch codes to four-character codes; unlisted codes such
        // as "006" return "", which is still passed to the version report.
        switch (productCode) {
            case "020":
                return "616K";
            case "000":
                return "6160";
            case "001":
                return "6161";
            case "002":
                return "6162";
            case "003":
                return "6163";
            case "004":
                return "6164";
            case "005":
                return "6165";
            case "007":
                return "6167";
            case "008":
                return "6168";
            case "009":
                return "6169";
            case "010":
                return "616A";
            default:
                return "";
        }
    }

    @Override
    public void onSuccess(Object object) {
        String SEQ;
        try {
            String responseText = (String) object;
            Gson_eOpenAccount2 gsonEOpenAccount = new Gson().fromJson(responseText, Gson_eOpenAccount2.class);
            SEQ = gsonEOpenAccount.getResult().getData().getRow().getSEQ();
        } catch (Exception e) {
            showErrorDialog("送出資料發生錯誤");
            return;
        }

        uploadDialog.setMessage("資料上傳中");
        // With a total of 1, a single advance() marks the upload as complete; the same dialog is
        // also handed to ImageUploadTask.
        uploadDialog.setTotal(1);
        uploadDialog.show();

        new ImageUploadTask(mainActivity, "F", SEQ, userId, accountData, new TaskCallback() {
            @Override
            public void onSuccess(Object object) {
                uploadDialog.advance();
                submitRateInfo(SEQ);
            }

            @Override
            public void onFailure(Object object) {
                String responseText = (String) object;
                // Shows the failure text as a toast, or a generic message when the text is null or
                // empty.
                if (TextUtils.isEmpty(responseText)) {
                    ToastUtils.showToast(mainActivity, "送出資料發生錯誤");
                } else {
                    ToastUtils.showToast(mainActivity, responseText);
                }
                uploadDialog.dismiss();
                // 圖片上傳失敗也要往下步驟走
                submitRateInfo(SEQ);
            }
        }, uploadDialog).execute();
    }

    @Override
    public void onFailure(Object object) {
        String msg = (String) object;
        AppDialogs.showOneButtonDialog(getActivity(), "開戶資料送出", msg,
                "確定", null, true, true);
    }


    private class RiskNoticeWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {//開始載入頁面 顯示Dialog
            // The loading dialog cannot be cancelled, so it covers the page until onPageFinished
            // dismisses it; the content view is set again on every page start.
            loadingDialog.setContentView(R.layout.my_dialog);
            TextView textView = loadingDialog.findViewById(R.id.textView_dialogText1);
            textView.setText("資料讀取中");
            loadingDialog.show();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {//頁面下載完成 dismiss Dialog
            super.onPageFinished(view, url);
            loadingDialog.dismiss();

            // User data is pushed only on the G path, the only one that has a presenter.
            if (presenter == null) return;

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("idno", presenter.getSignLog());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Quotes are escaped so the JSON fits inside a JavaScript double-quoted literal:
            // {"idno":"A"} becomes {\"idno\":\"A\"}, and the page receives the original JSON text.
            String userData = jsonObject.toString().replace("\"", "\\\"");
            webView.evaluateJavascript("ReadUserDataJson(\"" + userData + "\");", null);
        }
    }

    /**
     * Exposed to the page as ctsapp; the page calls its annotated methods on a WebView bridge
     * thread, not the UI thread.
     */
    private class JavascriptInterface {
        @android.webkit.JavascriptInterface
        public void Voice(String fileName) {
            CommonHelper.logInfo(tag, String.format("RiskNotice#Voice %s", fileName));
            if (!TextUtils.isEmpty(fileName)) {
                // The base is the disclosure URL up to and including its last "/": for
                // ".../docs/risk.html" and "a.mp3", the audio URL is ".../docs/a.mp3".
                String baseURL = session.riskDisclosureUrl
                        .substring(0, session.riskDisclosureUrl.lastIndexOf("/") + 1);
                String musicUrl = baseURL + fileName;
                mainActivity.updateMusicPanel(consentName, musicUrl);
            }
        }

        @android.webkit.JavascriptInterface
        public void postChangeData(String jsonString) {
            CommonHelper.logInfo(tag, String.format("RiskNotice#postChangeData %s", jsonString));
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // If either key is missing, getString throws and agreeCode keeps its earlier
                // value.
                String personAgree = jsonObject.getString("personAgree");
                String bankCommonSale = jsonObject.getString("bankcommonsale");

                agreeCode = RiskNoticeSigner.combineRiskFlags(personAgree, bankCommonSale);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @android.webkit.JavascriptInterface
        public void postMessage(String msg) {
            // For pages that send only the text; the version and date are passed on as null.
            postMessage(msg, null, null);
        }

        @android.webkit.JavascriptInterface
        public void postMessage(String msg, String plainVersion, String plainDate) {
            CommonHelper.logInfo(tag, String.format("RiskNotice#postMessage %s/%s\n%s",
                    plainVersion, plainDate, msg));
            // Non-empty text enables agree and stores the text with its version and date; empty
            // text disables agree and clears the stored notice text.
            if (!TextUtils.isEmpty(msg)) {
                mainActivity.runOnUiThread(() -> {
                    agreeButton.setEnabled(true);
                    agreeButton.setBackgroundResource(R.drawable.button_blue_bg);
                });

                signedText = msg;
                RiskNoticeSigner.saveRiskNoticePrefs(store, msg, plainVersion, plainDate);
            } else {
                resetAgreement();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, consentName stays null and openType stays "C".
        if (getArguments() != null) {
            consentName = getArguments().getString("consentName", "");
            if (getArguments().getString("openType") != null)
                openType = getArguments().getString("openType");

        }
        // Only "C" and "G" set the keys; any other open type leaves them null.
        if (TextUtils.equals(openType, "C")) {
            idKey = "future_is_opening_id";
            nameKey = "future_is_opening_name";
            phoneKey = "future_is_opening_phone";
            stepKey = "future_step_5";
        } else if (TextUtils.equals(openType, "G")) {
            idKey = "future_g_is_opening_id";
            nameKey = "future_g_is_opening_name";
            phoneKey = "future_g_is_opening_phone";
            stepKey = "future_g_step_5";
        }
        userId = store.getSecureString(idKey);

        CommonHelper.logInfo(tag, "risckNotice userID: " + userId);

        if (TextUtils.equals(openType, "G")) {
            presenter = new RiskNoticeSigner(mainActivity, userId, "F", openType);
        }

        // The analytics event name is the C name for "C" and the G name for every other value.
        mainActivity.logAnalyticsEvent(TextUtils.equals(openType, "C") ? "期貨-風險預告書" : "期貨加開_風險預告書");

        uploadDialog = new ProgressPercentDialog(mainActivity);

        ((MainActivity) requireActivity()).getBackLayout().setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("addToBackStack", false);
            bundle.putString("openType", openType);

            FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.Futures_OpenStep, bundle);

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setTitle("線上簽署");

        View view = inflater.inflate(R.layout.fragment_sign_file, container, false);
        webView = view.findViewById(R.id.webview);
        // Created before setupWebView runs, because onPageStarted uses it on the first load.
        loadingDialog = new Dialog(mainActivity, R.style.Dialog);
        loadingDialog.setCancelable(false);

        agreeButton = view.findViewById(R.id.agree_btn);
        // Stays disabled until the page posts non-empty text through postMessage.
        agreeButton.setEnabled(false);

        view.findViewById(R.id.agree_layout).setVisibility(View.VISIBLE);
        agreeButton.setOnClickListener(v -> {

            if (TextUtils.equals(openType, "G")) {
                String statementPlain, riskNoticePlain;
                statementPlain = store.getString("StatementPlainText");
                riskNoticePlain = store.getString("RiskNoticePlainText");
                // The id is the stored statement text followed by the stored risk notice text; if
                // both are empty, the click does nothing.
                String riskId = statementPlain + riskNoticePlain;
                if (!TextUtils.isEmpty(riskId))
                    submitSignedStatement(riskId);
            } else {
                startRiskSign();
            }
        });

        setupWebView();
        return view;
    }

    @Override
    public void onDestroy() {
        MainActivity mainActivity_ = ((MainActivity) getActivity());
        // Calls the activity's bindBackClick before the superclass teardown, since onCreate
        // replaced the back layout's click listener.
        mainActivity_.bindBackClick();
        super.onDestroy();
    }
}
