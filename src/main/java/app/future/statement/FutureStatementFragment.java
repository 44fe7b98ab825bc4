/*
 * Shows the futures customer statement in a WebView, hidden behind a progress layout until the
 * page posts non-empty text through the ctsapp bridge. That text is stored with
 * RiskNoticeSigner.saveStatementPrefs. When the page names an audio file, a music button appears;
 * tapping it plays the audio, shows the sign button and changes how the WebView handles touches.
 * Signing reports step 50 for account type F, sets the future_g_step_5 flag that the risk notice
 * also uses for open type G, and opens the risk notice screen with the parent's open type.
 */
package app.future.statement;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.BaseOpenFragment;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.utils.CustomWebView;
import com.belvatra.CALOpen.widget.ViewLoaderWidget;

import app.viewmodel.RiskNoticeSigner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 期貨-開戶-顧客聲明書
 */

public class FutureStatementFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreate by casting the parent fragment, so this screen must be hosted inside a
     * BaseOpenFragment; it supplies the open type.
     */
    private BaseOpenFragment parentListener;

    private LinearLayout webviewLayout, progressLayout, controlLayout;
    private TextView controlText;
    private CustomWebView webView;
    private Button signButton, musicButton, controlButton;
    /**
     * musicUrl starts as session.futuresOpenAudio and is replaced when the page calls Voice.
     */
    private String statementUrl, musicUrl, stepKey;
    /**
     * Always created in onCreate, so pushUserDataToWeb uses it without a null check.
     */
    private RiskNoticeSigner presenter;
    private String accountType = "F";

    private void openRiskNotice() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("addToBackStack", false);
        bundle.putString("openType", parentListener.getOpenType());
        FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.RickNotice, bundle);
    }

    /**
     * 將使用者的資料塞給Web
     */
    private void pushUserDataToWeb() {
        // The finally block makes the call run even if put fails; the page then receives an empty
        // JSON object.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("idno", presenter.getSignLog());
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Escaped so the JSON survives inside a JavaScript double-quoted literal: {"idno":"A"}
            // becomes {\"idno\":\"A\"}.
            String userData = jsonObject.toString().replace("\"", "\\\"");
            webView.evaluateJavascript("ReadUserDataJson(\"" + userData + "\");", null);
        }
    }

    private void setTouchBlocked(boolean blocked) {
        // The listener returns !blocked, so false consumes every touch and the WebView receives
        // none, while true lets touches through to it.
        webView.setOnTouchListener((view, motionEvent) -> {
            view.performClick();
            return !blocked;
        });
    }

    private void setupWebView() {
        JavascriptInterface jsInternal = new JavascriptInterface();
        webView.addJavascriptInterface(jsInternal, "ctsapp");

        // Touches are consumed from the start and reach the page only after the music button calls
        // this with true.
        setTouchBlocked(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pushUserDataToWeb();
            }
        });
        // Posting puts the load after onCreateView returns, with the bridge and client already
        // attached.
        new Handler().post(() -> webView.loadUrl(statementUrl));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.statement_button_music:
                // Plays either the default audio or the file the page named through Voice, then
                // hands the page touch input.
                mainActivity.updateMusicPanel("", musicUrl);
                signButton.setEnabled(true);
                signButton.setVisibility(View.VISIBLE);
                musicButton.setVisibility(View.GONE);
                setTouchBlocked(true);
                break;
            case R.id.statement_button_confirm_signing:
                // Same step report and flag as the G risk notice path, set before leaving for the
                // risk notice.
                submitOpenAccountBasic("50", accountType, parentListener.getOpenType());
                store.putBoolean2(stepKey, true);
                openRiskNotice();
                break;
            case R.id.textview_statement_control:
            case R.id.layout_statement_control:
            case R.id.button_statement_control:
                // Any of the three control views toggles the page area and swaps the arrow icon.
                if (webviewLayout.getVisibility() == View.VISIBLE) {
                    webviewLayout.setVisibility(View.GONE);
                    controlButton.setBackgroundResource(R.drawable.up);
                } else {
                    webviewLayout.setVisibility(View.VISIBLE);
                    controlButton.setBackgroundResource(R.drawable.down);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        parentListener = (BaseOpenFragment) getParentFragment();

        // The futures contract page (step 6) already carries a query string, so the type is
        // appended with '&'.
        statementUrl = session.futuresStep6Url + "&Type=" + accountType;
        musicUrl = session.futuresOpenAudio;
        // Fixed to the G keys: both the step flag and the user id come from the future_g_*
        // entries, whatever the parent's open type is.
        stepKey = "future_g_step_5";

        String userID = store.getSecureString("future_g_is_opening_id");

        CommonHelper.logInfo(tag, "future_statement userID: " + userID);

        presenter = new RiskNoticeSigner(mainActivity, userID, accountType, "G");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setTitle(getAccountTitle(accountType));

        View view = inflater.inflate(R.layout.fragment_future_statement, container, false);

        webviewLayout = view.findViewById(R.id.layout_webview);
        progressLayout = view.findViewById(R.id.layout_progressBar);
        controlLayout = view.findViewById(R.id.layout_statement_control);
        controlText = view.findViewById(R.id.textview_statement_control);
        webView = view.findViewById(R.id.webview);
        // Kept hidden until the page posts its text; music stays hidden until the page calls
        // Voice.
        webView.setVisibility(View.GONE);
        signButton = view.findViewById(R.id.statement_button_confirm_signing);
        musicButton = view.findViewById(R.id.statement_button_music);
        controlButton = view.findViewById(R.id.button_statement_control);

        signButton.setOnClickListener(this);
        musicButton.setOnClickListener(this);
        controlText.setOnClickListener(this);
        controlButton.setOnClickListener(this);
        controlLayout.setOnClickListener(this);

        new ViewLoaderWidget(mainActivity, statementUrl, view);

        musicButton.setVisibility(View.GONE);
        setupWebView();

        return view;
    }

    /**
     * WebView和App交互的接口
     */
    private class JavascriptInterface {

        /**
         * 播放聲音
         */
        @android.webkit.JavascriptInterface
        public void Voice(String fileName) {
            CommonHelper.logInfo(tag, String.format("statement#Voice %s", fileName));
            // Example: with a contract URL of ".../step6/page?x=1" and "b.mp3", musicUrl becomes
            // ".../step6/b.mp3".
            if (!TextUtils.isEmpty(fileName)) {
                // Relative to the contract page, as the risk notice resolves its audio.
                musicUrl = statementUrl.substring(0, statementUrl.lastIndexOf("/") + 1) + fileName;
                mainActivity.runOnUiThread(() -> musicButton.setVisibility(View.VISIBLE));
            }
        }

        /**
         * 隱藏傳遞資料
         */
        @android.webkit.JavascriptInterface
        public void postChangeData(String msg) {
            // Change data is only logged here and does not affect signing.
            CommonHelper.logInfo(tag, String.format("statement#postChangeData %s", msg));
        }

        /**
         * 將Web上的文字資料寫到硬碟
         */
        @android.webkit.JavascriptInterface
        public void postMessage(String msg) {
            // For pages that send only the text; the version and date go on as null.
            postMessage(msg, null, null);
        }

        @android.webkit.JavascriptInterface
        public void postMessage(String msg, String plainVersion, String plainDate) {
            // Empty text leaves the page hidden behind the progress layout and is only logged.
            if (!TextUtils.isEmpty(msg)) {
                RiskNoticeSigner.saveStatementPrefs(store, msg, plainVersion, plainDate);
                mainActivity.runOnUiThread(() -> {
                    webView.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                });
            }
            CommonHelper.logInfo(tag, String.format("statement#postMessage %s/%s\n%s", plainVersion,
                    plainDate, msg));
        }

    }
}
