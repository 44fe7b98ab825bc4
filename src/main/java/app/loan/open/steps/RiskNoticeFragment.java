/*
 * Runs the signing step for a statement and a risk notice on top of BaseStatementFragment,
 * tracking progress in the store flags bidirection_g_step_6, _7 and _8. Signing the statement
 * (stopStatementMusic) sets step 6, submits progress code "40" and opens the risk notice if it is
 * still unsigned. Signing the risk notice (onSigningCompleted) sets step 7. Header taps, signing
 * and creation all end in showNoticeViewsState and updateStepStatus, which redraw the divider
 * lines, the finished icons and the confirm-sending button. Opening one panel through the toggle
 * overrides hides the other panel's header until showNoticeViews restores it.
 */
package app.loan.open.steps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CompoundButton;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.utils.AnimationHelper;

import app.account.documents2.BaseStatementFragment;
import app.viewmodel.RiskNoticeSigner;

public class RiskNoticeFragment extends BaseStatementFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /** The store flags of this flow's three panels: statement, risk notice, bank setting. */
    private String queryParamOne, queryParamTwo, queryParamThree;

    private void showNoticeViews() {
        statementLayout.setVisibility(View.VISIBLE);
        riskNoticeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sets riskNoticeHeight to the screen height minus the dp_350 inset when checked, or the
     * dp_280 inset otherwise. On a 2000 px screen where the smaller inset resolves to 840 px, the
     * height is 1160 px. The value sizes the statement web view here and in onCreateView.
     */
    @Override
    protected void updateRiskNoticeHeight(boolean checked) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int pixels = metrics.heightPixels;

        int padding;
        if (checked) {
            padding = (int) getResources().getDimension(R.dimen.dp_350);
        } else {
            padding = (int) getResources().getDimension(R.dimen.dp_280);
        }
        riskNoticeHeight = (pixels - padding);
    }

    /**
     * Opening the risk notice hides the whole statement header block, and the statement override
     * does the reverse.
     */
    @Override
    protected void toggleRiskNoticeDetail(boolean isToggle) {
        super.toggleRiskNoticeDetail(isToggle);
        if (isToggle) {
            statementLayout.setVisibility(View.GONE);
        }
    }
    @Override
    protected void toggleStatementDetail(boolean isToggle) {
        super.toggleStatementDetail(isToggle);
        if (isToggle) {
            riskNoticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once the risk notice is signed. It sets step 7, collapses the risk notice panel and
     * refreshes the lines and the button.
     */
    @Override
    public void onSigningCompleted() {
        this.store.putBoolean2("bidirection_g_step_7", true);
        showNoticeViews();
        toggleRiskNoticeDetail(false);
        showNoticeViewsState();
        updateStepStatus();
    }

    /**
     * A finished icon appears only on a collapsed panel whose flag is set. The confirm-sending
     * button is enabled on every call, and animateConfirmButton decides whether it is visible.
     */
    protected void updateStepStatus() {
        if (!statementDetailLayout.isShown() && store.getBoolean(queryParamOne)) {
            statementIcon.setImageResource(R.drawable.step_finish_v2);
        }
        if (!riskNoticeDetailLayout.isShown() && store.getBoolean(queryParamTwo)) {
            riskNoticeIcon.setImageResource(R.drawable.step_finish_v2);
        }
        this.confirmSendingButton.setEnabled(true);
        animateConfirmButton();
    }

    /**
     * Does not call super, so results delivered to this fragment get no handling here or in the
     * base.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Fades the button in whenever both panels are collapsed. Otherwise it fades the button out
     * only if it is currently visible, so an already hidden button does not replay the fade-out.
     */
    protected void animateConfirmButton() {
        Animation animation;
        if (this.statementDetailLayout.getVisibility() == View.GONE
        && this.riskNoticeDetailLayout.getVisibility() == View.GONE) {
            this.confirmSendingButton.setVisibility(View.VISIBLE);
            animation = AnimationHelper.fadeInAnimation(mainActivity);
            this.confirmSendingButton.startAnimation(animation);
        } else {
            if (this.confirmSendingButton.getVisibility() != View.VISIBLE) {
                return;
            }
            this.confirmSendingButton.setVisibility(View.GONE);
            animation = AnimationHelper.fadeOutAnimation(mainActivity);
            this.confirmSendingButton.startAnimation(animation);
        }

    }

    /**
     * Empty, so checkbox changes do nothing in this step.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
    }

    /**
     * A header tap acts only once its own flag is set: it opens or closes that panel and closes
     * the other. Only the header taps break out to the shared refresh after the switch, and every
     * other case returns without it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_confirm_sending:
                checkDataAndSubmit();
                return;
            case R.id.statement_layout:
                if (store.getBoolean(queryParamOne)) {
                    showNoticeViews();
                    toggleStatementDetail(!statementDetailLayout.isShown());
                    toggleRiskNoticeDetail(false);
                } else {
                    return;
                }
                break;
            case R.id.risk_notice_layout:
                if (store.getBoolean(queryParamTwo)) {
                    showNoticeViews();
                    toggleStatementDetail(false);
                    toggleRiskNoticeDetail(!riskNoticeDetailLayout.isShown());
                } else {
                    return;
                }
                break;

            case R.id.statement_button_confirm_signing:
                mainActivity.logAnalyticsEvent("借券加開_風險預告書簽署");
                confirmStatement();
                return;
            case R.id.risk_notice_button_confirm_signing:
                confirmRiskNotice(this.personAgree);
                riskNoticeMusicPanel.pause();
                return;
            case R.id.statement_button_music:
                // The statement audio button enlarges the web view, starts playback and swaps in
                // the confirm button only while the continue layout is hidden. Scrolling is locked
                // either way.
                if (!statementContinueLayout.isShown()) {
                    updateRiskNoticeHeight(true);
                    statementWebViewLayout.getLayoutParams().height = riskNoticeHeight;
                    statementWebViewLayout.requestLayout();
                    statementMusicPanel.play(this.statementAudioUrl);
                    statementConfirmButton.setVisibility(View.VISIBLE);
                    statementMusicButton.setVisibility(View.GONE);
                    // Posting runs the scroll on a later pass of the UI thread, after the height
                    // change has been requested.
                    parentScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            parentScrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
                setStatementScrollLocked(true);
                return;
            case R.id.risk_notice_button_music:
                // Unlike the statement button, this one has no shown-check and sizes its web view
                // with statementHeight.
                updateStatementHeight(true);
                riskNoticeWebViewLayout.getLayoutParams().height = statementHeight;
                riskNoticeWebViewLayout.requestLayout();
                riskNoticeMusicPanel.play(this.riskNoticeAudioUrl);
                riskNoticeConfirmButton.setVisibility(View.VISIBLE);
                riskNoticeMusicButton.setVisibility(View.GONE);

                parentScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        parentScrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
                setRiskNoticeScrollLocked(true);
                return;
            default:
                return;
        }
        showNoticeViewsState();
        updateStepStatus();
    }

    /**
     * Each pair of divider lines swaps with its panel. The pressed lines follow
     * statementDetailLayout, and secondLine and fourthLine follow riskNoticeDetailLayout.
     */
    protected void showNoticeViewsState() {
        // statements open
        if (statementDetailLayout.isShown()) {
            secondLinePressed.setVisibility(View.GONE);
            fourthLinePressed.setVisibility(View.VISIBLE);
        } else {
            secondLinePressed.setVisibility(View.VISIBLE);
            fourthLinePressed.setVisibility(View.GONE);
        }

        // riskNotice open
        if (riskNoticeDetailLayout.isShown()) {
            fourthLine.setVisibility(View.GONE);
            secondLine.setVisibility(View.VISIBLE);
        } else {
            fourthLine.setVisibility(View.VISIBLE);
            secondLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void stopStatementMusic() {
        // Called by the base once the statement page validates: the statement is signed.
        super.stopStatementMusic();
        store.putBoolean2("bidirection_g_step_6", true);
        // Progress code "40" is sent with this flow's account type "E" and apply type "J".
        submitOpenAccountBasic("40", this.accountType, "J");
        showNoticeViews();
        toggleStatementDetail(false);
        if (!store.getBoolean(queryParamTwo)) {
            toggleRiskNoticeDetail(true);
            // Posted so it runs after the panel is opened. The view goes through about:blank and a
            // reload before riskNoticeUrl is loaded.
            riskNoticeWebView.post(new Runnable() {
                @Override
                public void run() {
                    riskNoticeWebView.loadUrl("about:blank");
                    riskNoticeWebView.reload();
                    riskNoticeWebView.loadUrl(riskNoticeUrl);
                }
            });
        }
        showNoticeViewsState();
        updateStepStatus();
    }


    /**
     * Opens the first unsigned panel, statement first, then risk notice. With both signed but step
     * 8 unset, both panels are collapsed. With all three flags set, the layout is left as the base
     * built it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!store.getBoolean(queryParamOne)) {
            showNoticeViews();
            toggleStatementDetail(true);
            toggleRiskNoticeDetail(false);
        } else if (!store.getBoolean(queryParamTwo)) {
            showNoticeViews();
            toggleStatementDetail(false);
            toggleRiskNoticeDetail(true);
        } else if (!store.getBoolean(queryParamThree)) {
            showNoticeViews();
            toggleStatementDetail(false);
            toggleRiskNoticeDetail(false);
        }
        showNoticeViewsState();
        updateStepStatus();
    }
    /**
     * Sets the account type and the three flag keys before any view exists, because
     * onActivityCreated and the click handlers read them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applicantId = store.getSecureString("bidirection_g_is_opening_id");
        accountType = "E";
        applyType = "J";

        queryParamOne = "bidirection_g_step_6";
        queryParamTwo = "bidirection_g_step_7";
        queryParamThree = "bidirection_g_step_8";


        // Appends the account type and a category to the URLs: 0 for the statement, 1 for the risk
        // notice.
        statementUrl += "&Type=" + accountType + "&Category=0";
        riskNoticeUrl += "&Type=" + accountType + "&Category=1";

        statementAudioUrl = session.accountOpenAudio;

        // Heights are computed here because onCreateView applies them to both web view layouts.
        updateRiskNoticeHeight(false);
        updateStatementHeight(false);

        // The signer is keyed on the applicant ID read from the secure store.
        this.signerKey = this.applicantId;
        signer = new RiskNoticeSigner(mainActivity, this.signerKey, accountType, applyType);
    }

    /**
     * Hides the bank setting panel, the statement controls and the upper web view line, and
     * enables both confirm buttons. It also applies the heights from onCreate before
     * initRiskNoticeWebView runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        riskNoticeLayout.setVisibility(View.VISIBLE);
        bankSettingLayout.setVisibility(View.GONE);
        statementConfirmButton.setEnabled(true);
        riskNoticeConfirmButton.setEnabled(true);

        statementControlImage.setVisibility(View.GONE);
        statementWebViewLayout.getLayoutParams().height = riskNoticeHeight;
        statementWebViewLayout.requestLayout();
        riskNoticeWebViewLayout.getLayoutParams().height = statementHeight;
        riskNoticeWebViewLayout.requestLayout();

        statementControlLayout.setVisibility(View.GONE);
        confirmSendingButton.setText("送出/完成借券開戶申請");
        webViewUpperLine.setVisibility(View.GONE);

        initRiskNoticeWebView(false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
