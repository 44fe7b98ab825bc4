/*
 * Runs the statement-signing step of account opening, in one of two modes chosen by
 * signer.hasSignature(): a single statement section, or three sections (statement, risk notice,
 * settlement bank setting) completed in order. Progress is kept as boolean step flags in the
 * shared store under the keys held in tempText, extraText and noteText, and every layout decision
 * rereads them. A tap goes through onClick or a playback/signing callback, changes which detail
 * panel is open via the toggle methods, and then updateLayoutColors and updateConfirmButton
 * recompute icons, dividers and the send button. Statement text arrives once from the view model
 * and is bound into the two agreement paragraphs.
 */
package app.signing.statement;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.documents2.BaseStatementFragment;
import app.viewmodel.AppViewModelFactory;
import app.viewmodel.DefaultTaskViewModel;
import app.viewmodel.RiskNoticeSigner;
import app.task.TaskSuccess;
import app.data.StatementRepository;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.object.AdContentStore;
import com.belvatra.CALOpen.signature.SignVideo_Activity;
import com.belvatra.CALOpen.utils.AnimationHelper;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.widget.CenteredPopupWindow;
import com.belvatra.CALOpen.widget.VerticalTextView;
import com.belvatra.domain.model.StatementInfo;

public class StatementSigningFragment extends BaseStatementFragment implements android.view.View.OnClickListener {
    /**
     * View model that loads the statement texts; its LiveData is observed only until the first
     * result arrives.
     */
    private DefaultTaskViewModel viewModel2;
    /**
     * Set by the bank-sale link span just before the paragraph's own click listener runs, so that
     * listener knows not to toggle the marketing checkbox for that tap.
     */
    private boolean bankLinkClicked = false;
    /**
     * Same handshake as bankLinkClicked, for the personal-data link and the privacy checkbox.
     */
    private boolean personLinkClicked = false;
    private AdContentStore adStore;


    /**
     * Maps the two checkboxes to a code: both checked gives "3", marketing only "2", privacy only
     * "1", neither "0". The third test is reached only with marketing unchecked, so it reduces to
     * "privacy unchecked".
     */
    private String getAgreementCode() {
        if (this.marketingCheckBox.isChecked() && this.privacyCheckBox.isChecked()) {
            return "3";
        }
        if (this.marketingCheckBox.isChecked() && !this.privacyCheckBox.isChecked()) {
            return "2";
        }
        if (this.marketingCheckBox.isChecked() || !this.privacyCheckBox.isChecked()) {
            return "0";
        }
        return "1";
    }


    /**
     * Shows the section headers for the current mode; callers run it before the toggle calls,
     * because opening one detail hides the other headers, and running it afterwards would bring
     * them back.
     */
    private void showAgreementViews() {
        this.statementLayout.setVisibility(0);
        if (this.signer.hasSignature()) {
            this.riskNoticeLayout.setVisibility(0);
            this.bankSettingLayout.setVisibility(0);
        }
    }


    /**
     * Fills the title and both agreement paragraphs. Each paragraph links from character 2 to its
     * end (a 10-character title links characters 2 to 9) with SPAN_INCLUSIVE_INCLUSIVE, so titles
     * shorter than two characters make setSpan throw.
     */
    private void bindStatementInfo(final com.belvatra.domain.model.StatementInfo statementInfo) {
        this.titleTextView.setText(statementInfo.getStatementTitle());
        final SpannableString spannableString = new SpannableString(statementInfo.getBankCommonSaleTitle());
        spannableString.setSpan(new ClickableSpan() {
            // A tap on the link opens the content dialog and raises the flag; the paragraph's
            // click listener then sees the flag, clears it and leaves the checkbox alone.
            public void onClick(final View view) {
                bankLinkClicked = true;
                AppDialogs.showOneButtonStyleDialog(mainActivity, statementInfo.getBankCommonSaleSubtitle(), statementInfo.getBankCommonSaleContent(), "確認", null, true, false);
            }
        }, 2, statementInfo.getBankCommonSaleTitle().length(), 18);
        this.agreeTextView.setText(spannableString);
        this.agreeTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // Taps outside the link reach here with the flag clear and toggle the marketing
                // checkbox; a link tap only resets the flag.
                if (bankLinkClicked) {
                    bankLinkClicked = false;
                } else {
                    marketingCheckBox.setChecked(!marketingCheckBox.isChecked());
                }
            }
        });
        // LinkMovementMethod is what routes touches on the span to its onClick; without it the
        // link would not respond.
        this.agreeTextView.setMovementMethod(LinkMovementMethod.getInstance());
        final SpannableString spannableString2 = new SpannableString(statementInfo.getPersonAgreeTitle());
        spannableString2.setSpan(new ClickableSpan() {
            public void onClick(final View view) {
                personLinkClicked = true;
                AppDialogs.showOneButtonStyleDialog(mainActivity, statementInfo.getPersonAgreeSubtitle(), statementInfo.getPersonAgreeContent(), "確認", null, true, false);
            }
        }, 2, statementInfo.getPersonAgreeTitle().length(), 18);
        this.disagreeTextView.setText(spannableString2);
        this.disagreeTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // Same handshake as the agreement paragraph, here guarding the privacy checkbox.
                if (personLinkClicked) {
                    personLinkClicked = false;
                } else {
                    privacyCheckBox.setChecked(!privacyCheckBox.isChecked());
                }
            }
        });
        this.disagreeTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Opening the bank-setting detail hides the other two headers so only the open section is
     * listed; closing leaves them as they are.
     */
    @Override
    protected void toggleBankSettingDetail(final boolean b) {
        super.toggleBankSettingDetail(b);
        if (b) {
            this.statementLayout.setVisibility(8);
            this.riskNoticeLayout.setVisibility(8);
        }
    }


    @Override
    protected void toggleRiskNoticeDetail(final boolean b) {
        super.toggleRiskNoticeDetail(b);
        if (b) {
            this.statementLayout.setVisibility(8);
            this.bankSettingLayout.setVisibility(8);
        }
    }


    /**
     * Opening the statement detail hides the risk-notice and bank-setting headers.
     */
    @Override
    protected void toggleStatementDetail(final boolean b) {
        super.toggleStatementDetail(b);
        if (b) {
            this.riskNoticeLayout.setVisibility(8);
            this.bankSettingLayout.setVisibility(8);
        }
    }


    /**
     * Logs the sign type, then starts video signing with request code 1; the signature path comes
     * back through onActivityResult.
     */
    @Override
    public void onSigningCompleted() {
        this.mainActivity.logAnalyticsEvent(SignVideo_Activity.getSignTypeName(this.accountType, false));
        this.startActivityForResult(new Intent(this.getContext(), SignVideo_Activity.class).putExtra("UserID", this.applicantId).putExtra("ACCOUNT_TYPE", this.accountType).putExtra("OPEN_TYPE", "C"), 1);
    }


    /**
     * A section icon turns to the finished image only when its detail is closed and its step flag
     * is set. The send button is enabled by the risk-notice flag in three-section mode and by the
     * statement flag otherwise, so the bank-setting flag never gates it.
     */
    protected void updateConfirmButton() {
        if (!this.statementDetailLayout.isShown()) {
            if (this.store.getBoolean(this.tempText)) {
                this.statementIcon.setImageResource(R.drawable.step_finish_v2);
            }
        }
        if (this.signer.hasSignature()) {
            if (!this.riskNoticeDetailLayout.isShown() && this.store.getBoolean(this.extraText)) {
                this.riskNoticeIcon.setImageResource(R.drawable.step_finish_v2);
            }
            if (!this.bankSettingDetailLayout.isShown() && this.store.getBoolean(this.noteText)) {
                this.bankSettingIcon.setImageResource(R.drawable.step_finish_v2);
            }
            this.confirmSendingButton.setEnabled(this.store.getBoolean(this.extraText));
        } else {
            this.confirmSendingButton.setEnabled(this.store.getBoolean(this.tempText));
        }
        this.animateConfirmButton();
    }


    /**
     * The send button appears, with a fade-in, only when all three detail panels are GONE;
     * otherwise it is hidden with a fade-out if it is currently visible. A panel that is merely
     * INVISIBLE still counts as open.
     */
    protected void animateConfirmButton() {
        if (this.statementDetailLayout.getVisibility() == 8 && this.riskNoticeDetailLayout.getVisibility() == 8 && this.bankSettingDetailLayout.getVisibility() == 8) {
            this.confirmSendingButton.setVisibility(0);
            this.confirmSendingButton.startAnimation(AnimationHelper.fadeInAnimation(this.mainActivity));
        } else if (this.confirmSendingButton.isShown() || this.confirmSendingButton.getVisibility() == 0) {
            this.confirmSendingButton.setVisibility(8);
            this.confirmSendingButton.startAnimation(AnimationHelper.fadeOutAnimation(this.mainActivity));
        }
    }


    @Override
    public void stopStatementMusic() {
        // In three-section mode this marks the statement step done and, unless the risk notice is
        // already confirmed, opens its panel and reloads its page. Outside that mode it only
        // refreshes the layout.
        if (this.signer.hasSignature()) {
            this.store.putBoolean2("step_6", true);
            this.showAgreementViews();
            this.toggleStatementDetail(false);
            if (!this.store.getBoolean(this.extraText)) {
                this.toggleRiskNoticeDetail(true);
                // Posted so it runs after the panel becomes visible; loading about:blank first
                // clears the previous page before postRiskNoticeUrl loads the notice again.
                this.riskNoticeWebView.post(() -> {
                    this.riskNoticeWebView.loadUrl("about:blank");
                    this.riskNoticeWebView.reload();
                    this.postRiskNoticeUrl();
                });
            }
        }
        this.updateLayoutColors();
        this.updateConfirmButton();
    }


    /**
     * The pressed divider replaces the plain one while the statement or bank-setting detail is on
     * screen, and the fifth divider takes the highlight colour only while the bank-setting detail
     * is VISIBLE.
     */
    protected void updateLayoutColors() {
        if (this.statementDetailLayout.isShown() || this.bankSettingDetailLayout.isShown()) {
            this.secondLine.setVisibility(8);
            this.secondLinePressed.setVisibility(0);
        } else {
            this.secondLine.setVisibility(0);
            this.secondLinePressed.setVisibility(8);
        }
        this.fifthLine.setBackgroundColor(this.mainActivity.getResources().getColor(this.bankSettingDetailLayout.getVisibility() == 0 ? R.color.ctbcsec : R.color.white));
    }


    @Override
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        if (this.signer.hasSignature()) {
            if (!this.store.getBoolean(this.tempText)) {
                this.showAgreementViews();
                this.toggleStatementDetail(true);
                this.toggleRiskNoticeDetail(false);
                this.toggleBankSettingDetail(false);
            } else if (!this.store.getBoolean(this.extraText)) {
                this.showAgreementViews();
                this.toggleStatementDetail(false);
                this.toggleRiskNoticeDetail(true);
                this.toggleBankSettingDetail(false);
            } else if (!this.store.getBoolean(this.noteText)) {
                this.showAgreementViews();
                this.toggleStatementDetail(false);
                this.toggleRiskNoticeDetail(false);
                this.toggleBankSettingDetail(true);
            }
        } else if (!this.store.getBoolean(this.tempText)) {
            this.toggleStatementDetail(true);
            this.toggleRiskNoticeDetail(false);
            this.toggleBankSettingDetail(false);
        }
        this.updateConfirmButton();
        this.updateLayoutColors();
    }


    @Override
    public void onActivityResult(final int n, final int n2, final Intent intent) {
        super.onActivityResult(n, n2, intent);
        if (intent == null) {
            return;
        }
        final String stringExtra = intent.getStringExtra("SIGN_PATH");
        final String stringExtra2 = intent.getStringExtra("RUNTIME");
        // A non-empty path means the video signature succeeded: it is stored on the signer, the
        // step flag is set ("step_7" in three-section mode, "step_6" otherwise), and the result
        // with its runtime value is submitted.
        if (!TextUtils.isEmpty(stringExtra)) {
            this.signer.setSignPath(stringExtra);
            this.store.putBoolean2(this.signer.hasSignature() ? "step_7" : "step_6", true);
            this.submitOpenAccount("55", this.accountType, "C", stringExtra2, "");
            this.showAgreementViews();
            this.toggleStatementDetail(false);
            // In three-section mode the bank-setting panel opens next unless its step is already
            // done.
            if (this.signer.hasSignature()) {
                this.toggleRiskNoticeDetail(false);
                if (!this.store.getBoolean(this.noteText)) {
                    this.toggleBankSettingDetail(true);
                }
            }
            this.updateConfirmButton();
            this.updateLayoutColors();
            return;
        }
        // With no signature path, a warning dialog that cannot be cancelled offers retry only, and
        // its button starts video signing again.
        AppDialogs.showOneButtonStyleDialog(this.mainActivity, "警告", "取得錄影簽名失敗，請再試一次", "確定", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialogInterface, final int n) {
                dialogInterface.dismiss();
                StatementSigningFragment.this.onSigningCompleted();
            }
        }, false, true);
    }


    @Override
    public void onClick(final View view) {
        final Bundle bundle = new Bundle();
        switch (view.getId()) {
            default:
                return;
            case R.id.button_confirm_sending:
            case R.id.button_subborker_sending:
                this.checkDataAndSubmit();
                return;
            case R.id.linearlayout_ntd_template: {
                View inflate = LayoutInflater.from(mainActivity).inflate(R.layout.popup_imageview, null);
                ImageView show_img = inflate.findViewById(R.id.show_img);
                VerticalTextView tv = inflate.findViewById(R.id.show_hint_img);
                tv.setTextSize((int) this.mainActivity.getResources().getDimension(R.dimen.dp_20));
                tv.setText("台幣帳戶示意圖");
                com.bumptech.glide.Glide.with(this.mainActivity).load(R.drawable.delivery_household_v2).into(show_img);
                CenteredPopupWindow popupWindow = new CenteredPopupWindow(inflate, this.ntdTemplateLayout);
                ((Button) inflate.findViewById(R.id.close_btn)).setOnClickListener(v -> popupWindow.dismiss());
                popupWindow.show();
                return;
            }
            case R.id.linearlayout_subborker_template: {
                View inflate = LayoutInflater.from(mainActivity).inflate(R.layout.popup_imageview, null);
                ImageView show_img = inflate.findViewById(R.id.show_img);
                VerticalTextView tv = inflate.findViewById(R.id.show_hint_img);
                tv.setTextSize((int) this.mainActivity.getResources().getDimension(R.dimen.dp_20));
                tv.setText("外幣帳戶示意圖");
                com.bumptech.glide.Glide.with(this.mainActivity).load(R.drawable.delivery_household_subbroker).into(show_img);
                CenteredPopupWindow popupWindow = new CenteredPopupWindow(inflate, this.subbrokerTemplateLayout);
                ((Button) inflate.findViewById(R.id.close_btn)).setOnClickListener(v -> popupWindow.dismiss());
                popupWindow.show();
                return;
            }
            case R.id.relativelayout_statment_control:
                // Expanding and collapsing the statement page only works once the music button is
                // gone, that is, after playback has started.
                if (this.statementMusicButton.getVisibility() != 8) {
                    return;
                }
                if (this.statementWebViewLayout.isShown()) {
                    AnimationHelper.collapse(this.statementWebViewLayout);
                    this.statementControlImage.setImageResource(R.drawable.up_arrow_circle);
                    return;
                }
                AnimationHelper.expand(this.statementWebViewLayout, this.riskNoticeHeight);
                this.statementControlImage.setImageResource(R.drawable.down_arrow_circle);
                return;
            case R.id.risk_notice_button_confirm_signing:
                // Pausing playback before confirming stops the narration while the confirm flow
                // runs.
                this.riskNoticeMusicPanel.pause();
                this.confirmRiskNotice(null);
                return;
            case R.id.risk_notice_button_music:
                // Gives the risk-notice page its playback height, then plays, swaps the music
                // button for the confirm button, scrolls the page to the bottom (130 is
                // FOCUS_DOWN) and locks its scrolling.
                this.updateStatementHeight(true);
                this.riskNoticeWebViewLayout.getLayoutParams().height = this.statementHeight;
                this.riskNoticeWebViewLayout.requestLayout();
                this.riskNoticeMusicPanel.play(this.riskNoticeAudioUrl);
                this.riskNoticeConfirmButton.setVisibility(0);
                this.riskNoticeMusicButton.setVisibility(8);
                this.parentScrollView.post(() -> parentScrollView.fullScroll(130));
                this.setRiskNoticeScrollLocked(true);
                this.riskNoticeConfirmButton.setEnabled(true);
                return;
            case R.id.risk_notice_layout:
                // Tapping the risk-notice header does nothing until that step is confirmed;
                // afterwards it toggles the panel while the others close.
                if (!this.store.getBoolean(this.extraText)) {
                    return;
                }
                this.showAgreementViews();
                this.toggleStatementDetail(false);
                this.toggleRiskNoticeDetail(!this.riskNoticeDetailLayout.isShown());
                this.toggleBankSettingDetail(false);
                break;
            case R.id.statement_button_confirm_signing:
                this.statementMusicPanel.pause();
                // Signs the stored statement text, version and date with the checkbox code. In
                // three-section mode the callback submits "40" and moves on to the risk notice
                // through stopStatementMusic; otherwise it submits "50" and goes straight to video
                // signing.
                this.signer.startSign(this.store.getString("StatementPlainText"), this.store.getString("StatementPlainVersion"), this.store.getString("StatementPlainDate"), this.getAgreementCode(), () -> {
                    if (this.signer.hasSignature()) {
                        this.submitOpenAccountBasic("40", this.accountType, this.applyType);
                        this.stopStatementMusic();
                        return;
                    }
                    this.submitOpenAccountBasic("50", this.accountType, this.applyType);
                    this.onSigningCompleted();
                });
                return;
            case R.id.statement_button_music:
                // showErrorMessage is given the no-connection message; when it returns true, the
                // tap is ignored.
                if (this.mainActivity.showErrorMessage("無網路連線", MainActivity.ErrorDisplayMode.Toast)) {
                    return;
                }
                // An already visible continue layout means playback has started, so repeated taps
                // do not restart the audio.
                if (this.statementContinueLayout.isShown()) {
                    return;
                }
                this.statementMusicPanel.play(this.statementAudioUrl);
                this.statementContinueLayout.setVisibility(0);
                this.statementConfirmButton.setVisibility(0);
                this.statementMusicButton.setVisibility(8);
                AnimationHelper.collapse(this.statementWebViewLayout);
                this.statementControlImage.setImageResource(R.drawable.up_arrow_circle);
                this.parentScrollView.post(() -> parentScrollView.fullScroll(130));
                this.setStatementScrollLocked(true);
                this.statementConfirmButton.setEnabled(true);
                return;
            case R.id.statement_layout:
                // The statement header toggles its detail only after the statement step is done.
                if (!this.store.getBoolean(this.tempText)) {
                    return;
                }
                this.showAgreementViews();
                this.toggleStatementDetail(!this.statementDetailLayout.isShown());
                this.toggleRiskNoticeDetail(false);
                this.toggleBankSettingDetail(false);
                break;
            case R.id.bank_setting_layout:
                // The bank-setting header is not gated by any step flag.
                this.showAgreementViews();
                this.toggleStatementDetail(false);
                this.toggleRiskNoticeDetail(false);
                this.toggleBankSettingDetail(!this.bankSettingDetailLayout.isShown());
                break;
        }
        this.updateLayoutColors();
        this.updateConfirmButton();
    }


    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // The 350dp dimension becomes the statement page height set in onCreateView and the height
        // used when it is expanded.
        this.riskNoticeHeight = (int) this.getResources().getDimension(R.dimen.dp_350);
        this.signerKey = this.store.getSecureString("is_opening_id");
        this.applicantId = this.signerKey;
        this.accountType = "A";
        this.applyType = "C";
        // signer must exist before the hasSignature checks below and in onCreateView.
        this.signer = new RiskNoticeSigner(this.mainActivity, this.applicantId, this.accountType, this.applyType);
        this.tempText = "step_6";
        this.updateRiskNoticeHeight(false);
        this.updateStatementHeight(false);
        // extraText and noteText are assigned here only in three-section mode; the single-section
        // paths read only tempText.
        if (this.signer.hasSignature()) {
            this.extraText = "step_7";
            this.noteText = "step_8";
        }
        this.adStore = AdContentStore.INSTANCE;
        this.viewModel2 = AppViewModelFactory.createForFragment(this, DefaultTaskViewModel.class, new StatementRepository(requireContext(), store));
        // observe once: the observer is removed after the first result
        this.viewModel2.getStatementInfoLiveData().observe(this, taskResult -> {
            CommonHelper.logInfo(this.tag, "taskResult: " + taskResult);
            this.viewModel2.getStatementInfoLiveData().removeObservers(this);
            if (taskResult instanceof TaskSuccess) {
                this.bindStatementInfo((com.belvatra.domain.model.StatementInfo) ((TaskSuccess) taskResult).getData());
            }
        });
        // Called after the observer is attached, so the result is not missed.
        this.viewModel2.checkStatement();
    }


    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // The base view must be inflated first, because the fields set below are found in it.
        final View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.agreeTextView = onCreateView.findViewById(R.id.tv_paragraph_1);
        this.disagreeTextView = onCreateView.findViewById(R.id.tv_paragraph_2);
        this.adjustView.setVisibility(View.VISIBLE);
        this.bankSettingTextView.setText("交割銀行設定");
        this.statementWebViewLayout.getLayoutParams().height = this.riskNoticeHeight;
        this.statementWebViewLayout.requestLayout();
        // The bank-setting header starts hidden; showAgreementViews reveals it in three-section
        // mode.
        this.bankSettingLayout.setVisibility(8);
        this.stockDetailLayout.setVisibility(8);
        this.subbrokerDetailLayout.setVisibility(8);
        if (!this.signer.hasSignature()) {
            this.statementAudioUrl = this.session.stockOpenAudio;
            this.riskNoticeLayout.setVisibility(8);
            this.riskNoticeDetailLayout.setVisibility(8);
        } else {
            // In three-section mode the risk notice and the statement share one URL, and the
            // risk-notice page uses the height computed in onCreate.
            this.riskNoticeUrl = (this.statementUrl = this.session.app00Url);
            this.statementAudioUrl = this.session.accountOpenAudio;
            this.riskNoticeWebViewLayout.getLayoutParams().height = this.statementHeight;
            this.riskNoticeWebViewLayout.requestLayout();
            this.riskNoticeLayout.setVisibility(0);
        }
        //-----AD------------------------------------------------------------------------
        bannerLayout = onCreateView.findViewById(R.id.rl_ad);
        bannerImage = onCreateView.findViewById(R.id.iv_ad);
        bannerImage.setOnClickListener(this);
        bannerTextView = onCreateView.findViewById(R.id.tv_title);
        TextView filterText = onCreateView.findViewById(R.id.tv_filter);
        // The banner is shown only when the ad store reports it is ready, with its image loaded
        // from the current title parsed as a URI and its text looked up by page id.
        if (this.adStore.isReady()) {
            bannerLayout.setVisibility(View.VISIBLE);
            //ad
            com.bumptech.glide.Glide.with(this)
                    .load(Uri.parse(adStore.getCurrentTitle()))
                    .into(bannerImage);
            //scroll-text
            bannerTextView.setText(adStore.getTitleByPageId("SignContract"));
        }

        // Sets up the risk-notice web view for the current mode; three-section mode also shows the
        // subbroker detail in place of the stock detail.
        if (this.signer.hasSignature()) {
            this.initRiskNoticeWebView(true);
            this.stockDetailLayout.setVisibility(8);
            this.subbrokerDetailLayout.setVisibility(0);
        } else {
            this.initRiskNoticeWebView(false);
        }
        return onCreateView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the statement audio player with the fragment; onPause only pauses it, so
        // playback can resume.
        this.statementMusicPanel.releasePlayer();
    }


    @Override
    public void onPause() {
        super.onPause();
        this.statementMusicPanel.pause();
    }
}
