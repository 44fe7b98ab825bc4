/*
 * Shows a contract page in a WebView for setting up a securities sub-account, makes the user play
 * an audio clip, and then applies for a certificate with the signed data the page returns before
 * moving to the next screen. The page talks back through JsBridge: Voice replaces the audio
 * address, and postMessage hands over the signed data and contract version and reveals the page
 * and the audio button. Playing the audio reveals the confirm button. Confirm calls openSubAccount
 * only after signed data has arrived, and on success the sub-account screen opens with the flag,
 * user data and version.
 */
package app.account.opening;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.CustomWebView;
import com.belvatra.CALOpen.widget.PlayMusicBottomPanelV2;
import com.belvatra.CALOpen.widget.ViewLoaderWidget;

import app.account.task.CertApplyTask2;

public class StatementFragment extends BaseFragment implements View.OnClickListener {
    private CustomWebView webView;
    private RelativeLayout controlLayout;
    private LinearLayout progressLayout;
    private ViewLoaderWidget webTouchHelper;

    private Button confirmButton;
    private Button musicButton;

    /**
     * True only when a UserData parcelable came in the arguments; accountId is then taken from
     * that object instead of the secure store.
     */
    private boolean fromUserData;
    private String accountId;

    private String url;
    private String musicUrl;
    private String accountIdKey;

    /**
     * Both are set by postMessage: signData decides whether confirm does anything, and
     * plainVersion is forwarded to the next screen.
     */
    private String plainVersion;
    private String signData;

    private boolean isCtbc;

    private PlayMusicBottomPanelV2 musicPanel;
    private OpenAccountData accountData;
    private TextView controlText;

    /**
     * Registered on the web view as "ctsapp" so page scripts can call it; WebView runs these
     * methods off the main thread, which is why postMessage moves to the UI thread before touching
     * views.
     */
    private class JsBridge {

        @JavascriptInterface
        public void Voice(String Voice) {
            // An empty name keeps the default clip from session.stockOpenSubAudio; otherwise the
            // name is appended to the main URL.
            if (!TextUtils.isEmpty(Voice)) {
                musicUrl = session.urlProvider.getWnMainUrl() + Voice;
            }
        }

        @JavascriptInterface
        public void postMessage(String data) {
            // The one-argument form passes a null version, so openSubAccount forwards no version.
            postMessage(data, null, null);
        }

        @JavascriptInterface
        public void postMessage(String data, String plainVersion, String plainEncode) {
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Empty data is ignored, leaving the page hidden behind the progress layout
                    // and confirm inactive.
                    if (!TextUtils.isEmpty(data)) {
                        signData = data;
                        StatementFragment.this.plainVersion = plainVersion;
                        musicButton.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.VISIBLE);
                        progressLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * The certificate task gets accountId and signData; success replaces this screen without
     * adding it to the back stack, and failure shows the message in a one-button dialog.
     */
    private void openSubAccount() {
        CertApplyTask2 certApplyTask2 = new CertApplyTask2(app, getActivity(), new CertApplyTask2.ApplyCallback() {
            @Override
            public void onSuccess(String b64Cert, String deviceSN) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("addToBackStack", false);
                bundle.putBoolean("CTBC", isCtbc);
                // accountData is null when no UserData arrived, so the next screen finds no
                // UserData and loads its values from the local database instead.
                bundle.putParcelable("UserData", accountData);
                // A version written out as the text "null" is dropped as well as an empty one.
                if (!TextUtils.isEmpty(plainVersion) && !plainVersion.equals("null"))
                    bundle.putString("plainVersion", plainVersion);
                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.Account_SubAccount, bundle);
            }

            @Override
            public void onFailure(String msg) {
                AppDialogs.showOneButtonDialog(getActivity(), "文件簽署", msg, "確定", null, true, true);
            }
        });
        certApplyTask2.execute(accountId, signData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = session.contractUrl;
        accountIdKey = "is_opening_id";
        // This is appended as a further query parameter, so contractUrl must already contain a
        // query string.
        url += "&Type=Ssub";

        musicUrl = session.stockOpenSubAudio;

        if (getArguments() != null) {
            isCtbc = getArguments().getBoolean("CTBC");
            if (getArguments().getParcelable("UserData") != null) {
                accountData = getArguments().getParcelable("UserData");
                // Clearing the arguments means the parcelable is consumed once.
                getArguments().clear();
                fromUserData = true;
            }
        }

        accountId = (fromUserData) ? accountData.applicantId : store.getSecureString(accountIdKey);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainActivity.resetToolbar();
        setTitle("設定證券分戶帳");
        View view = inflater.inflate(R.layout.fragment_sub_statement, container, false);

        progressLayout = view.findViewById(R.id.layout_progressBar);

        controlLayout = view.findViewById(R.id.relativeLayou_statment_control);
        controlText = view.findViewById(R.id.textview_statement_control);

        webView = view.findViewById(R.id.webview);
        // Stays hidden until postMessage delivers signed data.
        webView.setVisibility(View.GONE);

        confirmButton = view.findViewById(R.id.button_confirm);
        musicButton = view.findViewById(R.id.statement_button_music);

        musicPanel = view.findViewById(R.id.play_music_panel);
        confirmButton.setOnClickListener(this);
        musicButton.setOnClickListener(this);
        controlText.setOnClickListener(this);
        controlLayout.setOnClickListener(this);
        webView.addJavascriptInterface(new JsBridge(), "ctsapp");
        // Posting defers the load until after view creation has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });

        webTouchHelper = new ViewLoaderWidget(mainActivity, url, view);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                webTouchHelper.getGestureDetector().onTouchEvent(event);
                // Returning false lets the WebView still handle the touch; the gesture detector
                // only observes it.
                return false;
            }
        });

        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_confirm:
                if (!TextUtils.isEmpty(signData)) {
                    openSubAccount();
                }
                break;
            case R.id.statement_button_music:
                // Confirm is shown and enabled only after the clip has been started.
                musicPanel.play(musicUrl);
                confirmButton.setVisibility(View.VISIBLE);
                confirmButton.setEnabled(true);
                musicButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        musicPanel.releasePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        musicPanel.pause();
    }
}
