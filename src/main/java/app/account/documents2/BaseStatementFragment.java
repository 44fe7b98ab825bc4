/*
 * Shows two web-page documents, a statement and a risk notice, in web views inside one scroll
 * container, along with collapsible sections, audio panels and a bank-setting section. Subclasses
 * supply the click handling and signing completion. Each page calls back through a JavaScript
 * bridge registered as "ctsapp". An audio file name from the page reveals the play button and
 * hides the progress bar. Document text with its version and date goes into fields and into the
 * store through RiskNoticeSigner. After each page loads, the fragment pushes user identity JSON
 * into it. Confirming asks the page to validate, then submits, and for the risk notice it also
 * signs the stored texts.
 */
package app.account.documents2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseOpenFragment;
import com.belvatra.CALOpen.common.BaseTaskActivity;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.CustomWebView;
import com.belvatra.CALOpen.widget.PlayMusicBottomPanelV2;

import app.viewmodel.RiskNoticeSigner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for the signing screen. Every registered view routes clicks to onClick, which is
 * empty here, so a concrete subclass must override it and onSigningCompleted to drive the flow.
 */
public abstract class BaseStatementFragment extends BaseTaskActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Assigned in this class only when onActivityCreated receives a saved bundle. It must be
     * non-null before any audio URL is built, before the statement page load runs, before user
     * data is sent and before confirmRiskNotice is called.
     */
    protected RiskNoticeSigner signer;

    protected ScrollView parentScrollView;
    protected BaseOpenFragment parentOpenFragment;
    protected LinearLayout statementContinueLayout, statementWebViewLayout, progressBarLayout, statementDetailLayout,
            bankSettingDetailLayout, riskNoticeDetailLayout, riskNoticeWebViewLayout;
    protected RelativeLayout statementControlLayout, statementLayout, bankSettingLayout, riskNoticeLayout;
    protected CheckBox marketingCheckBox, privacyCheckBox;
    protected TextView titleTextView, bankSettingTextView, agreeTextView, disagreeTextView;
    protected CustomWebView statementWebView, riskNoticeWebView;
    protected Button statementConfirmButton, riskNoticeConfirmButton, statementMusicButton, riskNoticeMusicButton,
            onlineBankButton, bankCustomerButton, nonBankCustomerButton, confirmSendingButton, subbrokerSendingButton;
    protected ImageView statementControlImage, statementSwitchImage, riskNoticeSwitchImage, bankSettingSwitchImage,
            statementIcon, bankSettingIcon, riskNoticeIcon;
    protected LinearLayout ntdTemplateLayout, subbrokerTemplateLayout;
    /**
     * Filled by StatementBridge from page callbacks, written to the saved-instance bundle and read
     * back from it under matching keys.
     */
    protected String statementPlainText, statementPlainVersion, statementPlainDate;
    /**
     * Filled by RiskNoticeBridge.saveRiskNoticeInfo. Unlike the statement fields, these are
     * overwritten even when the page sends an empty body.
     */
    protected String riskNoticePlainText, riskNoticePlainVersion, riskNoticePlainDate;
    /**
     * Starts as "0" in onCreate. It is replaced by RiskNoticeSigner.combineRiskFlags whenever the
     * risk notice page reports personAgree and bankcommonsale data.
     */
    protected String personAgree;
    /**
     * Screen height minus a fixed dimension, set by updateRiskNoticeHeight; the larger dimension
     * applies when the bank-setting section is shown.
     */
    protected int riskNoticeHeight;
    protected int statementHeight;
    /**
     * signerKey is one of the four values passed to the RiskNoticeSigner constructor when the
     * fragment is restored.
     */
    protected String signerKey, tempText, extraText, noteText;
    /**
     * Copied from the session in onCreate. They are loaded in web views created in onCreateView,
     * so onCreate must run first.
     */
    protected String statementUrl, riskNoticeUrl;
    /**
     * Full audio URLs, produced by buildAudioUrl from file names that the pages pass to Voice.
     */
    protected String statementAudioUrl, riskNoticeAudioUrl;
    protected PlayMusicBottomPanelV2 statementMusicPanel, riskNoticeMusicPanel;
    protected View secondLinePressed, fourthLinePressed, fifthLine, webViewUpperLine, adjustView;
    protected ImageView secondLine, fourthLine;
    protected View stockDetailLayout, subbrokerDetailLayout;
    protected ConstraintLayout bannerLayout;
    protected ImageView bannerImage;
    protected TextView bannerTextView;

    /**
     * Empty default. onCreateView registers this fragment on the confirm, music, section-header,
     * bank and template views, so those clicks do nothing unless a subclass overrides this method.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * Gathers the inputs the views need before they exist: the parent fragment, the account type
     * from the arguments, and both document URLs from the session.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the parent is a BaseOpenFragment. The parent
        // is used later for getOpenType during submissions.
        parentOpenFragment = (BaseOpenFragment) getParentFragment();
        if (getArguments() != null) {
            // When no arguments are present, accountType keeps its inherited value.
            // sendStatementUserData and confirmRiskNotice call accountType.equals, so it must be
            // non-null by the time those run.
            accountType = getArguments().getString("ACCOUNT_TYPE");
        }
        statementUrl = session.allDocUrl;
        riskNoticeUrl = session.riskDisclosureUrl;
        personAgree = "0";
    }

    /**
     * Inflates the layout, binds every view field, points the clickable views at onClick and
     * starts the statement page. The risk notice page does not load until a subclass calls
     * initRiskNoticeWebView.
     */
    @SuppressLint("ObsoleteSdkInt")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_statement_v2, container, false);
        parentScrollView = view.findViewById(R.id.parent_scrollview);

        statementMusicPanel = view.findViewById(R.id.statement_play_music_panel);
        riskNoticeMusicPanel = view.findViewById(R.id.risk_notice_play_music_panel);

        statementContinueLayout = view.findViewById(R.id.statement_linearlayout_continue);
        statementLayout = view.findViewById(R.id.statement_layout);
        bankSettingLayout = view.findViewById(R.id.bank_setting_layout);
        riskNoticeLayout = view.findViewById(R.id.risk_notice_layout);
        statementDetailLayout = view.findViewById(R.id.statement_detail_layout);
        bankSettingDetailLayout = view.findViewById(R.id.bank_setting_detail_layout);
        riskNoticeDetailLayout = view.findViewById(R.id.risk_notice_detail_layout);
        statementWebViewLayout = view.findViewById(R.id.statement_layout_webview);
        riskNoticeWebViewLayout = view.findViewById(R.id.risk_notice_layout_webview);

        stockDetailLayout = view.findViewById(R.id.bank_setting_detail_stock_layout);
        subbrokerDetailLayout = view.findViewById(R.id.bank_setting_detail_subbroker_layout);

        progressBarLayout = view.findViewById(R.id.layout_progressBar);
        statementControlLayout = view.findViewById(R.id.relativelayout_statment_control);
        marketingCheckBox = view.findViewById(R.id.cb_marketing);
        privacyCheckBox = view.findViewById(R.id.cb_privacy);
        titleTextView = view.findViewById(R.id.textView_title);
        TextView agreeLabel = view.findViewById(R.id.textview_agree);
        TextView disagreeLabel = view.findViewById(R.id.textview_disagree);
        TextView statementLabel = view.findViewById(R.id.statement_tv);
        bankSettingTextView = view.findViewById(R.id.bank_setting_tv);
        statementWebView = view.findViewById(R.id.statement_webview);
        riskNoticeWebView = view.findViewById(R.id.risk_notice_webview);
        statementConfirmButton = view.findViewById(R.id.statement_button_confirm_signing);
        riskNoticeConfirmButton = view.findViewById(R.id.risk_notice_button_confirm_signing);
        statementMusicButton = view.findViewById(R.id.statement_button_music);
        riskNoticeMusicButton = view.findViewById(R.id.risk_notice_button_music);

        statementControlImage = view.findViewById(R.id.statment_control_img);
        statementSwitchImage = view.findViewById(R.id.statement_switch_img);
        bankSettingSwitchImage = view.findViewById(R.id.bank_setting_switch_img);
        riskNoticeSwitchImage = view.findViewById(R.id.risk_notice_switch_img);

        LinearLayout subLayout = view.findViewById(R.id.linearlayout_sub);
        ntdTemplateLayout = view.findViewById(R.id.linearlayout_ntd_template);
        subbrokerTemplateLayout = view.findViewById(R.id.linearlayout_subborker_template);
        statementIcon = view.findViewById(R.id.statement_icon);
        bankSettingIcon = view.findViewById(R.id.bank_setting_icon);
        riskNoticeIcon = view.findViewById(R.id.risk_notice_icon);
        onlineBankButton = view.findViewById(R.id.button_online_bank);
        bankCustomerButton = view.findViewById(R.id.button_ctbc_customer);
        nonBankCustomerButton = view.findViewById(R.id.button_not_ctbc_customer);
        confirmSendingButton = view.findViewById(R.id.button_confirm_sending);
        subbrokerSendingButton = view.findViewById(R.id.button_subborker_sending);
        webViewUpperLine = view.findViewById(R.id.upperline_webview);
        adjustView = view.findViewById(R.id.adjust_view);
        TextView descriptionLabel = view.findViewById(R.id.descp_text);
        view.findViewById(R.id.first_line);
        secondLine = view.findViewById(R.id.second_line);
        view.findViewById(R.id.third_line);
        fourthLine = view.findViewById(R.id.fourth_line);
        fifthLine = view.findViewById(R.id.fifth_line);
        //pressed
        secondLinePressed = view.findViewById(R.id.second_line_pressed);
        fourthLinePressed = view.findViewById(R.id.fourth_line_pressed);

        // Each listener is this fragment, so a single onClick override must tell the views apart
        // by the View argument.
        statementConfirmButton.setOnClickListener(this);
        riskNoticeConfirmButton.setOnClickListener(this);
        statementMusicButton.setOnClickListener(this);
        riskNoticeMusicButton.setOnClickListener(this);

        statementControlLayout.setOnClickListener(this);
        statementLayout.setOnClickListener(this);
        riskNoticeLayout.setOnClickListener(this);
        bankSettingLayout.setOnClickListener(this);

        onlineBankButton.setOnClickListener(this);
        bankCustomerButton.setOnClickListener(this);
        nonBankCustomerButton.setOnClickListener(this);
        confirmSendingButton.setOnClickListener(this);
        subbrokerSendingButton.setOnClickListener(this);
        ntdTemplateLayout.setOnClickListener(this);
        subbrokerTemplateLayout.setOnClickListener(this);

        // Must run after statementWebView and parentScrollView are bound, because the bridge,
        // client and scroll listener all refer to them.
        initStatementWebView();

        return view;
    }

    /**
     * Restores state only when recreating. On a first creation the document fields stay null and
     * personAgree stays "0".
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Rebuilt from the current signerKey, accountType and applyType field values, not from
            // the bundle.
            signer = new RiskNoticeSigner(mainActivity, signerKey, accountType, applyType);

            statementPlainVersion = savedInstanceState.getString("StatementPlainVersion");
            statementPlainDate = savedInstanceState.getString("StatementPlainDate");
            statementPlainText = savedInstanceState.getString("StatementPlainText");

            riskNoticePlainVersion = savedInstanceState.getString("RiskNoticePlainVersion");
            riskNoticePlainDate = savedInstanceState.getString("RiskNoticePlainDate");
            riskNoticePlainText = savedInstanceState.getString("RiskNoticePlainText");
            // Gives null if the bundle lacks the key, which replaces the "0" default set in
            // onCreate.
            personAgree = savedInstanceState.getString("personAgree");
        }
    }

    /**
     * Pausing both panels stops document audio while the fragment is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        statementMusicPanel.pause();
        riskNoticeMusicPanel.pause();
    }

    /**
     * Keys here must match those read in onActivityCreated exactly, or the restored value comes
     * back null.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("StatementPlainVersion", statementPlainVersion);
        outState.putString("StatementPlainDate", statementPlainDate);
        outState.putString("StatementPlainText", statementPlainText);

        outState.putString("RiskNoticePlainVersion", riskNoticePlainVersion);
        outState.putString("RiskNoticePlainDate", riskNoticePlainDate);
        outState.putString("RiskNoticePlainText", riskNoticePlainText);

        outState.putString("personAgree", personAgree);
    }

    // Signed users get audio from the main host, others from the host of the statement pages
    private String buildAudioUrl(String source) {
        // Joins the base and the file name with plain concatenation: base "B/" and "a.mp3" give
        // "B/a.mp3". The separator must therefore come from one side or the other.
        if (!signer.hasSignature()) {
            return session.urlProvider.getWnMainUrl() + source;
        } else {
            return session.urlProvider.getMainUrl() + source;
        }
    }

    /**
     * Sends the fixed form string as a POST body, unlike the GET used in initRiskNoticeWebView.
     * getBytes() encodes it with the platform default charset.
     */
    protected void postRiskNoticeUrl() {
        String params = "Type=M&platform=ANDROID&Category=1";
        riskNoticeWebView.postUrl(riskNoticeUrl, params.getBytes());
    }

    /**
     * Example: a 2000 px display where dp_400 resolves to 1200 px gives statementHeight 800. The
     * dimension is truncated to int before subtracting.
     */
    protected void updateStatementHeight(boolean isShowBankSetting) {
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metric);
        int mydisplayHeight = metric.heightPixels;

        if (isShowBankSetting) {
            statementHeight = mydisplayHeight - (int) getResources().getDimension(R.dimen.dp_400);
        } else {
            statementHeight = mydisplayHeight - (int) getResources().getDimension(R.dimen.dp_330);
        }
    }

    /**
     * Returning true from onTouch consumes the event before the web view sees it. Passing false
     * therefore stops touches reaching the page, and passing true lets them through. Each call
     * replaces the earlier listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void setRiskNoticeScrollLocked(final boolean scrollLocked) {
        riskNoticeWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return !scrollLocked;
            }
        });
    }

    /**
     * Wires the risk notice page the same way as the statement: bridge, user-data push after load,
     * deferred load, and scroll hand-off to the parent.
     */
    @SuppressLint("JavascriptInterface")
    protected void initRiskNoticeWebView(boolean isStatementAgree) {
        // Uses the same "ctsapp" name as the statement bridge, but on a different web view, so
        // each page's calls reach its own bridge.
        riskNoticeWebView.addJavascriptInterface(new RiskNoticeBridge(), "ctsapp");
        riskNoticeWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Runs on every page finish in this view, including any later navigation, so the
                // user data is sent again each time.
                sendRiskNoticeUserData();
            }
        });

        // Posting defers loadUrl until the view's message queue runs, after the current setup has
        // finished.
        riskNoticeWebView.post(() -> riskNoticeWebView.loadUrl(riskNoticeUrl));

        riskNoticeWebView.setOnScrollChangeListener(new CustomWebView.ScrollChangeListener() {
            @Override
            public void onReachedBottom() {
                // Reaching the page bottom scrolls the outer container to its end and enables
                // confirming, so the button stays disabled until the document has been scrolled
                // through.
                parentScrollView.fullScroll(View.FOCUS_DOWN);
                riskNoticeConfirmButton.setEnabled(true);
            }

            @Override
            public void onScrolled(WebView webView, int l, int t, int oldl, int oldt) {
                // A top offset of 0 returns the outer container to its top, which lets scrolling
                // pass from the inner page back out.
                if (t == 0) {
                    parentScrollView.fullScroll(View.FOCUS_UP);
                }
            }
        });

    }

    /**
     * Same calculation as updateStatementHeight, stored in riskNoticeHeight instead.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void updateRiskNoticeHeight(boolean isShowBankSetting) {
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metric);
        int displayHeight = metric.heightPixels;

        if (isShowBankSetting) {
            riskNoticeHeight = displayHeight - (int) getResources().getDimension(R.dimen.dp_400);
        } else {
            riskNoticeHeight = displayHeight - (int) getResources().getDimension(R.dimen.dp_330);
        }
    }

    /**
     * Same touch-consumption rule as setRiskNoticeScrollLocked, applied to the statement page.
     */
    protected void setStatementScrollLocked(final boolean scrollLocked) {
        statementWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return !scrollLocked;
            }
        });
    }

    /**
     * Called at the end of the confirmRiskNotice signing callback, once the submission for the
     * current account type has been made.
     */
    protected abstract void onSigningCompleted();

    /**
     * Methods exposed to the statement page's JavaScript. WebView calls them off the UI thread, so
     * Voice posts its view changes to the UI thread, while the other methods touch only fields and
     * the store.
     */
    public class StatementBridge {

        /**
         * Ignores empty content, so a blank report never erases text saved earlier in the fields
         * or the store.
         */
        private void saveStatementInfo(String content, String updateDate, String updateVersion) {
            if (!TextUtils.isEmpty(content)) {
                statementPlainText = content;
                statementPlainVersion = updateDate;
                statementPlainDate = updateVersion;

                RiskNoticeSigner.saveStatementPrefs(store, content, updateDate, updateVersion);
            }
        }

        /**
         * A non-empty file name reveals the statement's play button and web view and hides the
         * shared progress bar. An empty name leaves the loading state as it was.
         */
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void Voice(final String filename) {
            CommonHelper.logInfo(tag, "Statement#Voice: " + filename);
            mainActivity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(filename)) {
                                statementAudioUrl = buildAudioUrl(filename);
                                statementMusicButton.setVisibility(View.VISIBLE);
                                statementWebView.setVisibility(View.VISIBLE);

                                progressBarLayout.setVisibility(View.GONE);
                            }
                        }
                    }
            );
        }

        /**
         * The three-argument form lets the page pass version and date. The body is saved only when
         * non-empty and is logged in every case.
         */
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void postMessage(final String body, String updateDate, String updateVersion) {
            if (!TextUtils.isEmpty(body)) {
                saveStatementInfo(body, updateDate, updateVersion);
            }
            CommonHelper.logInfo(tag, String.format("Statement#postMessage %s/%s\n %s", updateDate, updateVersion, body));
        }

        /**
         * One-argument overload for pages that send only the body; it forwards null for date and
         * version.
         */
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void postMessage(final String body) {
            postMessage(body, null, null);
        }

        /**
         * Expects a JSON object with datasign, contractVersion and contractStartDate. If any key
         * is missing, getString throws, nothing is saved and the exception is only printed.
         */
        @SuppressLint("LogNotTimber")
        @JavascriptInterface
        public void postChangeData(final String jsonData) {
            CommonHelper.logInfo(tag, String.format("Statement#postChangeData %s", jsonData));

            try {
                JSONObject json = new JSONObject(jsonData);
                String body = json.getString("datasign");
                String updateDate = json.getString("contractVersion");
                String updateVersion = json.getString("contractStartDate");
                // Example: {"datasign":"T","contractVersion":"v","contractStartDate":"d"} leads to
                // saveStatementInfo("T", "v", "d").
                saveStatementInfo(body, updateDate, updateVersion);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Methods exposed to the risk notice page's JavaScript. Voice switches to the UI thread; the
     * other methods update fields, the store or show a dialog.
     */
    public class RiskNoticeBridge {

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void Voice(final String filename) {
            CommonHelper.logInfo(tag, String.format("RiskNotice#Voice %s", filename));
            mainActivity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // An empty file name leaves the play button hidden and the progress
                            // bar visible.
                            if (!TextUtils.isEmpty(filename)) {
                                String fullUrl = session.urlProvider.getWnMainUrl() + filename;
                                riskNoticeAudioUrl = fullUrl;

                                // The stored URL follows the signature rule in buildAudioUrl.
                                riskNoticeAudioUrl = buildAudioUrl(filename);

                                riskNoticeMusicButton.setVisibility(View.VISIBLE);
                                riskNoticeWebView.setVisibility(View.VISIBLE);

                                progressBarLayout.setVisibility(View.GONE);
                            }
                        }
                    }
            );
        }


        /**
         * Saves without checking for empty input, so a null or blank body still replaces the
         * previous text in the fields and the store.
         */
        private void saveRiskNoticeInfo(String body, String updateVersion, String updateDate) {
            CommonHelper.logInfo(tag, String.format("setRiskNoticeInfo %s/%s\n%s", updateVersion, updateDate, body));
            riskNoticePlainVersion = updateVersion;
            riskNoticePlainDate = updateDate;
            riskNoticePlainText = body;

            RiskNoticeSigner.saveRiskNoticePrefs(store, body, updateVersion, updateDate);
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void postMessage(final String body, String updateVersion, String updateDate) {
            CommonHelper.logInfo(tag, String.format("RiskNotice#postMessage %s/%s \n%s",
                    updateVersion, updateDate, body));

            saveRiskNoticeInfo(body, updateVersion, updateDate);
        }

        /**
         * One-argument overload that forwards null for version and date, which are then saved as
         * null.
         */
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void postMessage(final String body) {
            postMessage(body, null, null);
        }

        /**
         * Document text is taken only when accountType is "E", but personAgree is updated for
         * every account type. A missing key stops the method at that point: for "E" without
         * datasign, personAgree is left unchanged.
         */
        @SuppressLint("LogNotTimber")
        @JavascriptInterface
        public void postChangeData(final String jsonData) {
            CommonHelper.logInfo(tag, String.format("RiskNotice#postChangeData %s", jsonData));

            try {
                JSONObject json = new JSONObject(jsonData);

                if (TextUtils.equals(accountType, "E")) {
                    String updateDate = json.getString("contractVersion");
                    String updateVersion = json.getString("contractStartDate");
                    String body = json.getString("datasign");
                    saveRiskNoticeInfo(body, updateDate, updateVersion);
                }

                String agree = json.getString("personAgree");

                String bankCommon = json.getString("bankcommonsale");

                // Both raw flags are merged by RiskNoticeSigner.combineRiskFlags into one value.
                // That value is saved with the instance state.
                personAgree = RiskNoticeSigner.combineRiskFlags(agree, bankCommon);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * isShown needs the detail layout and every ancestor to be visible, so alerts sent while
         * the section is collapsed are dropped silently.
         */
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void postAlertDialog(final String alertText) {
            boolean visible = riskNoticeDetailLayout.isShown();
            if (visible) {
                AppDialogs.showOneButtonDialog(mainActivity, "警告", alertText, "確定", null, false, true);
            }
        }
    }

    /**
     * Registers the bridge, queues the page load, and installs the load and scroll listeners. The
     * Handler is created on the calling thread's looper, which is the UI thread when this is
     * called from onCreateView.
     */
    protected void initStatementWebView() {
        statementWebView.addJavascriptInterface(new StatementBridge(), "ctsapp");


        Handler handler = new Handler();
        handler.post(
                () -> {
                    // signer is read when the queued runnable runs, not when this method is
                    // called. A signed user gets a POST carrying fixed form fields; an unsigned
                    // one gets a plain GET.
                    if (!signer.hasSignature()) {
                        statementWebView.loadUrl(statementUrl);
                    } else {
                        String params = "Type=M&platform=ANDROID";
                        statementWebView.postUrl(statementUrl, params.getBytes());
                    }
                }
        );

        statementWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on every load finish in the statement view, so any navigation inside it
                // sends the user data again.
                sendStatementUserData();
            }
        });

        statementWebView.setOnScrollChangeListener(new CustomWebView.ScrollChangeListener() {
            @Override
            public void onReachedBottom() {
                // As with the risk notice, reaching the bottom enables the confirm button and
                // moves the outer scroll to its end.
                parentScrollView.fullScroll(View.FOCUS_DOWN);
                statementConfirmButton.setEnabled(true);
            }

            @Override
            public void onScrolled(WebView webView, int l, int t, int oldl, int oldt) {
                if (t == 0) {
                    parentScrollView.fullScroll(View.FOCUS_UP);
                }
            }
        });
    }

    /**
     * Only type "E" gets data on the risk notice page. JSONObject.quote turns the JSON into a
     * JavaScript string literal: a sign log of "X" yields ReadUserDataJson("{\"idno\":\"X\"}");.
     */
    @SuppressLint("JavascriptInterface")
    public void sendRiskNoticeUserData() {
        if (TextUtils.equals(accountType, "E")) {
            JSONObject userData = new JSONObject();
            try {
                userData.put("idno", signer.getSignLog());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonString = JSONObject.quote(userData.toString());

            riskNoticeWebView.evaluateJavascript("ReadUserDataJson(" + jsonString + ");", null);
        }
    }

    /**
     * Type "C" sends both custname and idno, type "E" sends idno only, and other types send
     * nothing. Because accountType.equals is called directly, a null type throws a
     * NullPointerException.
     */
    public void sendStatementUserData() {
        if (accountType.equals("C")) {
            JSONObject userData = new JSONObject();
            try {
                userData.put("custname", signer.getKeyName());
                userData.put("idno", signer.getSignLog());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonString = JSONObject.quote(userData.toString());

            statementWebView.evaluateJavascript("ReadUserDataJson(" + jsonString + ");", null);
        }

        if (accountType.equals("E")) {
            JSONObject userData = new JSONObject();
            try {
                userData.put("idno", signer.getSignLog());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonString = JSONObject.quote(userData.toString());

            statementWebView.evaluateJavascript("ReadUserDataJson(" + jsonString + ");", null);
        }
    }

    /**
     * Closing hides the details, shows the add icon and greys the header. Opening shows the
     * details, swaps in the subtract icon, whitens the header and resets the section icon to its
     * unfinished drawable.
     */
    protected void toggleBankSettingDetail(boolean isOpen) {
        if (!isOpen) {
            bankSettingDetailLayout.setVisibility(View.GONE);
            bankSettingSwitchImage.setImageResource(R.drawable.green_add_v2);
            bankSettingLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.brick_grey));
        } else {
            bankSettingDetailLayout.setVisibility(View.VISIBLE);
            bankSettingSwitchImage.setImageResource(R.drawable.green_subtract_v2);
            bankSettingLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.white));

            bankSettingIcon.setImageResource(R.drawable.account_setting_unfinish);
        }
    }

    /**
     * Same open and close handling as the bank section, and closing also pauses the risk notice
     * audio.
     */
    protected void toggleRiskNoticeDetail(boolean isOpen) {
        if (!isOpen) {
            riskNoticeDetailLayout.setVisibility(View.GONE);
            riskNoticeSwitchImage.setImageResource(R.drawable.green_add_v2);
            riskNoticeLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.brick_grey));
            riskNoticeMusicPanel.pause();
        } else {
            riskNoticeDetailLayout.setVisibility(View.VISIBLE);
            riskNoticeSwitchImage.setImageResource(R.drawable.green_subtract_v2);
            riskNoticeLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.white));

            riskNoticeIcon.setImageResource(R.drawable.risk_notice_unfinish);
        }
    }

    /**
     * Same pattern for the statement section; closing pauses the statement audio.
     */
    protected void toggleStatementDetail(boolean isOpen) {
        if (!isOpen) {
            statementDetailLayout.setVisibility(View.GONE);
            statementSwitchImage.setImageResource(R.drawable.green_add_v2);

            statementLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.brick_grey));
            statementMusicPanel.pause();
        } else {
            statementDetailLayout.setVisibility(View.VISIBLE);
            statementSwitchImage.setImageResource(R.drawable.green_subtract_v2);
            statementLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.white));

            statementIcon.setImageResource(R.drawable.statement_unfinish);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The null checks make this callable before onCreateView has bound the panels; in that case it
     * does nothing. It pauses the panels only when both exist.
     */
    public void stopAllMusic() {
        boolean musicPlayerLaunch = (statementMusicPanel != null) & (riskNoticeMusicPanel != null);
        if (musicPlayerLaunch) {
            statementMusicPanel.pause();
            riskNoticeMusicPanel.pause();
        }
    }

    /**
     * No null check, so this needs the view to have been created.
     */
    public void stopStatementMusic() {
        statementMusicPanel.pause();
    }

    /**
     * The evaluateJavascript callback receives the function's result as JSON text. Only the exact
     * text "true" passes; "null", "false" or a quoted "\"true\"" all do nothing. When validation
     * passes, the statement and risk notice texts from the store, not the fields, are signed
     * together.
     */
    public void confirmRiskNotice(String path) {
        riskNoticeWebView.evaluateJavascript("ValidateSelection();", result -> {
            boolean isValidate = Boolean.parseBoolean(result);
            if (isValidate) {
                signer.startSign(store.getString("StatementPlainText")
                                + store.getString("RiskNoticePlainText"),
                        store.getString("RiskNoticePlainVersion"),
                        store.getString("RiskNoticePlainDate"),
                        path,
                        () -> {
                            // The submission's second value depends on account type: "C" takes the
                            // open type from the parent fragment and "E" uses "J".
                            // onSigningCompleted runs afterward for every type.
                            if (accountType.equals("C")) {
                                submitOpenAccountBasic("45", accountType, parentOpenFragment.getOpenType());
                            }

                            if (accountType.equals("E")) {
                                submitOpenAccountBasic("45", accountType, "J");
                            }
                            onSigningCompleted();
                        }
                );
            }
        });
    }

    /**
     * Validates the statement the same way as confirmRiskNotice. Only types "C" and "F" submit
     * here, and the statement audio stops after any successful validation; no signing happens at
     * this step.
     */
    public void confirmStatement() {
        statementWebView.evaluateJavascript("ValidateSelection();", result -> {
            CommonHelper.logInfo(tag, String.format("callStatement#ValidateSelection() %s", result));
            boolean isValidate = Boolean.parseBoolean(result);
            if (isValidate) {
                if ((TextUtils.equals(accountType, "C") || (TextUtils.equals(accountType, "F")))) {
                    submitOpenAccountBasic("40", accountType, parentOpenFragment.getOpenType());
                }
                stopStatementMusic();
            }
        });
    }
}
