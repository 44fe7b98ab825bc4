/*
 * Lets the user view and change e-statement subscriptions for each of their accounts, picked from
 * a looping card pager. Choosing a card sets selectedAccountId and calls loadSubscriptionStatus,
 * which fetches the account detail. applySubscriptionStatus then copies it into shared fields
 * (isSubscribed, subscribedEmail, subscriptTypeName, statementText, initialOrderDate) and the
 * controls, and refreshSubscriptionUi rewires the confirm button from them. Submitting needs the
 * statement page's HTML, which a JavaScript bridge captures into statementHtml after the WebView
 * loads. The request runs in two steps: CertApplyTask signs that HTML, then submitSubscription
 * sends the request and opens the finish screen.
 */
package app.consent.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.object.UserInfo;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.CustomWebView;
import com.belvatra.CALOpen.utils.DateUtils;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.belvatra.CALOpen.widget.LoopingCirclePageIndicator;
import com.belvatra.CALOpen.widget.ProgressPercentDialog;
import com.belvatra.CALOpen.widget.ValueProvider;
import com.belvatra.CALOpen.widget.ViewLoaderWidget;

import app.account.task.AccountApplyTask2;
import app.account.task.AccountDetailTask;
import app.account.task.BaseApiTask;
import app.account.task.CertApplyTask;
import app.account.task.CertApplyTask2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SubscriptStatementFragment extends BaseFragment {

    private ProgressPercentDialog loadingDialog;
    private ViewLoaderWidget webViewLoader;
    private String statementText;
    private RelativeLayout progressLayout;
    private LinearLayout progressBar;
    private UserGroup userGroup;
    private List<UserInfo> userInfoList;
    private UserInfo selectedUserInfo;
    private String selectedAccountId = "";

    private ViewPager viewPager;
    private ArrayList<View> pageViews;
    private AccountPagerAdapter pagerAdapter;
    /**
     * How many times the account card list is repeated, so the looping pager has at least five
     * pages when there are several accounts; for example, 2 accounts give ceil(5/2)=3, so there
     * are 6 pages.
     */
    private int pageRepeatCount = 1;

    private ToggleButton subscribeSwitch;
    private Button confirmButton;
    private EditText emailEditText;
    private CheckBox agreeCheckBox;
    private CustomWebView webView;
    private TextView contentText;
    private RelativeLayout subscriptLayout;
    /**
     * Holds the last order time as reformatted by loadSubscriptionStatus, or empty when none could
     * be read; it is sent with the apply request.
     */
    private String initialOrderDate = "";
    private boolean isSubscribed = false;
    private String subscribedEmail = "";
    private String subscriptTypeName;

    /**
     * Message 0 shows the blocking progress overlay and message 1 hides it; every path through
     * loadSubscriptionStatus ends by sending 1.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    progressLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    progressLayout.setVisibility(View.GONE);
                    break;
            }
            // Returning false lets Handler's own handleMessage run too, and the base Handler's
            // version does nothing.
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userGroup = UserGroup.getInstance();
        pageViews = new ArrayList<>();
        mainActivity.logAnalyticsEvent("電子對帳單");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setTitle("電子對帳單");
        mainActivity.setToolbarMode(MainActivity.ToolbarMode.CallService);
        mainActivity.showLineView();

        View rootView = inflater.inflate(R.layout.fragment_subscript_statement, container, false);
        viewPager = rootView.findViewById(R.id.viewPager);
        subscribeSwitch = rootView.findViewById(R.id.switch_subscript);
        confirmButton = rootView.findViewById(R.id.button_confirm);
        emailEditText = rootView.findViewById(R.id.emailEditText);
        agreeCheckBox = rootView.findViewById(R.id.checkbox_agree);
        webView = rootView.findViewById(R.id.webview);
        contentText = rootView.findViewById(R.id.content_wall);
        subscriptLayout = rootView.findViewById(R.id.subscript_layout);

        LoopingCirclePageIndicator circlePageIndicator = rootView.findViewById(R.id.circlePageIndicator);
        progressLayout = rootView.findViewById(R.id.progress_bar_layout);
        progressBar = rootView.findViewById(R.id.layout_progressBar);

        // Consuming every touch on the overlay stops taps from reaching the controls beneath it
        // while a load is running.
        progressLayout.setOnTouchListener((v, event) -> {
            return true;
        });

        webViewLoader = new ViewLoaderWidget(mainActivity, "file:///android_asset/statement.html", rootView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                // Passes the page body's HTML to the HTMLOUT bridge, which stores it in
                // statementHtml; applySubscriptStatusRequest refuses to go on while that is empty.
                view.loadUrl("javascript:window.HTMLOUT.showHTML(document.getElementsByTagName('body')[0].innerHTML);");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                webViewLoader.getGestureDetector().onTouchEvent(event);
                // Returning false lets the WebView still handle the touch after the gesture
                // detector has seen it.
                return false;
            }
        });
        webView.addJavascriptInterface(new HtmlOutputBridge(), "HTMLOUT");

        pageViews.clear();

        userInfoList = userGroup.getUsersByType("S");
        // Securities accounts come first and then the distinct rep accounts; the pager positions
        // are mapped back into this combined list by index.
        userInfoList.addAll(userGroup.getDistinctRepUsers());
        int userCount = userInfoList.size();

        if (userCount > 1)
            pageRepeatCount = (int) Math.ceil(5f / (float) userCount);

        for (int u = 0; u < pageRepeatCount * userCount; u++) {
            int pos = u % userCount;
            // Only the first pass sets it, so the first account in the list is the default
            // selection for the initial load.
            if (TextUtils.isEmpty(selectedAccountId))
                selectedAccountId = userInfoList.get(pos).accountId;

            View innerView = inflater.inflate(R.layout.bank_statement_account_view, null);
            TextView accountText = innerView.findViewById(R.id.ids);
            TextView accountTypeText = innerView.findViewById(R.id.type_text);
            ImageView accountIcon = innerView.findViewById(R.id.type_img);

            String showAccountId = "";
            if (userInfoList.get(pos).userType.equals("S")) {
                innerView.setBackgroundResource(R.drawable.cardview_s);
                accountTypeText.setText("證");
                accountTypeText.setTextColor(Color.parseColor("#D4EEEF"));
                accountIcon.setImageResource(R.drawable.circle_s);
                showAccountId = userInfoList.get(pos).accountId;
            } else {
                accountTypeText.setText("複");
                accountTypeText.setTextColor(Color.WHITE);
                innerView.setBackgroundResource(R.drawable.cardview_g);
                accountIcon.setImageResource(R.drawable.circle_g);

                // Non-securities cards show the branch, a dash, and the account id with the branch
                // removed, cut by one character when longer than 7; for example, branch 900 and id
                // 90012345678 leave 12345678, which is cut to 900-1234567.
                String accountShow = (userInfoList.get(pos).accountId.replace(userInfoList.get(pos).branchId, ""));
                if (accountShow.length() > 7)
                    accountShow = accountShow.substring(0, accountShow.length() - 1);
                showAccountId = userInfoList.get(pos).branchId + "-" + accountShow;
            }

            accountText.setText(showAccountId);
            pageViews.add(innerView);
        }

        pagerAdapter = new AccountPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);

        if (pageViews.size() > 2)
            viewPager.setCurrentItem(pageViews.size() * 50);

        int horizontalPaddingMargin = (int) getResources().getDimension(R.dimen.dp_20);
        viewPager.setClipToPadding(false);
        // Padding with clipToPadding off keeps parts of the neighbouring cards visible beside the
        // current one.
        viewPager.setPadding(horizontalPaddingMargin, 0, horizontalPaddingMargin, 0);
        int pageMargin = (int) getResources().getDimension(R.dimen.dp_10);
        viewPager.setPageMargin(pageMargin);

        circlePageIndicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {
                View pagerView = pageViews.get(position % pageViews.size());
                // Because the page count is a multiple of the account count, both modulo lookups
                // reach the same account; for example, with 6 pages and 3 accounts, position 304
                // is page 4 and account 1.
                selectedAccountId = userInfoList.get(position % userInfoList.size()).accountId;
                loadSubscriptionStatus();
                TextView accountTypeText = pagerView.findViewById(R.id.type_text);
                // The analytics event is chosen from the card's type label, not from the user
                // record.
                if (accountTypeText.getText().toString().equals("證"))
                    mainActivity.logAnalyticsEvent("證券_電子對帳單");
                else if (accountTypeText.getText().toString().equals("複"))
                    mainActivity.logAnalyticsEvent("複委託_電子對帳單");
            }
        });

        subscribeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshSubscriptionUi();
                navigateBack();

                // Switching off an active subscription puts back the subscribed address and locks
                // the field, because cancelling does not take a new address.
                if (!isChecked && isSubscribed) {
                    emailEditText.setText(subscribedEmail);
                    emailEditText.setEnabled(false);
                } else
                    emailEditText.setEnabled(true);
            }
        });
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The confirm button follows the agreement checkbox, so a subscribe request cannot
                // be sent without agreeing.
                setConfirmEnabled(isChecked);
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs the first status load for the default account once the views and selectedAccountId
        // exist.
        loadSubscriptionStatus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending overlay messages so none reaches progressLayout after the view has been
        // destroyed.
        uiHandler.removeCallbacksAndMessages(null);
    }

    private void setConfirmEnabled(boolean enabled) {
        confirmButton.setEnabled(enabled);
        if (enabled)
            confirmButton.setBackgroundResource(R.drawable.blue_button_style);
        else
            confirmButton.setBackgroundResource(R.drawable.button_gray_bg);
    }

    /**
     * Chooses one of three button states from the switch and isSubscribed. Switch on means
     * subscribe or change, with the form shown and the button gated by agreement. Switch off with
     * an active subscription means cancel, with the button always enabled. Switch off with no
     * subscription hides the button but keeps its space.
     */
    private void refreshSubscriptionUi() {
        if (subscribeSwitch.isChecked()) {
            confirmButton.setText("申請訂閱/變更");
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String message = null;

                    if(!CommonHelper.isValidEmail(emailEditText.getText().toString().trim()))
                        message = "請輸入正確的E-Mail信箱";
                    else if (emailEditText.getText().toString().trim().equals(subscribedEmail.trim()) && isSubscribed)
                        message = "此E-Mail信箱已訂閱";

                    if (message != null) {
                        ToastUtils.showToast(mainActivity, message);
                        return;
                    }

                    AppDialogs.showTwoButtonDialog(mainActivity, "確認訊息", "請確認是否訂閱/變更" + subscriptTypeName + "電子對帳單？",
                            "確認", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            applySubscriptStatusRequest(true);
                        }
                    }, null, false, false);
                }
            });
            subscriptLayout.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            if (!agreeCheckBox.isChecked())
                setConfirmEnabled(false);
        } else if (isSubscribed && !subscribeSwitch.isChecked()) {
            confirmButton.setText("取消訂閱");
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppDialogs.showTwoButtonDialog(mainActivity, "確認訊息", "請確認是否取消訂閱" + subscriptTypeName + "電子對帳單？",
                            "確認", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            applySubscriptStatusRequest(false);
                        }
                    }, null, false, false);
                }
            });
            subscriptLayout.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
            setConfirmEnabled(true);
        } else if (!isSubscribed) {
            subscriptLayout.setVisibility(View.GONE);
            confirmButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the overlay and resolves selectedAccountId to a user. When none is found it only hides
     * the overlay and shows an error. Otherwise AccountDetailTask fetches the detail, and a usable
     * result goes to applySubscriptionStatus, which hides the overlay itself.
     */
    private void loadSubscriptionStatus() {
        uiHandler.sendEmptyMessage(0);
        selectedUserInfo = userGroup.findUserByCode(selectedAccountId);
        if (selectedUserInfo != null) {
            new AccountDetailTask(mainActivity, new BaseApiTask.TaskCallback() {
                @Override
                public void onSuccess(Object data) {
                    String isOrder = "";
                    String enableOrder = "";
                    String billName = "";
                    String email = "";

                    try {
                        // JSONObject.getString throws on a missing key, so the keys are read in a
                        // fixed order and any that come before the failing one keep their values.
                        JSONObject jsonObject = new JSONObject((String) data);
                        JSONObject detailData = jsonObject.getJSONObject("Data");
                        email = detailData.getString("Email");
                        billName = detailData.getString("Billname");
                        isOrder = detailData.getString("IsOrder");
                        enableOrder = detailData.getString("EnableOrder");
                        initialOrderDate = detailData.getString("InitialOrderTime");
                        // Converts the server's date-time form into a bare year-month-day string
                        // for the apply request.
                        initialOrderDate = DateUtils.reformatDate(initialOrderDate, "yyyy/MM/dd HH:mm:ss", "yyyyMMdd");
                    } catch (Exception ex) {
                        // An empty InitialOrderTime (no order yet) keeps the fields read before it
                        // and clears the date. A status without them is not applied; the action is
                        // hidden and an error shown
                        initialOrderDate = "";
                        if (TextUtils.isEmpty(enableOrder)) {
                            confirmButton.setVisibility(View.INVISIBLE);
                            uiHandler.sendEmptyMessage(1);
                            AppDialogs.showOneButtonStyleDialog(mainActivity, "錯誤訊息",
                                    "很抱歉，訂閱狀態讀取失敗，請再試一次。如需協助請洽客服，謝謝。",
                                    "確認", null, true, true);
                            return;
                        }
                    }
                    // IsOrder "Y" is the only value treated as subscribed; EnableOrder is passed
                    // on as text and checked in applySubscriptionStatus.
                    applySubscriptionStatus(email, isOrder.equals("Y"), enableOrder, billName);
                }

                @Override
                public void onFailure(Object errorCode) {
                    // Hidden before the type check, so a non-String error still clears the overlay
                    // even though no dialog is shown.
                    uiHandler.sendEmptyMessage(1);
                    if (errorCode instanceof String) {
                        String cMessage = (String) errorCode;
                        // A session-timeout code gets a fixed message, and dismissing that dialog
                        // logs the user out; any other error returns to the root screen.
                        if (CommonHelper.isFlt0007(cMessage))
                            cMessage = "登入逾時，請重新登入";
                        AppDialogs.showOneButtonDialog(mainActivity, "錯誤訊息", cMessage, "確認", (dialog, which) -> {
                                    dialog.dismiss();
                                    if (CommonHelper.isFlt0007(String.valueOf(errorCode)))
                                        mainActivity.logout();
                                    else
                                        mainActivity.navigateToRoot();
                                }, true, true);
                    }
                }
            }, selectedUserInfo).execute();
        } else {
            uiHandler.sendEmptyMessage(1);
            AppDialogs.showOneButtonStyleDialog(mainActivity, "錯誤訊息",
                    "很抱歉，訂閱狀態讀取失敗，請再試一次。如需協助請洽客服，謝謝。",
                    "確認", null, true, true);
        }
    }

    /**
     * Sets isSubscribed and subscribedEmail before setChecked, because the switch listener reads
     * them. CompoundButton calls that listener only when the checked state changes, so
     * refreshSubscriptionUi is also called at the end to cover an unchanged switch. Unchecking the
     * agreement disables confirm through its listener.
     */
    private void applySubscriptionStatus(String email, boolean isOrder,
                                         String enableOrder, String billName) {

        isSubscribed = isOrder;

        subscribedEmail = email;

        subscribeSwitch.setChecked(isOrder);

        emailEditText.setText(subscribedEmail);

        agreeCheckBox.setChecked(false);

        if (selectedUserInfo.userType.equals("S")) {
            if (TextUtils.isEmpty(billName))
                billName = "證券月對帳單<br>五千萬證券月對帳單";
            subscriptTypeName = "證券";
        } else if (selectedUserInfo.userType.equals("R")) {
            if (TextUtils.isEmpty(billName))
                billName = "複委託月對帳單<br>複委託五千萬證券月對帳單<br>複委託客戶買賣報告書";
            subscriptTypeName = "複委託";
        }
        contentText.setText(Html.fromHtml(billName));
        statementText = billName;

        // Any EnableOrder value other than Y or N leaves both controls as they were.
        if (enableOrder.equals("Y")) {
            agreeCheckBox.setEnabled(true);
            subscribeSwitch.setEnabled(true);
        } else if (enableOrder.equals("N")) {
            agreeCheckBox.setEnabled(false);
            subscribeSwitch.setEnabled(false);
        }

        // The statement page is loaded only the first time; for later accounts it is just scrolled
        // to the top, so statementHtml keeps its captured value.
        if (TextUtils.isEmpty(webView.getUrl()))
            webView.loadUrl("file:///android_asset/statement.html");
        else
            webView.scrollTo(0, 0);

        refreshSubscriptionUi();

        uiHandler.sendEmptyMessage(1);
    }

    /**
     * Needs the captured statement HTML. The progress dialog counts two steps, signing and then
     * submitting. The HTML is sent to CertApplyTask with newlines removed, and each step's success
     * advances the dialog by one.
     */
    private void applySubscriptStatusRequest(final boolean isSubscript) {
        if (!TextUtils.isEmpty(statementHtml)) {
            loadingDialog = new ProgressPercentDialog(mainActivity);
            loadingDialog.setMessage(isSubscript ? "訂閱中" : "取消訂閱中");
            loadingDialog.setTotal(2);
            loadingDialog.show();

            new CertApplyTask(app, mainActivity, new CertApplyTask2.ApplyCallback() {
                @Override
                public void onSuccess(String userAccountId, String orderId) {
                    loadingDialog.advance();
                    submitSubscription(isSubscript);
                }

                @Override
                public void onFailure(String errorMessage) {
                    loadingDialog.dismiss();
                    ToastUtils.showToast(mainActivity, errorMessage);
                }
            }, false, false).execute(userGroup.getGroupName(), statementHtml.replaceAll("\n", ""));
        } else {
            ToastUtils.showToast(mainActivity, "簽章失敗");
        }
    }

    /**
     * Sends the subscribe or cancel request with the trimmed email, statementText and
     * initialOrderDate. On success it opens the finish screen with the isSubscript and
     * subscriptType keys that SubscriptFinishFragment reads. On failure it shows the server
     * message, or a generic message for that action when the message is empty.
     */
    private void submitSubscription(final boolean isSubscriptin) {
        new AccountApplyTask2(mainActivity, new BaseApiTask.TaskCallback() {
            @Override
            public void onSuccess(Object data) {
                loadingDialog.advance();

                Bundle args = new Bundle();
                args.putBoolean("isSubscript", isSubscriptin);
                args.putString("subscriptType", subscriptTypeName);
                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(),
                        FragmentNavigator.Screen.SubscriptStatementFinish, args);
            }

            @Override
            public void onFailure(Object errorCode) {
                loadingDialog.dismiss();
                String cMessage = (String) errorCode;
                if (!TextUtils.isEmpty(cMessage)) {
                    ToastUtils.showToast(mainActivity, cMessage);
                } else {
                    if (isSubscriptin)
                        ToastUtils.showToast(mainActivity, "訂閱失敗");
                    else
                        ToastUtils.showToast(mainActivity, "取消訂閱失敗");
                }
            }
        }, selectedUserInfo, isSubscriptin, emailEditText.getText().toString().trim(),
                statementText, initialOrderDate).execute();
    }

    /**
     * Written from the WebView's JavaScript bridge each time the statement page finishes loading.
     */
    private String statementHtml;

    private class HtmlOutputBridge {
        @JavascriptInterface
        public void showHTML(String html) {
            statementHtml = html;
        }
    }

    /**
     * Serves the repeated card views by position modulo the list size, so every looping position
     * maps onto one of the inflated cards.
     */
    private class AccountPagerAdapter extends PagerAdapter implements ValueProvider {

        private ArrayList<View> views;

        public AccountPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public int getValue() {
            // Reports the number of distinct accounts by undoing the repetition; for example, 6
            // pages with pageRepeatCount 3 give 2.
            return views.size() / pageRepeatCount;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public int getCount() {
            if (views.size() > 2)
                return Integer.MAX_VALUE;
            else
                return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same View can be requested for another position while still attached, so it is
            // detached from its current ViewPager before being added again.
            if ((views.get(position % views.size())).getParent() != null) {
                ViewPager containerView = (ViewPager) (views.get(position % views.size())).getParent();
                containerView.removeView(views.get(position % views.size()));
            }

            container.addView(views.get(position % views.size()), 0);
            return views.get(position % views.size());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }
    }
}
