/*
 * Drives the signing stage of a sub-brokerage opening flow on top of BaseStatementFragment, with
 * three collapsible panels for the statement, the risk notice and the bank setting, whose
 * completion flags live in store. Lifecycle and click handlers choose which detail panel is open
 * from those flags, and then call updateStepIndicators and refreshStepStatus to redraw the header
 * lines, finish icons and send button. stopStatementMusic marks step 6 and opens the risk notice.
 * onSigningCompleted starts a video-signing activity, and a result carrying a sign path marks step
 * 7 and opens the bank panel. The send buttons submit with the runtime value taken from that
 * result.
 */
package app.opening.subbroker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.signature.SignVideo_Activity;
import com.belvatra.CALOpen.utils.AnimationHelper;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.widget.CenteredPopupWindow;
import com.belvatra.CALOpen.widget.VerticalTextView;

import app.account.documents2.BaseStatementFragment;
import app.viewmodel.RiskNoticeSigner;

/**
 * Third step screen with three collapsible sections: statement, risk notice and bank setting.
 * Progress lives in store under the keys that onCreate puts into queryParamOne/Two/Three
 * (subbroker_g_step_6/7/8). At most one detail panel is meant to be open at a time.
 */
public class BankSettingFragment extends BaseStatementFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /** The store flags of this flow's three panels: statement, risk notice, bank setting. */
    private String queryParamOne, queryParamTwo, queryParamThree;

    /**
     * Last RUNTIME extra returned by the signing activity. It is saved under runtime_value when
     * the fragment is recreated, read back in onCreate and passed to submitOpenAccount by the send
     * buttons.
     */
    private String runtimeValue;


    /**
     * Callers run this before a toggle because opening one detail panel hides the other two
     * headers, and closing a panel does not bring them back.
     */
    private void showStepViews() {
        statementLayout.setVisibility(View.VISIBLE);
        riskNoticeLayout.setVisibility(View.VISIBLE);
        bankSettingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The result sizes the statement web view (see statementWebViewLayout uses), not the risk
     * notice. Showing reserves more space for the player and confirm button. Example: a 1920 px
     * screen with dp_350 resolving to 1050 px gives 870 px. The context must be an Activity, or
     * the cast throws.
     */
    @Override
    protected void updateRiskNoticeHeight(boolean show) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        if (show) {
            riskNoticeHeight = screenHeight - (int) getResources().getDimension(R.dimen.dp_350);
        } else {
            riskNoticeHeight = screenHeight - (int) getResources().getDimension(R.dimen.dp_280);
        }
    }

    /**
     * Lets the base open or close the bank detail. When opening, it also hides the other two panel
     * headers so only this panel remains; closing leaves the headers as they are.
     */
    @Override
    protected void toggleBankSettingDetail(boolean show) {
        super.toggleBankSettingDetail(show);
        if (show) {
            statementLayout.setVisibility(View.GONE);
            riskNoticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as the bank toggle: opening the risk notice hides the statement and bank
     * headers.
     */
    @Override
    protected void toggleRiskNoticeDetail(boolean show) {
        super.toggleRiskNoticeDetail(show);
        if (show) {
            statementLayout.setVisibility(View.GONE);
            bankSettingLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Same pattern: opening the statement hides the risk notice and bank headers.
     */
    @Override
    protected void toggleStatementDetail(boolean show) {
        super.toggleStatementDetail(show);
        if (show) {
            riskNoticeLayout.setVisibility(View.GONE);
            bankSettingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Logs the sign type, then starts the video-signing activity with the signer key, the account
     * type and open type H. onActivityResult handles any returned data without checking request
     * code 1.
     */
    @Override
    public void onSigningCompleted() {
        mainActivity.logAnalyticsEvent(SignVideo_Activity.getSignTypeName(accountType, false));
        Intent intent = new Intent(mainActivity, SignVideo_Activity.class);
        intent.putExtra("UserID", signerKey);
        intent.putExtra("ACCOUNT_TYPE", accountType);
        intent.putExtra("OPEN_TYPE", "H");
        startActivityForResult(intent, 1);
    }


    /**
     * A finish icon is set only when its panel's detail is not on screen and its flag is true, so
     * an open panel keeps its current icon. The send button is enabled only when steps 6 and 7 are
     * both true, and step 8 plays no part. Example: step 6 true and step 7 false leaves the button
     * disabled. updateConfirmButton then decides whether it is visible.
     */
    protected void refreshStepStatus() {
        if (!statementDetailLayout.isShown() && store.getBoolean(queryParamOne)) {
            statementIcon.setImageResource(R.drawable.step_finish_v2);
        }
        if (!riskNoticeDetailLayout.isShown() && store.getBoolean(queryParamTwo)) {
            riskNoticeIcon.setImageResource(R.drawable.step_finish_v2);
        }
        if (!bankSettingDetailLayout.isShown() && store.getBoolean(queryParamThree)) {
            bankSettingIcon.setImageResource(R.drawable.step_finish_v2);
        }
        if (store.getBoolean("subbroker_g_step_6") && store.getBoolean("subbroker_g_step_7")) {
            confirmSendingButton.setEnabled(true);
        } else {
            confirmSendingButton.setEnabled(false);
        }
        updateConfirmButton();


    }

    /**
     * Shows the send button with a fade-in only when all three details are GONE, so an INVISIBLE
     * detail still counts as open. Otherwise a visible button is hidden with a fade-out. The
     * fade-in replays on every call while all details stay closed.
     */
    protected void updateConfirmButton() {
        if (statementDetailLayout.getVisibility() == View.GONE && riskNoticeDetailLayout.getVisibility() == View.GONE && bankSettingDetailLayout.getVisibility() == View.GONE) {
            confirmSendingButton.setVisibility(View.VISIBLE);
            confirmSendingButton.startAnimation(AnimationHelper.fadeInAnimation(mainActivity));
        } else if (confirmSendingButton.isShown() || confirmSendingButton.getVisibility() == View.VISIBLE) {
            confirmSendingButton.setVisibility(View.GONE);
            confirmSendingButton.startAnimation(AnimationHelper.fadeOutAnimation(mainActivity));
        }
    }


    /**
     * Swaps the plain and pressed separator for the statement and risk notice by isShown, which
     * also needs every ancestor to be visible. The bank line is tinted from the detail's own
     * visibility flag only.
     */
    protected void updateStepIndicators() {
        boolean statementDetailShown = statementDetailLayout.isShown();
        boolean riskNoticeDetailShown = riskNoticeDetailLayout.isShown();
        boolean bankSettingDetailShown = bankSettingDetailLayout.isShown();
        if (statementDetailLayout.isShown()) {
            secondLine.setVisibility(View.GONE);
            secondLinePressed.setVisibility(View.VISIBLE);
        } else {
            secondLine.setVisibility(View.VISIBLE);
            secondLinePressed.setVisibility(View.GONE);
        }

        if (riskNoticeDetailLayout.isShown()) {
            fourthLine.setVisibility(View.GONE);
            fourthLinePressed.setVisibility(View.VISIBLE);
        } else {
            fourthLine.setVisibility(View.VISIBLE);
            fourthLinePressed.setVisibility(View.GONE);
        }
        if (bankSettingDetailLayout.getVisibility() == View.VISIBLE) {
            fifthLine.setBackgroundColor(mainActivity.getResources().getColor(R.color.ctbcsec));
        } else {
            fifthLine.setBackgroundColor(mainActivity.getResources().getColor(R.color.white));
        }
    }

    @Override
    public void stopStatementMusic() {
        // Called by the base once the statement page validates: the statement is signed.
        super.stopStatementMusic();
        // The flag is written before the toggles so that refreshStepStatus below sees it, marks
        // the statement finished and counts it toward enabling send.
        store.putBoolean2("subbroker_g_step_6", true);
        showStepViews();
        toggleStatementDetail(false);
        // The risk notice opens only while step 7 is unset. Otherwise every detail stays closed
        // and updateConfirmButton can show the send button.
        if (!store.getBoolean(queryParamTwo)) {
            toggleRiskNoticeDetail(true);
            // reload the risk notice page so it starts fresh
            riskNoticeWebView.post(new Runnable() {
                @Override
                public void run() {
                    riskNoticeWebView.loadUrl("about:blank");
                    riskNoticeWebView.reload();
                    riskNoticeWebView.loadUrl(riskNoticeUrl);
                }
            });
        }
        updateStepIndicators();
        refreshStepStatus();
    }


    /**
     * Panel header cases break and fall through to the redraw at the end, while button and
     * template cases return and skip it. The statement and risk notice headers respond only once
     * their step flag is set, and the bank header always toggles. Each header click closes the
     * other two details, so at most one is open afterwards.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.statement_layout:
                if (store.getBoolean(queryParamOne)) {
                    showStepViews();
                    toggleStatementDetail(!statementDetailLayout.isShown());
                    toggleRiskNoticeDetail(false);
                    toggleBankSettingDetail(false);
                } else {
                    return;
                }
                break;
            case R.id.risk_notice_layout:
                if (store.getBoolean(queryParamTwo)) {
                    showStepViews();
                    toggleStatementDetail(false);
                    toggleRiskNoticeDetail(!riskNoticeDetailLayout.isShown());
                    toggleBankSettingDetail(false);
                } else {
                    return;
                }
                break;
            case R.id.bank_setting_layout:
                showStepViews();
                toggleStatementDetail(false);
                toggleRiskNoticeDetail(false);
                toggleBankSettingDetail(!bankSettingDetailLayout.isShown());

                break;
            case R.id.statement_button_music:
                // Only the first tap, while the continue layout is hidden, resizes the web view to
                // the show height, starts the audio and swaps the music button for the confirm
                // button. The scroll lock is applied on every tap.
                if (!statementContinueLayout.isShown()) {
                    updateRiskNoticeHeight(true);
                    statementWebViewLayout.getLayoutParams().height = riskNoticeHeight;
                    statementWebViewLayout.requestLayout();
                    statementMusicPanel.play(statementAudioUrl);
                    statementConfirmButton.setVisibility(View.VISIBLE);
                    statementMusicButton.setVisibility(View.GONE);
                    // Posted so the scroll runs after the requestLayout pass and reaches the new
                    // bottom of the content.
                    parentScrollView.post(new Runnable() {
                        public void run() {
                            parentScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
                setStatementScrollLocked(true);
                return;
            case R.id.statement_button_confirm_signing:
                mainActivity.logAnalyticsEvent("複委託加開_風險預告書簽署");
                confirmStatement();
                return;
            case R.id.risk_notice_button_music:
                // The statementHeight value sizes the risk notice layout, matching the way
                // riskNoticeHeight sizes the statement layout. This case has no guard, but the
                // music button hides itself below.
                updateStatementHeight(true);
                riskNoticeWebViewLayout.getLayoutParams().height = statementHeight;
                riskNoticeWebViewLayout.requestLayout();
                riskNoticeMusicPanel.play(riskNoticeAudioUrl);
                riskNoticeConfirmButton.setVisibility(View.VISIBLE);
                riskNoticeMusicButton.setVisibility(View.GONE);
                parentScrollView.post(new Runnable() {
                    public void run() {
                        parentScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                setRiskNoticeScrollLocked(true);
                return;
            case R.id.risk_notice_button_confirm_signing:
                // personAgree is handed to the base confirm, and the audio is paused after that
                // call.
                confirmRiskNotice(personAgree);
                riskNoticeMusicPanel.pause();
                return;
            // Both send buttons share this path. "C" and "H" match accountType and applyType set in
            // onCreate. runtimeValue is whatever the last signing result carried, and null before
            // any result.
            case R.id.button_subborker_sending:
            case R.id.button_confirm_sending:
                submitOpenAccount("47", "C", "H", runtimeValue, "");
                checkDataAndSubmit();
                return;
            case R.id.linearlayout_ntd_template:
                // Each template case builds a fresh popup from popup_imageview, loads a sample
                // drawable into it through Glide and shows a CenteredPopupWindow anchored on the
                // tapped template layout. The popup's close button dismisses that window.
                View popupView = LayoutInflater.from(mainActivity).inflate(R.layout.popup_imageview, null);
                ImageView imageView = popupView.findViewById(R.id.show_img);
                VerticalTextView verticalTextView = popupView.findViewById(R.id.show_hint_img);
                verticalTextView.setTextSize((int) mainActivity.getResources().getDimension(R.dimen.dp_20));
                verticalTextView.setText("台幣帳戶示意圖");
                com.bumptech.glide.Glide.with(mainActivity).load(R.drawable.delivery_household_v2).into(imageView);
                Button closeView = popupView.findViewById(R.id.close_btn);
                CenteredPopupWindow popupWindow = new CenteredPopupWindow(popupView, ntdTemplateLayout);
                closeView.setOnClickListener(view1 -> popupWindow.dismiss());
                popupWindow.show();
                return;
            case R.id.linearlayout_subborker_template:
                // Same as the case above, but with the second sample drawable and
                // subbrokerTemplateLayout as the anchor.
                View subborkerPopupView = LayoutInflater.from(mainActivity).inflate(R.layout.popup_imageview, null);
                ImageView subborkerImageView = subborkerPopupView.findViewById(R.id.show_img);
                VerticalTextView subborkerVerticalTextView = subborkerPopupView.findViewById(R.id.show_hint_img);
                subborkerVerticalTextView.setTextSize((int) mainActivity.getResources().getDimension(R.dimen.dp_20));
                subborkerVerticalTextView.setText("外幣帳戶示意圖");
                com.bumptech.glide.Glide.with(mainActivity).load(R.drawable.delivery_household_subbroker).into(subborkerImageView);
                Button subBorkerCloseView = subborkerPopupView.findViewById(R.id.close_btn);
                CenteredPopupWindow subBorkerPopupWindow = new CenteredPopupWindow(subborkerPopupView, subbrokerTemplateLayout);
                subBorkerCloseView.setOnClickListener(view12 -> subBorkerPopupWindow.dismiss());
                subBorkerPopupWindow.show();
                return;
            default:
                return;
        }
        updateStepIndicators();
        refreshStepStatus();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored, and resultCode is not read.
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            String signPath = data.getStringExtra("SIGN_PATH");
            // Stored before the SIGN_PATH check, so a failed result still replaces the previous
            // runtime value.
            runtimeValue = data.getStringExtra("RUNTIME");
            // A non-empty sign path records the signature, sets step 7 and opens the bank panel
            // unless step 8 is already done. An empty path shows a warning whose button reruns
            // onSigningCompleted, sending the user back into signing until a path returns.
            if (!TextUtils.isEmpty(signPath)) {
                signer.setSignPath(signPath);
                store.putBoolean2("subbroker_g_step_7", true);
                showStepViews();
                toggleRiskNoticeDetail(false);
                if (!store.getBoolean(queryParamThree)) {
                    toggleBankSettingDetail(true);
                }
                updateStepIndicators();
                refreshStepStatus();
            } else {
                AppDialogs.showOneButtonStyleDialog(mainActivity,
                        "警告", "取得錄影簽名失敗，請再試一次", "確定",
                        (dialogInterface, whichButton) -> {
                            dialogInterface.dismiss();
                            onSigningCompleted();
                        }, false, true);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        // Checks the flags in order. No step 6 opens the statement; step 6 without step 7 opens
        // the risk notice; steps 6 and 7 without step 8 open the bank setting. With all three set,
        // no toggle runs here.
        if (!store.getBoolean(queryParamOne)) {
            showStepViews();
            toggleStatementDetail(true);
            toggleRiskNoticeDetail(false);
            toggleBankSettingDetail(false);
        } else {
            if (store.getBoolean(queryParamTwo)) {
                if (!store.getBoolean(queryParamThree)) {
                    showStepViews();
                    toggleStatementDetail(false);
                    toggleRiskNoticeDetail(false);
                    toggleBankSettingDetail(true);
                }
            } else {
                showStepViews();
                toggleStatementDetail(false);
                toggleRiskNoticeDetail(true);
                toggleBankSettingDetail(false);
            }
        }
        updateStepIndicators();
        refreshStepStatus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // Adapts the base layout for this flow: the risk notice panel and the sub-brokerage detail
        // are shown, while stockDetailLayout, the statement control views and the upper line are
        // hidden.
        View rootView = super.onCreateView(inflater, container, state);
        riskNoticeLayout.setVisibility(View.VISIBLE);
        bankSettingTextView.setText("交割銀行設定");
        statementConfirmButton.setEnabled(true);
        riskNoticeConfirmButton.setEnabled(true);
        statementControlImage.setVisibility(View.GONE);
        // The heights come from onCreate, where they were computed with the hide flag.
        // riskNoticeHeight sizes the statement layout and statementHeight the risk notice layout,
        // as in the music-button cases.
        statementWebViewLayout.getLayoutParams().height = riskNoticeHeight;
        statementWebViewLayout.requestLayout();
        riskNoticeWebViewLayout.getLayoutParams().height = statementHeight;
        riskNoticeWebViewLayout.requestLayout();
        statementControlLayout.setVisibility(View.GONE);
        confirmSendingButton.setText("送出/完成複委託開戶申請");
        stockDetailLayout.setVisibility(View.GONE);
        subbrokerDetailLayout.setVisibility(View.VISIBLE);
        webViewUpperLine.setVisibility(View.GONE);
        initRiskNoticeWebView(false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the key onCreate reads back, so runtimeValue survives recreation before the send
        // buttons use it.
        outState.putString("runtime_value", runtimeValue);
    }

    /**
     * Empty: checkbox changes are not acted on in this screen.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    /**
     * The step keys and URLs must be set here, because onCreateView, onActivityCreated and every
     * click handler read them. signer is built only after signerKey and accountType are
     * assigned.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the runtime value of an earlier signing result when the fragment is recreated.
        if (savedInstanceState != null) {
            runtimeValue = savedInstanceState.getString("runtime_value");
        }
        applicantId = store.getSecureString("subbroker_g_is_opening_id");
        accountType = "C";
        applyType = "H";
        queryParamOne = "subbroker_g_step_6";
        queryParamTwo = "subbroker_g_step_7";
        queryParamThree = "subbroker_g_step_8";
        // Appends query parameters to the base's statement and risk notice URLs before
        // onCreateView sets up the web views.
        statementUrl += "&Type=H";
        riskNoticeUrl += "&Type=H&Category=1";
        statementAudioUrl = session.accountOpenAudio;
        // Both heights use the hide variant here; the music-button cases switch to the show
        // variant when audio starts.
        updateRiskNoticeHeight(false);
        updateStatementHeight(false);
        signerKey = applicantId;
        accountType = "C";
        signer = new RiskNoticeSigner(mainActivity, signerKey, accountType, parentOpenFragment.getOpenType());
        mainActivity.logAnalyticsEvent("複委託加開_交割銀行設定");
    }


}
