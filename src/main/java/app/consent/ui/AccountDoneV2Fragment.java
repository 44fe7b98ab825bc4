/*
 * Shows the completion screen for one of five account types, opens a satisfaction survey, and
 * slides an advertisement image in and out. onCreate reads the type, open type, BID and multi-type
 * flag from the arguments and derives two labels; onCreateView binds the views; onViewCreated sets
 * the title, the back action and the per-type layout; onActivityCreated opens the survey unless
 * saved state says it was answered or skipped. Submitting a rating of 4 or more leads through
 * requestReview to showPromoBanner, and skipping goes straight to it. The animating flag keeps the
 * two ad animations from overlapping.
 */
package app.consent.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.object.AdContentStore;
import com.belvatra.CALOpen.utils.AdPopupHelper;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.PopupAdStyle;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

public class AccountDoneV2Fragment extends BaseFragment implements View.OnClickListener {

    private ConstraintLayout mainLayout, adLayout;
    private ScrollView othersScroll, stockScroll;
    private RelativeLayout hintLayout;
    private ImageView image01, adImage;
    private TextView titleText, noticeText, adTitle;
    private Button onlineBankButton, customerButton;
    private AdContentStore adContent;
    private String accountType = "", openType = "", openName, categoryName;
    private String bid;
    private boolean hasMultiType = false;
    private boolean surveyDone = false;
    private View rootView;
    /**
     * Set while either ad animation runs and cleared in the animator's end action, so taps or
     * sequence steps during a run are dropped, not queued.
     */
    private boolean animating = false;
    /**
     * With 500 ms and 8 ms the timers tick about every 8 ms, and the width step divisor is 500 / 8
     * = 62 in integer division.
     */
    private int animDuration = 500, animInterval = 8; //動畫間隔時間

    interface EndAction {
        void run();
    }

    /**
     * Slides adImage back to translation 0 while a timer shrinks adTitle from dp_300 toward zero;
     * both wait startDelay ms, since the animator delay and the Handler post use the same value.
     * onFinish leaves the title at dp_5 and the slide's end action hides it.
     */
    private void collapseAd(long startDelay) {
        if (!animating) {
            animating = true;
            // Pixels removed per elapsed tick; for example, if dp_300 resolves to 900 px, the step
            // is 900 / 62 = 14.
            int changeValue = (int) mainActivity.getResources().getDimension(R.dimen.dp_300) / (animDuration / animInterval);
            final CountDownTimer countDownTimer = new CountDownTimer(animDuration, animInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    //依經過時間逐步縮短標題寬度
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) adTitle.getLayoutParams();
                    // Elapsed ticks come from long division, so Math.ceil leaves them whole; with
                    // 900 px and 250 ms elapsed, 250 / 8 = 31 ticks and the width is 900 - 14 * 31
                    // = 466.
                    layoutParams.width = (int) mainActivity.getResources().getDimension(R.dimen.dp_300) - (int) (changeValue * Math.ceil((animDuration - millisUntilFinished) / animInterval));
                    adTitle.setLayoutParams(layoutParams);
                }

                @Override
                public void onFinish() {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) adTitle.getLayoutParams();
                    layoutParams.width = (int) mainActivity.getResources().getDimension(R.dimen.dp_5);
                    adTitle.setLayoutParams(layoutParams);
                }
            };

            adImage.animate().translationX(0)
                    .setDuration(animDuration)
                    .setStartDelay(startDelay)
                    .withEndAction(() -> {
                        animating = false;
                        adTitle.setVisibility(View.INVISIBLE);
                    });

            // The timer is started from a delayed post so the width change begins together with
            // the delayed slide.
            Handler handler = new Handler();
            handler.postDelayed(countDownTimer::start, startDelay);
        }
    }

    /**
     * Mirror of collapseAd: shows the title and grows it from 0 by the same step while adImage
     * slides left by 5.5 times its own width, and onFinish pins the width at dp_300. endAction, if
     * not null, runs after the slide, when animating is already false, so it is free to start the
     * next animation.
     */
    private void expandAd(long startDelay, EndAction endAction) {
        if (!animating) {
            animating = true;
            adTitle.setVisibility(View.VISIBLE);
            int changeValue = (int) mainActivity.getResources().getDimension(R.dimen.dp_300) / (animDuration / animInterval);
            final CountDownTimer countDownTimer = new CountDownTimer(animDuration, animInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    //依經過時間逐步加長標題寬度
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) adTitle.getLayoutParams();
                    layoutParams.width = (int) (changeValue * Math.ceil((animDuration - millisUntilFinished) / animInterval));
                    adTitle.setLayoutParams(layoutParams);
                }

                @Override
                public void onFinish() {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) adTitle.getLayoutParams();
                    layoutParams.width = (int) mainActivity.getResources().getDimension(R.dimen.dp_300);
                    adTitle.setLayoutParams(layoutParams);
                }
            };

            adImage.animate().translationX(-adImage.getWidth() * 5.5f)
                    .setDuration(animDuration)
                    .setStartDelay(startDelay)
                    .withEndAction(() -> {
                        animating = false;
                        if (endAction != null) endAction.run();
                    });

            Handler handler = new Handler();
            handler.postDelayed(countDownTimer::start, startDelay);
        }
    }

    /**
     * For type A only, schedules a popup over mainLayout through AdPopupHelper, and onPause
     * cancels one still pending. The ad slide sequence starts for every type.
     */
    private void showPromoBanner() {
        if (accountType.equals("A")) {
            AdPopupHelper.scheduleShowPopup(3, mainLayout, mainActivity, PopupAdStyle.NORMAL, "https://promo.example/2020/n3-app/message2.jpg", "https://links.example/anniversary_eservice");
        }
        showAdSequence();
    }

    /**
     * Requests a ReviewInfo from the Play in-app review API and launches the review flow with it;
     * when that flow completes, or when the request fails, showPromoBanner runs next.
     */
    private void requestReview() {
        // 產生一個 ReviewManager 物件
        ReviewManager manager = ReviewManagerFactory.create(requireContext());
        // returns a ReviewInfo object
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // 拿到 ReviewInfo 物件
                ReviewInfo reviewInfo = task.getResult();
                // 叫出評分視窗
                Task<Void> flow = manager.launchReviewFlow(mainActivity, reviewInfo);

                flow.addOnCompleteListener(task1 -> showPromoBanner());
            } else {
                showPromoBanner();
            }
        });
    }

    /**
     * Opens the two-button rating dialog built from dialog_rate_v2. Send posts code "50" for types
     * E and C and "60" for the rest, with the type, open type, stored id, phone and name and the
     * rating as text, then sets surveyDone and dismisses. Skip sets surveyDone, dismisses and goes
     * straight to showPromoBanner.
     */
    private void showSatisfactionDialog() {
        mainActivity.logAnalyticsEvent(openName + "_滿意度調查");

        LayoutInflater factory = mainActivity.getLayoutInflater();
        final View dialogView = factory.inflate(R.layout.dialog_rate_v2, null);

        //Rating
        RatingBar ratingBar = dialogView.findViewById(R.id.ratingBar);

        //訊息彈窗實做
        AppDialogs.showCustomViewTwoButtonStyleDialog(mainActivity,
                "線上開戶滿意度",
                dialogView, "送出", "略過",
                (dialog, which) -> {
                    if (accountType.equals("E") || accountType.equals("C")) {
                        submitFullRequest("50", this.accountType, this.openType,
                                store.getSecureString("rate_opening_id"), store.getSecureString("rate_opening_phone"),
                                store.getSecureString("rate_opening_name"), "" + ratingBar.getRating());
                    } else {
                        submitFullRequest("60", this.accountType, this.openType,
                                store.getSecureString("rate_opening_id"), store.getSecureString("rate_opening_phone"),
                                store.getSecureString("rate_opening_name"), "" + ratingBar.getRating());
                    }
                    surveyDone = true;
                    //關閉訊息彈窗
                    dialog.dismiss();

                    // Example: 4 stars leads to the review prompt and then the banner; 3.5 stars
                    // ends the send path here.
                    if (ratingBar.getRating() >= 4.f) {
                        requestReview();
                    }
                },
                (dialog, which) -> {
                    surveyDone = true;
                    //關閉訊息彈窗
                    dialog.dismiss();
                    showPromoBanner();
                }, false, false);
    }

    /**
     * Expands 1.5 s after the call; collapse is requested from the expand end action with a
     * further 5 s delay, so the ad stays open about 5 s before sliding back.
     */
    private void showAdSequence() {
        expandAd(1500, () -> collapseAd(5000));
    }

    /**
     * Type A shows the stock scroll and, when adContent is ready, shows the ad block, loads the
     * image from adContent's current title parsed as a URI, and sets the SignContract title at
     * zero width so expandAd can grow it. Every other type shows the other scroll; I, E and C then
     * hide or reword parts of it, and other codes keep it as laid out.
     */
    private void updateLayoutForType(String type) {
        switch (type) {
            case "A":
                othersScroll.setVisibility(View.GONE);
                stockScroll.setVisibility(View.VISIBLE);

                if (adContent.isReady()) {
                    adLayout.setVisibility(View.VISIBLE);
                    Glide.with(this).load(Uri.parse(adContent.getCurrentTitle())).into(adImage);

                    adTitle.setText(adContent.getTitleByPageId("SignContract"));
                    adTitle.setWidth(0);
                }
                break;
            default:
                othersScroll.setVisibility(View.VISIBLE);
                stockScroll.setVisibility(View.GONE);

                switch (type) {
                    case "I":
                        TextView text2 = rootView.findViewById(R.id.text2);
                        TextView text4 = rootView.findViewById(R.id.text4);
                        text2.setVisibility(View.GONE);
                        image01.setVisibility(View.GONE);
                        text4.setBackgroundResource(R.drawable.rounded_border_green);
                        text4.setTextColor(mainActivity.getResources().getColor(R.color.ctbcsec));
                        break;
                    case "E":
                        image01.setVisibility(View.GONE);
                        hintLayout.setVisibility(View.GONE);
                        noticeText.setVisibility(View.GONE);
                        break;
                    case "C":
                        noticeText.setText("Email內有複委託帳號");
                        break;
                }
                break;
        }
    }

    /**
     * Runs after onViewCreated, so the views bound in onCreateView exist when listeners are set. A
     * saved true stops the survey from reappearing once answered or skipped; a rebuild while it is
     * still open saves false, so it opens again.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            surveyDone = savedInstanceState.getBoolean("surveyDone", false);
        }

        if (!surveyDone) {
            showSatisfactionDialog();
        }

        adImage.setOnClickListener(this);
        onlineBankButton.setOnClickListener(this);
        customerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping the ad toggles it: a shown title collapses it and a hidden one expands it with
        // no follow-up step; either call does nothing while an animation runs.
        switch (v.getId()) {
            case R.id.iv_ad:
                if (adTitle.isShown()) {
                    collapseAd(0);
                } else {
                    expandAd(0, null);
                }
                break;
            case R.id.button_online_bank:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // Opens the bank's account-opening page in a browser with the BID argument
                // appended as the SecCode query value.
                Uri content_url = Uri.parse("https://bank.example/twrbo/zh_tw/onlinecounter_index/dep_service/dep_service_openacct/dep_service_openacct_tw_sec.html?FunType=SEC&SecCode=" + bid);
                intent.setData(content_url);
                startActivity(intent);
                break;
            case R.id.button_ctbc_customer:
                // Information dialog whose only button dismisses it.
                AppDialogs.showOneButtonStyleDialog(mainActivity,
                        "交割帳號",
                        "請至範例銀行全省各分行臨櫃辦理開戶。謝謝。",
                        "確定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //關閉訊息彈窗
                                dialog.dismiss();
                            }
                        }, true, false);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shared AdContentStore instance; its ready state decides whether type A shows the ad.
        adContent = AdContentStore.INSTANCE;
        if (getArguments() != null) {
            accountType = getArguments().getString("ACCOUNT_TYPE");
            openType = getArguments().getString("openType");
            bid = getArguments().getString("BID");
            hasMultiType = getArguments().getBoolean("HasMultiType");
        }

        // openName prefixes the analytics events and categoryName fills the screen title; type A
        // takes the combined label when HasMultiType is set.
        switch (accountType) {
            //證券
            case "A":
                categoryName = openName = hasMultiType ? "證券及複委託" : "證券";
                break;
            //期貨
            case "F":
                categoryName = openName = "期貨";
                break;
            //投顧
            case "I":
                openName = "投顧";
                categoryName = "投顧會員";
                break;
            //複委託
            case "C":
                openName = "複委託加開";
                categoryName = "複委託";
                break;
            //借券加開
            case "E":
                openName = "借券加開";
                categoryName = "有價證券借貸";
                break;
        }

        mainActivity.logAnalyticsEvent(openName + "_完成開戶");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setTitle("完成申請 / 後續流程");
        
        // The toolbar title switched here is restored in onDestroy, and the back area taken in
        // onViewCreated is handed back by bindBackClick in onDestroyView.
        mainActivity.showLineView();
        mainActivity.commitFragments();
        mainActivity.setToolbarTitle("離開");

        rootView = inflater.inflate(R.layout.fragment_open_account_finish_v2, container, false);

        mainLayout = rootView.findViewById(R.id.main_layout);
        othersScroll = rootView.findViewById(R.id.layout_others);
        stockScroll = rootView.findViewById(R.id.layout_stock);
        hintLayout = rootView.findViewById(R.id.finish_hint_layout);
        image01 = rootView.findViewById(R.id.image_01);
        titleText = rootView.findViewById(R.id.textView01);
        noticeText = rootView.findViewById(R.id.text9);
        onlineBankButton = rootView.findViewById(R.id.button_online_bank);
        customerButton = rootView.findViewById(R.id.button_ctbc_customer);

        // Glide loads the finish drawable into image_ok, which is looked up only here.
        Glide.with(mainActivity).load(R.drawable.open_account_finish).into((ImageView) rootView.findViewById(R.id.image_ok));

        adLayout = rootView.findViewById(R.id.rl_ad);
        adImage = rootView.findViewById(R.id.iv_ad);
        adTitle = rootView.findViewById(R.id.tv_title);

        return rootView;
    }

    @Override
    public void onDestroy() {
        mainActivity.setToolbarTitle("返回");

        // Blanks the survey's applicant keys so later reads do not see this applicant's values.
        // Kept across a configuration change, where the survey is shown again.
        if (!mainActivity.isChangingConfigurations()) {
            store.putSecureString("rate_opening_id", "");
            store.putSecureString("rate_opening_name", "");
            store.putSecureString("rate_opening_phone", "");
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mainActivity.bindBackClick();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a popup scheduled by showPromoBanner so it does not appear while the screen is
        // paused.
        AdPopupHelper.cancelScheduledPopup();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stays false while the survey dialog is open, since only its buttons set it.
        outState.putBoolean("surveyDone", surveyDone);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleText.setText("恭喜您已完成\n" + categoryName + "線上開戶申請");

        mainActivity.getBackLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type A returns to the root and F, I, E and C go back one step; any other code
                // leaves the back area doing nothing.
                switch (accountType) {
                    case "A":
                        mainActivity.navigateToRoot();
                        break;
                    case "F":
                    case "I":
                    case "E":
                    case "C":
                        AccountDoneV2Fragment.this.navigateBack();
                        break;
                }
            }
        });

        updateLayoutForType(accountType);
    }
}
