/*
 * Shows a statement page for account type "A", "F" or "I" in a WebView and records the user's
 * agree or disagree choice. It then has that choice signed through a certificate task and saves
 * the result to the local record, and the next screen depends on the account type. The page starts
 * the flow by calling the JavaScript bridge: a non-empty message reveals the page and the controls
 * for the type, and is stored for the signing task. Confirming starts the upload only once that
 * message is set. The signature result is written to the record found by user id, account type and
 * open type, and a video-signing activity's result is saved the same way before moving on.
 */
package app.signing.statement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvatra.CALOpen.DBTool.models.MODEL_DATA;
import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.BaseOpenFragment;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.common.MyScrollView;
import com.belvatra.CALOpen.signature.SignVideo_Activity;
import com.belvatra.CALOpen.utils.AnimationHelper;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.CustomWebView;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.CALOpen.widget.ViewLoaderWidget;

import org.json.JSONObject;

import app.account.task.CertApplyTask;
import app.account.task.CertApplyTask2;

public class StatementFragment extends BaseFragment
        implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        MyScrollView.OnScrollBottomListener {

    /**
     * Built from the session's contract URL in onCreate, with a "&Type=" suffix for the account
     * type; ViewLoaderWidget receives it too.
     */
    private String pageUrl;
    /**
     * Audio source for the music panel: set per account type in onCreate, and replaced by the page
     * through Voice.
     */
    private String pdfUrl;
    /**
     * Message the page sends through postMessage; it is empty until the page reports in, and
     * confirming does nothing until it is set. It is passed with userId to the certificate task.
     */
    private String pendingMessage;
    /**
     * Secure-store key for the user id; stays null for type "F" when the open type is neither "C"
     * nor "G".
     */
    private String openingIdKey;
    /**
     * Boolean store key set to true once the signature has been saved.
     */
    private String stepKey;
    /**
     * One of "A", "F" or "I"; it selects the URL suffix, the store keys, the audio source and the
     * screen that follows signing.
     */
    private String accountType = "A";
    private String userId;
    /**
     * Extra values from the page's three-argument postMessage; each call overwrites both, even
     * when they are null.
     */
    private String extraData1;
    private String extraData2;
    /**
     * Height the statement panel expands to, read once from the dp_200 dimension.
     */
    private int collapsedHeight;

    private BaseOpenFragment host;

    private ScrollView scrollView;
    private LinearLayout continueLayout;
    private LinearLayout webViewLayout;
    private LinearLayout progressLayout;
    private RelativeLayout controlLayout;
    private CheckBox agreeCheckBox;
    private CheckBox disagreeCheckBox;

    private TextView titleView;
    private TextView agreeTextView;
    private TextView disagreeTextView;
    private TextView controlTextView;
    private CustomWebView webView;
    private Button confirmButton;
    private Button musicButton;
    private Button statementControlButton;
    private ViewLoaderWidget viewLoader;

    /**
     * Reused record for each lookup; it is cleared before every searchByID so no values carry over
     * from an earlier lookup.
     */
    private MODEL_DATA statementModel = new MODEL_DATA();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.collapsedHeight = (int) getResources().getDimension(R.dimen.dp_200);
        this.pageUrl = this.session.contractUrl;
        // Assumes the parent fragment is a BaseOpenFragment; its open type picks the store keys
        // and the signing task.
        this.host = (BaseOpenFragment)getParentFragment();
        if(getArguments() != null){
            // "A" is the default when no arguments are passed or they carry no ACCOUNT_TYPE.
            this.accountType = getArguments().getString("ACCOUNT_TYPE", "A");
        }

        if(this.accountType.equals("A")) {
            this.openingIdKey = "is_opening_id";
            this.stepKey = "step_5";
            this.pageUrl += "&Type=S";
            this.pdfUrl = this.session.stockOpenAudio;
        }else if(this.accountType.equals("F")){
            this.pageUrl += "&Type=F";
            this.pdfUrl = this.session.futuresOpenAudio;
            if(this.host.getOpenType().equals("C")){
                this.openingIdKey = "future_is_opening_id";
                this.stepKey = "future_step_5";
            }else if(this.host.getOpenType().equals("G")){
                this.openingIdKey = "future_g_is_opening_id";
                this.stepKey = "future_g_step_5";
            }
        }else if(this.accountType.equals("I")){
            this.openingIdKey = "invest_g_is_opening_id";
            this.stepKey = "invest_g_step_5";
            this.pageUrl += "&Type=I";
            this.pdfUrl = this.session.investmentOpenAudio;
        }

        // The id read here keys every record lookup, insert and certificate request in this
        // fragment.
        this.userId = this.store.getSecureString(this.openingIdKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setTitle(getAccountTitle(this.accountType));

        View view = inflater.inflate(R.layout.fragment_statement, container, false);
        this.scrollView = view.findViewById(R.id.scrollView);
        this.continueLayout = view.findViewById(R.id.linearlayout_continue);
        this.webViewLayout = view.findViewById(R.id.layout_webview);
        this.progressLayout = view.findViewById(R.id.layout_progressBar);
        this.controlLayout = view.findViewById(R.id.relativeLayou_statment_control);
        this.agreeCheckBox = view.findViewById(R.id.checkbox_agree);
        this.disagreeCheckBox = view.findViewById(R.id.checkbox_not_agree);
        this.titleView = view.findViewById(R.id.textView_title);
        this.agreeTextView = view.findViewById(R.id.textview_agree);
        this.disagreeTextView = view.findViewById(R.id.textview_disagree);
        this.controlTextView = view.findViewById(R.id.textview_statement_control);
        this.webView = view.findViewById(R.id.webview);
        this.webView.setVisibility(View.GONE);
        this.confirmButton = view.findViewById(R.id.button_confirm);
        this.musicButton = view.findViewById(R.id.statement_button_music);
        this.statementControlButton = view.findViewById(R.id.button_statment_control);

        this.agreeCheckBox.setOnCheckedChangeListener(this);
        this.disagreeCheckBox.setOnCheckedChangeListener(this);
        this.confirmButton.setOnClickListener(this);
        this.musicButton.setOnClickListener(this);
        this.agreeTextView.setOnClickListener(this);
        this.disagreeTextView.setOnClickListener(this);
        this.controlTextView.setOnClickListener(this);
        this.statementControlButton.setOnClickListener(this);
        this.controlLayout.setOnClickListener(this);

        // Each stored label replaces the layout text only when it is non-empty.
        if(!TextUtils.isEmpty(this.store.getString("UseStatementTitle"))){
            this.titleView.setText(this.store.getString("UseStatementTitle"));
        }

        if(!TextUtils.isEmpty(this.store.getString("UsestatementAgree"))){
            this.agreeTextView.setText(this.store.getString("UsestatementAgree"));
        }

        if(!TextUtils.isEmpty(this.store.getString("UseStatementDisagree"))){
            this.disagreeTextView.setText(this.store.getString("UseStatementDisagree"));
        }

        // Enables both choices as soon as the view is built, so the agree text is black from the
        // start. onScrollBottom repeats this, but finds them already enabled.
        if(!this.agreeCheckBox.isEnabled()){
            this.agreeCheckBox.setEnabled(true);
            this.disagreeCheckBox.setEnabled(true);
            this.agreeTextView.setTextColor(getActivity().getResources().getColor(R.color.black));
        }

        // Exposes JsBridge to the page under the name "ctsapp"; it is registered before the page
        // loads, so it exists on first load.
        this.webView.addJavascriptInterface((Object) new JsBridge(), "ctsapp");
        // The load runs on a later pass of the main looper, after the WebViewClient below is set,
        // so onPageFinished reaches injectCustomerName on the first load.
        new Handler().post(new Runnable() {
            public void run() {
                StatementFragment.this.webView.loadUrl(StatementFragment.this.pageUrl);
            }
        });
        this.viewLoader = new ViewLoaderWidget(this.mainActivity, this.pageUrl, view);
        // Returning false lets the WebView still handle each touch; the gesture detector only
        // observes the events.
        this.webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                StatementFragment.this.viewLoader.getGestureDetector().onTouchEvent(event);
                return false;
            }
        });

        this.webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                StatementFragment.this.injectCustomerName();
            }
        });

        // Type "F" never shows the music button; for this type, postMessage shows the continue
        // area and the confirm button directly.
        if(this.accountType.equals("F")){
            this.musicButton.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Picks the certificate task by open type: "C" uses CertApplyTask2, and "G" or "I" use
     * CertApplyTask with two extra flags. For any other open type nothing runs. Both tasks get the
     * user id and the pending message, save through saveSignatureResult on success and show a
     * one-button dialog on failure.
     */
    private void startUpload(){
        if(this.host.getOpenType().equals("C")) {
            new CertApplyTask2(this.app, getActivity(), new CertApplyTask2.ApplyCallback() {
                public void onSuccess(String sign, String cert) {
                    StatementFragment.this.saveSignatureResult(sign, cert);
                }

                public void onFailure(String message) {
                    AppDialogs.showOneButtonDialog(StatementFragment.this.getActivity(), "文件簽署", message, "確定", (android.content.DialogInterface.OnClickListener) null, true, true);
                }
            }).execute(new String[]{this.userId, this.pendingMessage});
        }else if(this.host.getOpenType().equals("G") || this.host.getOpenType().equals("I")){
            new CertApplyTask(this.app, getActivity(), new CertApplyTask2.ApplyCallback() {
                public void onSuccess(String sign, String cert) {
                    StatementFragment.this.saveSignatureResult(sign, cert);
                }
                public void onFailure(String message) {
                    AppDialogs.showOneButtonDialog(StatementFragment.this.getActivity(), "文件簽署", message, "確定", (android.content.DialogInterface.OnClickListener) null, true, true);
                }
            }, true, false).execute(new String[]{this.userId, this.pendingMessage});
        }
    }

    /**
     * Writes the signature into the existing record and moves the flow on; nothing is saved if
     * searchByID finds no record. After saving it submits step "50", marks stepKey done and, only
     * when the network is available, opens the next screen for the type. Offline, the record and
     * the step flag are saved, but the screen stays.
     */
    private void saveSignatureResult(String sign, String cert){
        this.statementModel.clear();
        if(((Boolean)this.dbHelper.searchByID(this.statementModel, this.userId, this.accountType, this.host.getOpenType()))) {
            // Default value for field 32, with a different default for type "A"; a non-empty
            // extraData1 from the page replaces either.
            String date = "202009250001";
            if (this.accountType.equals("A")) {
                date = "202012250001";
            }

            if (!TextUtils.isEmpty(this.extraData1)) {
                date = this.extraData1;
            }

            String data2 = "";
            if (!TextUtils.isEmpty(this.extraData2)) {
                data2 = this.extraData2;
            }
            this.statementModel.fields[27].value = sign;
            this.statementModel.fields[35].value = cert;
            this.statementModel.fields[32].value = date;
            this.statementModel.fields[45].value = data2;
            // agreement flag: always "Y" for type "I", otherwise whether "agree" is checked
            this.statementModel.fields[46].value = !this.accountType.equals("I") && !this.agreeCheckBox.isChecked() ? "N" : "Y";
            // The insert writes the updated fields back under the same key triple used for the
            // lookup.
            this.dbHelper.insert(this.statementModel, this.userId, this.accountType, this.host.getOpenType());
            submitOpenAccountBasic("50", this.accountType, this.host.getOpenType());
            this.store.putBoolean2(this.stepKey, true);
            if (this.networkAvailable) {
                if (this.accountType.equals("A")) {
                    // Type "A" goes to video signing with request code 1; its result arrives in
                    // onActivityResult.
                    this.mainActivity.logAnalyticsEvent(SignVideo_Activity.getSignTypeName("A", false));
                    Intent intent = new Intent(getActivity(), SignVideo_Activity.class);
                    intent.putExtra("UserID", this.userId);
                    intent.putExtra("ACCOUNT_TYPE", "A");
                    intent.putExtra("OPEN_TYPE", "C");
                    startActivityForResult(intent, 1);
                } else if (this.accountType.equals("F")) {
                    Bundle args = new Bundle();
                    args.putBoolean("addToBackStack", false);
                    args.putString("openType", this.host.getOpenType());
                    FragmentNavigator.navigateWithArgs(this.mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.RickNotice, args);
                } else if (this.accountType.equals("I")) {
                    // Type "I" only tells the host to move to step 5, and does so only when a host
                    // is present.
                    if(this.host != null) {
                        this.host.setStep(5);
                    }
                }
            }
        }
    }

    /**
     * Runs after every page load, and only for type "I". It reads field 2 of the stored record as
     * the customer name and passes it to the page's setCustName function and to the view loader.
     */
    public void injectCustomerName(){
        if(this.accountType.equals("I")){
            this.statementModel.clear();
            this.dbHelper.searchByID(this.statementModel, this.userId, this.accountType, this.host.getOpenType());
            String custName = this.statementModel.fields[2].value;
            // quote the name as a JavaScript string literal
            this.webView.evaluateJavascript("setCustName(" + JSONObject.quote(custName) + ");", null);
            this.viewLoader.setCustomerName(custName);
        }
    }

    /**
     * Called by the scroll view when its bottom is reached; it enables both checkboxes once and
     * darkens the agree label.
     */
    @Override
    public void onScrollBottom() {
        if(!this.agreeCheckBox.isEnabled()){
            this.agreeCheckBox.setEnabled(true);
            this.disagreeCheckBox.setEnabled(true);
            this.agreeTextView.setTextColor(getActivity().getResources().getColor(R.color.black));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither requestCode nor resultCode is checked here; any result with non-null data is
        // processed.
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            String path = data.getStringExtra("SIGN_PATH");
            String runtime = data.getStringExtra("RUNTIME");
            this.statementModel.clear();
            // The sign path is stored in field 57 only when the record still exists, and only then
            // are step_6 and step "55" recorded and the CTBC account-select screen opened.
            if (((Boolean)this.dbHelper.searchByID(this.statementModel, this.userId,
                    this.accountType, this.host.getOpenType()))) {

                this.statementModel.fields[57].value = path;
                this.dbHelper.insert(this.statementModel, this.userId, this.accountType,
                        this.host.getOpenType());

                this.store.putBoolean2("step_6", true);
                this.submitOpenAccount("55", this.accountType, "I", runtime, "");

                Bundle args = new Bundle();
                args.putBoolean("addToBackStack", false);
                FragmentNavigator.navigateWithArgs(this.mainActivity.getSupportFragmentManager(),
                        FragmentNavigator.Screen.Account_CTBC_select, args);
            }
        }
    }

    /**
     * Keeps the two checkboxes mutually exclusive and ties the confirm button to the last change.
     * Example: with "disagree" checked, checking "agree" unchecks "disagree", whose nested
     * callback disables confirm. This outer call then finishes with isChecked true and enables it
     * again. Unchecking the only checked box leaves confirm disabled.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if(compoundButton == this.agreeCheckBox && isChecked){
            if(this.disagreeCheckBox.isChecked()){
                this.disagreeCheckBox.setChecked(false);
            }
            // 130 is View.FOCUS_DOWN, so after 750 ms the scroll view jumps to the bottom, where
            // the confirm button is.
            this.scrollView.postDelayed(new Runnable() {
                public void run() {
                    StatementFragment.this.scrollView.fullScroll(130);
                }
            }, 750L);
        }else if(compoundButton == this.disagreeCheckBox && isChecked){
            if(this.agreeCheckBox.isChecked()){
                this.agreeCheckBox.setChecked(false);
            }
            this.scrollView.postDelayed(new Runnable() {
                public void run() {
                    StatementFragment.this.scrollView.fullScroll(130);
                }
            }, 750L);
        }

        // Runs for both boxes, after the nested callback from unchecking the other box, so the
        // final state follows this event.
        this.confirmButton.setEnabled(isChecked);
        this.confirmButton.setBackgroundResource(isChecked ? R.drawable.button_blue_bg : R.drawable.button_gray_bg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Arrow image for the collapsed state; the toggle branch switches it to "down" only when
        // it expands the panel.
        int bgResId = R.drawable.up;
        switch(id ) {
            case R.id.button_confirm:
                // Type "I" may confirm without a choice; its confirm button is enabled directly by
                // postMessage.
                if(!this.accountType.equals("I")) {
                    if (!this.agreeCheckBox.isChecked() && !this.disagreeCheckBox.isChecked()) {
                        ToastUtils.showToast(getActivity(), "請確實勾選是否同意");
                        return;
                    }
                }
                // Without a message from the page the tap does nothing, because the certificate
                // task needs it.
                if(!TextUtils.isEmpty(this.pendingMessage)){
                    startUpload();
                }
                break;

            case R.id.button_statment_control:
            case R.id.relativeLayou_statment_control:
            case R.id.textview_statement_control:
                // Toggles the statement panel between collapsed and collapsedHeight, and sets the
                // arrow to match.
                if(this.webViewLayout.getVisibility() == View.VISIBLE){
                    AnimationHelper.collapse(this.webViewLayout);
                }else{
                    AnimationHelper.expand(this.webViewLayout, this.collapsedHeight);
                    bgResId = R.drawable.down;
                }
                this.statementControlButton.setBackgroundResource(bgResId);
                break;

            case R.id.statement_button_music:
                // Acts once: after the first tap the continue area is visible and the music button
                // hidden, so later taps return early.
                if(this.continueLayout.getVisibility() != View.GONE){
                    return;
                }
                // Plays the current audio source, which the page may have changed through Voice,
                // and collapses the statement.
                this.mainActivity.updateMusicPanel("", this.pdfUrl);
                this.continueLayout.setVisibility(View.VISIBLE);
                this.confirmButton.setVisibility(View.VISIBLE);
                this.musicButton.setVisibility(View.GONE);
                AnimationHelper.collapse(this.webViewLayout);
                this.statementControlButton.setBackgroundResource(R.drawable.up);
                break;

            // Tapping a label toggles its checkbox, which goes through onCheckedChanged like a
            // direct tap.
            case R.id.textview_agree:
                this.agreeCheckBox.setChecked(!this.agreeCheckBox.isChecked());
                break;

            case R.id.textview_disagree:
                this.disagreeCheckBox.setChecked(!this.disagreeCheckBox.isChecked());
                break;
        }
    }

    /**
     * Methods the page calls as "ctsapp.postMessage" and "ctsapp.Voice"; WebView runs these calls
     * on its own bridge thread, not the UI thread.
     */
    private class JsBridge {
        private JsBridge() {
        }

        @JavascriptInterface
        public void postMessage(String message) {
            // The one-argument form delegates with null extras, which clears any extra values
            // stored before.
            postMessage(message, null, null);
        }

        @JavascriptInterface
        public void postMessage(final String message, final String data1, final String data2) {
            // View changes must happen on the UI thread, so the work is posted there.
            StatementFragment.this.mainActivity.runOnUiThread(new Runnable() {
                public void run() {
                    StatementFragment.this.extraData1 = data1;
                    StatementFragment.this.extraData2 = data2;
                    // An empty message stores the extras but leaves the page hidden and the
                    // controls unchanged.
                    if (!TextUtils.isEmpty(message)) {
                        StatementFragment.this.pendingMessage = message;
                        // Shows a control for each type: "A" shows the music button, "F" shows the
                        // continue area and the confirm button, and "I" shows confirm already
                        // enabled and blue. Any other type only reveals the page.
                        if (StatementFragment.this.accountType.equals("A")) {
                            StatementFragment.this.musicButton.setVisibility(View.VISIBLE);
                        } else if (!StatementFragment.this.accountType.equals("F")) {
                            if (StatementFragment.this.accountType.equals("I")) {
                                StatementFragment.this.confirmButton.setVisibility(View.VISIBLE);
                                StatementFragment.this.confirmButton.setEnabled(true);
                                StatementFragment.this.confirmButton.setBackgroundResource(R.drawable.button_blue_bg);
                            }
                        } else {
                            StatementFragment.this.continueLayout.setVisibility(View.VISIBLE);
                            StatementFragment.this.confirmButton.setVisibility(View.VISIBLE);
                        }
                        // The page stays hidden behind the progress bar until this first non-empty
                        // message arrives.
                        StatementFragment.this.webView.setVisibility(View.VISIBLE);
                        StatementFragment.this.progressLayout.setVisibility(View.GONE);
                    }
                }
            });
        }

        @JavascriptInterface
        public void Voice(String url){
            if(!TextUtils.isEmpty(url)){
                StatementFragment.this.pdfUrl = StatementFragment.this.session.urlProvider.getWnMainUrl() + url;
            }
        }
    }
}
