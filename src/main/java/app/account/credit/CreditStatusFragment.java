/*
 * Shows a credit-eligibility checklist for the current user group. It takes a JSON credit-info
 * reply from the "userCreditInfoJSON" argument or from CreditInfoQueryTask. parseCreditInfo turns
 * the reply into the flag and value fields, and then a chain of Handler messages spaced 250 ms
 * apart paints each check mark, shortfall text and button state in turn. The action buttons check
 * the nationality choice and reconcile the MODEL_CREDIT_DATA record stored under the group name
 * with the chosen request type. They then navigate on with a Bundle built from the parsed fields.
 * Pull-to-refresh fetches again, and it is enabled only while the scroll view sits at its top.
 */
package app.account.credit;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvatra.CALOpen.DBTool.BaseModel;
import com.belvatra.CALOpen.DBTool.models.MODEL_CREDIT_DATA;
import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.gson.Gson_CreditInfo;
import com.belvatra.CALOpen.gson.Gson_CreditInfo_Row;
import com.belvatra.CALOpen.gson.Gson_CreditInfos;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.utils.AnimationHelper;
import com.belvatra.CALOpen.utils.AppDialogs;
import com.belvatra.CALOpen.utils.HintDialogUtil;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.google.gson.Gson;

import app.account.task.BaseApiTask;
import app.account.task.CreditInfoQueryTask;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class CreditStatusFragment extends BaseFragment {


    private RelativeLayout nationalityLayout;
    private LinearLayout availableLayout;
    private View availableLineLayout;
    private ScrollView scrollView;
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;
    private ViewTreeObserver scrollObserver;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Target height for AnimationHelper.expand of availableLayout. It stays 0 until the post
     * runnable in onCreateView measures it after the first layout pass.
     */
    private int availableLayoutHeight;
    /**
     * Same role as availableLayoutHeight, for the nationality row, which is collapsed whenever any
     * needs flag is set.
     */
    private int nationalityLayoutHeight = 0;

    private ImageView processingImage;
    private ImageView availableImage;
    private ImageView twentyImage;
    private ImageView threeMonthImage;
    private ImageView tenTimesImage;
    private ImageView amountImage;
    private ImageView notOnlineOpenImage;
    private ImageView informationImage;

    private TextView tenTimesText;
    private TextView amountText;
    private TextView notOnlineOpenText;

    private Button newCreditButton;
    private Button extendCreditButton;
    private Button modifyCreditButton;
    private Button additionalButton;

    private RadioGroup nationalityGroup;

    /**
     * Local record refilled by dbHelper.searchByID. fields[0] holds the group name and fields[1]
     * the request type code "0", "1" or "2". A non-empty fields[2] with a matching type makes
     * confirmRequestType offer to continue or restart.
     */
    private MODEL_CREDIT_DATA creditData;
    private UserGroup userGroup;
    /**
     * Reply handed in by the caller. onActivityCreated uses it once and then blanks it, so a later
     * onActivityCreated call fetches fresh data instead of reusing it.
     */
    private String userCreditInfoJson;

    /**
     * True when the chosen row has a CreditNo, and passed on as "isAlreadyHaveCreditAC".
     */
    private boolean isAlreadyHaveCreditAccount = false;

    /**
     * The three needs flags are set only inside the selectCreditRow loop. Any of them turns the
     * processing mark to "no", shows additionalButton and picks openType in buildOpenArguments.
     */
    private boolean needsNewOpen;
    private boolean needsReNew;
    private boolean needsQuota;

    /**
     * Each of these flags is true when the chosen row holds "1" in the matching field.
     * parseCreditInfo sets them, and the handler cases read them.
     */
    private boolean hasCreditAccount;
    private boolean lessThanThreeMonths;
    private boolean lessThanTwenty;
    private boolean canNewOpen;
    private boolean canReNew;
    private boolean canModify;
    private boolean isOnlineOpen;

    /**
     * Kept as strings and parsed only in handler cases 6 and 5. parseCreditInfo stores "0" when
     * the row value is empty.
     */
    private String amount;
    private String bsCount;
    /**
     * Parsed in buildOpenArguments, which falls back to 0 when parsing fails.
     */
    private String posValue;
    /**
     * Either "Bid-CreditNo" or "Bid-Aid" of the chosen row.
     */
    private String appointCreditAccount;

    /**
     * One "Bid-Aid" entry per reply row, in sorted order. It is rebuilt on every parse and passed
     * on in the bundle.
     */
    private ArrayList<String> accountList;

    /**
     * confirmRequestType maps NEW, RENEW and MODIFY to the stored type codes "0", "1" and "2".
     */
    public enum RequestType {
        NEW,
        RENEW,
        MODIFY
    }

    /**
     * Fetches without a progress dialog, because the swipe spinner already shows activity. Both
     * task callbacks stop the spinner.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            swipeRefreshLayout.setRefreshing(true);
            fetchCreditInfo(false);
        }
    };

    /**
     * Runs the display steps on the looper of the thread that builds the fragment. Code 8 clears
     * the marks and 0 sets the buttons. Code 1 starts a chain that goes 2→3→4→5→6→7, or skips
     * straight to 3 when a needs flag is set. Code 9 shows question marks after a failure.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Each button is enabled only when its matching can-flag came back as "1".
                    if (canNewOpen)
                        setButtonState(newCreditButton, true);
                    else
                        setButtonState(newCreditButton, false);

                    if (canReNew)
                        setButtonState(extendCreditButton, true);
                    else
                        setButtonState(extendCreditButton, false);

                    if (canModify)
                        setButtonState(modifyCreditButton, true);
                    else
                        setButtonState(modifyCreditButton, false);
                    break;

                case 1:
                    // When any needs flag is set, the chain jumps to step 3. availableImage then
                    // keeps the empty drawable that step 8 left.
                    if (needsNewOpen || needsReNew || needsQuota) {
                        processingImage.setImageResource(R.drawable.no);

                        AnimationHelper.expand(additionalButton, (int) getResources().getDimension(R.dimen.dp_50));
                        AnimationHelper.collapse(nationalityLayout);
                        AnimationHelper.collapse(availableLayout);

                        availableLineLayout.setVisibility(View.GONE);

                        messageHandler.sendEmptyMessageDelayed(3, 250);

                    } else {
                        processingImage.setImageResource(R.drawable.ok);

                        AnimationHelper.collapse(additionalButton);
                        AnimationHelper.expand(nationalityLayout, nationalityLayoutHeight);
                        AnimationHelper.expand(availableLayout, availableLayoutHeight);
                        availableLineLayout.setVisibility(View.VISIBLE);

                        messageHandler.sendEmptyMessageDelayed(2, 250);
                    }

                    // This check runs after both branches above, so canNewOpen alone decides
                    // whether the available row ends expanded. For example, with no needs flags
                    // and canNewOpen false, the row is expanded and then collapsed within this
                    // same message.
                    if (canNewOpen) {
                        AnimationHelper.expand(availableLayout, availableLayoutHeight);
                        availableLineLayout.setVisibility(View.VISIBLE);
                    } else {
                        AnimationHelper.collapse(availableLayout);
                        availableLineLayout.setVisibility(View.GONE);
                    }

                    break;

                case 2:
                    // The mark is "ok" only when the user has no credit account yet.
                    if (!hasCreditAccount)
                        availableImage.setImageResource(R.drawable.ok);
                    else
                        availableImage.setImageResource(R.drawable.no);

                    messageHandler.sendEmptyMessageDelayed(3, 250);

                    break;

                case 3:
                    if (lessThanTwenty)
                        twentyImage.setImageResource(R.drawable.no);
                    else
                        twentyImage.setImageResource(R.drawable.ok);

                    messageHandler.sendEmptyMessageDelayed(4, 250);

                    break;

                case 4:
                    if (!lessThanThreeMonths) {
                        threeMonthImage.setImageResource(R.drawable.ok);
                    } else {
                        threeMonthImage.setImageResource(R.drawable.no);
                    }

                    messageHandler.sendEmptyMessageDelayed(5, 250);

                    break;

                case 5:
                    // The trade count parsed from bsCount. parseCreditInfo swaps an empty value
                    // for "0".
                    int tenTimes = Integer.valueOf(bsCount);

                    // For renew, modify or any needs case, the count is not judged: a red "--"
                    // replaces the mark.
                    if (canReNew || canModify || needsReNew || needsQuota) {
                        tenTimesImage.setVisibility(View.GONE);
                        tenTimesText.setVisibility(View.VISIBLE);
                        tenTimesText.setText("--");
                        tenTimesText.setTextColor(mainActivity.getResources().getColor(R.color.red));
                    } else {

                        if (tenTimes >= 10) {
                            tenTimesImage.setVisibility(View.VISIBLE);
                            tenTimesImage.setImageResource(R.drawable.ok);
                            tenTimesText.setVisibility(View.GONE);
                        } else {
                            tenTimesImage.setVisibility(View.GONE);
                            tenTimesText.setVisibility(View.VISIBLE);

                            // Shortfall to the threshold of 10. For example, bsCount "7" gives a
                            // gap of 3, shown in red between the two characters of the label.
                            int gap = 10 - tenTimes;

                            tenTimesText.setText("差" + gap + "筆");
                            tenTimesText.setTextColor(Color.RED);
                        }
                    }

                    messageHandler.sendEmptyMessageDelayed(6, 250);

                    break;

                case 6:
                    // Cuts off the fractional part. For "123456.78", lastIndexOf returns 6, so
                    // "123456" is parsed. A string without a dot is parsed whole.
                    int length = amount.lastIndexOf(".") > 0 ? amount.lastIndexOf(".") : amount.length();
                    int subAmount = Integer.valueOf(amount.substring(0, length));

                    if (canReNew || canModify || needsReNew || needsQuota) {
                        amountImage.setVisibility(View.GONE);
                        amountText.setVisibility(View.VISIBLE);
                        amountText.setText("--");
                        amountText.setTextColor(mainActivity.getResources().getColor(R.color.red));
                    } else {
                        // Shortfall to 250000. For example, 180000 gives 70000, which the "#,###"
                        // format renders as "70,000". A gap of 0 or less counts as met.
                        int gap = 250000 - subAmount;

                        if (gap <= 0) {
                            amountImage.setVisibility(View.VISIBLE);
                            amountImage.setImageResource(R.drawable.ok);
                            amountText.setVisibility(View.GONE);
                        } else {
                            DecimalFormat dFormat = new DecimalFormat("#,###");

                            String dGap = dFormat.format(gap);

                            amountImage.setVisibility(View.GONE);
                            amountText.setVisibility(View.VISIBLE);
                            amountText.setText("差" + dGap + "元");
                            amountText.setTextColor(Color.RED);
                        }
                    }

                    // Step 7 does nothing, so the chain ends here.
                    messageHandler.sendEmptyMessageDelayed(7, 250);

                    break;

                case 7:
                    break;

                case 8:
                    // Resets every mark before a new result is painted. The amount, ten-times and
                    // online images become INVISIBLE rather than GONE, so their space in the rows
                    // stays.
                    processingImage.setImageDrawable(null);
                    availableImage.setImageDrawable(null);
                    twentyImage.setImageDrawable(null);
                    threeMonthImage.setImageDrawable(null);
                    amountImage.setVisibility(View.INVISIBLE);
                    tenTimesImage.setVisibility(View.INVISIBLE);
                    notOnlineOpenImage.setVisibility(View.INVISIBLE);
                    amountText.setVisibility(View.GONE);
                    tenTimesText.setVisibility(View.GONE);
                    notOnlineOpenText.setVisibility(View.GONE);

                    break;

                case 9:
                    // Failure state: every mark becomes a question mark and the shortfall texts
                    // are hidden. additionalButton is hidden because the needs flags cannot be
                    // trusted.
                    processingImage.setImageResource(R.drawable.question_mark);
                    availableImage.setImageResource(R.drawable.question_mark);
                    twentyImage.setImageResource(R.drawable.question_mark);
                    threeMonthImage.setImageResource(R.drawable.question_mark);
                    amountImage.setImageResource(R.drawable.question_mark);
                    tenTimesImage.setImageResource(R.drawable.question_mark);
                    notOnlineOpenImage.setImageResource(R.drawable.question_mark);

                    amountImage.setVisibility(View.VISIBLE);
                    tenTimesImage.setVisibility(View.VISIBLE);
                    notOnlineOpenImage.setVisibility(View.VISIBLE);
                    amountText.setVisibility(View.GONE);
                    tenTimesText.setVisibility(View.GONE);
                    notOnlineOpenText.setVisibility(View.GONE);

                    additionalButton.setVisibility(View.GONE);

                    break;

            }
            // Returning true marks the message as handled, so the Handler does not pass it on to
            // handleMessage.
            return true;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loads the stored credit record for this user group before any button can act on it.
        userGroup = UserGroup.getInstance();
        accountList = new ArrayList<>();

        creditData = new MODEL_CREDIT_DATA();
        dbHelper.searchByID(creditData, userGroup.getGroupName());

        if (getArguments() != null)
            userCreditInfoJson = getArguments().getString("userCreditInfoJSON");

        // Logs the analytics event for opening this screen.
        mainActivity.logAnalyticsEvent("信用三合一_資格確認");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Sets the toolbar mode and title before the layout is inflated.
        mainActivity.setToolbarMode(MainActivity.ToolbarMode.CallService);
        mainActivity.showLineView();
        setTitle("信用資格確認");

        View v = inflater.inflate(R.layout.fragment_open_credit_account_status, container, false);

        nationalityLayout = v.findViewById(R.id.nationality_layout);
        availableLayout = v.findViewById(R.id.available_layout);
        availableLineLayout = v.findViewById(R.id.available_line_layout);
        scrollView = v.findViewById(R.id.scrollView);

        processingImage = v.findViewById(R.id.processing_img);
        availableImage = v.findViewById(R.id.available_img);
        twentyImage = v.findViewById(R.id.twenty_img);
        threeMonthImage = v.findViewById(R.id.three_month_img);
        tenTimesImage = v.findViewById(R.id.ten_times_img);
        tenTimesText = v.findViewById(R.id.ten_times_text);
        amountImage = v.findViewById(R.id.amount_img);
        amountText = v.findViewById(R.id.amount_text);

        informationImage = v.findViewById(R.id.information_img);
        informationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HintDialogUtil.show(mainActivity, v, 1, null);
            }
        });

        notOnlineOpenText = v.findViewById(R.id.not_online_open_text);
        notOnlineOpenImage = v.findViewById(R.id.not_online_open_img);

        nationalityGroup = v.findViewById(R.id.group_nationality);

        // Swipe refresh starts enabled. The scroll listener below turns it off whenever the
        // content is scrolled away from the top.
        swipeRefreshLayout = v.findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_purple);

        newCreditButton = v.findViewById(R.id.new_credit_btn);
        extendCreditButton = v.findViewById(R.id.extend_credit_btn);
        modifyCreditButton = v.findViewById(R.id.modify_credit_btn);
        // Navigation happens here only when confirmRequestType returns true. When it shows the
        // continue dialog instead, it returns false and the dialog buttons navigate.
        newCreditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNationalityValid()) {
                    if (confirmRequestType(RequestType.NEW))
                        FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.OpenCreditAccount, buildOpenArguments());
                }
            }
        });

        extendCreditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNationalityValid()) {
                    if (confirmRequestType(RequestType.RENEW))
                        FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.OpenCreditAccount, buildOpenArguments());
                }
            }
        });

        // Modify skips confirmRequestType, so the stored record is left untouched. It opens a
        // screen of its own.
        modifyCreditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNationalityValid())
                    FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.OpenCreditForModify, buildOpenArguments());
            }
        });

        additionalButton = v.findViewById(R.id.additional_btn);
        // Unlike the other buttons, this one does no nationality check.
        additionalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(), FragmentNavigator.Screen.CreditAdditional, buildOpenArguments());
            }
        });

        // Posted so that it runs after the view's first layout pass, when the measured heights are
        // real. Each height is captured only while it is still 0, so the first measurement is kept
        // for the fragment's lifetime.
        v.post(new Runnable() {
            @Override
            public void run() {
                if (availableLayoutHeight == 0)
                    availableLayoutHeight = availableLayout.getMeasuredHeight();

                if (nationalityLayoutHeight == 0)
                    nationalityLayoutHeight = nationalityLayout.getMeasuredHeight();
            }
        });

        final ViewTreeObserver.OnScrollChangedListener listener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Refresh is allowed only at scroll position 0, so a downward drag inside scrolled
                // content scrolls the view instead of starting a refresh.
                swipeRefreshLayout.setEnabled(scrollView.getScrollY() == 0);
            }
        };

        scrollChangedListener = listener;

        // The scroll listener is attached on the first touch. It is attached again when the stored
        // ViewTreeObserver is no longer alive. Returning false leaves the touch to the ScrollView.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (scrollObserver != null) {
                    if (!scrollObserver.isAlive()) {
                        scrollObserver.removeOnScrollChangedListener(listener);
                        scrollObserver = scrollView.getViewTreeObserver();
                        scrollObserver.addOnScrollChangedListener(listener);
                    }
                } else {
                    scrollObserver = scrollView.getViewTreeObserver();
                    scrollObserver.addOnScrollChangedListener(listener);
                }

                return false;
            }

        });

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A passed-in reply is shown without a network call, and the progress dialog is used only
        // for the first fetch.
        if (!TextUtils.isEmpty(userCreditInfoJson)) {
            parseCreditInfo(userCreditInfoJson);
            userCreditInfoJson = "";
        } else {
            fetchCreditInfo(true);

        }
    }

    /**
     * Only checked while the nationality row is shown. If it or a parent is not visible, the check
     * passes. A checked id of -1 means no radio button is selected.
     */
    private boolean isNationalityValid() {

        if (nationalityLayout.isShown()) {
            int nationality = nationalityGroup.getCheckedRadioButtonId();

            if (nationality == -1) {
                AppDialogs.showOneButtonDialog(mainActivity, "資格不符", "請先點選國籍!!", "確定", null, false, true);
                return false;
            } else if (nationality == R.id.radiobutton_not_taiwan) {
                AppDialogs.showOneButtonDialog(mainActivity, "資格不符", "非本國籍不可線上申請信用開戶", "確定", null, false, true);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when the caller may navigate right away. It returns false when a dialog takes
     * over.
     */
    private boolean confirmRequestType(RequestType requestType) {
        String type = "0";

        if (requestType != RequestType.NEW) {
            if (requestType == RequestType.RENEW)
                type = "1";
            else if (requestType == RequestType.MODIFY)
                type = "2";
        }

        // Reloads the record, because a later screen may have changed it since onCreate.
        dbHelper.searchByID(creditData, userGroup.getGroupName());

        // Same type with saved progress in fields[2] leads to a dialog. "Continue" keeps the
        // record. "Don't continue" resets it to this type. Both then open the same screen.
        if (creditData.fields[1].value.equals(type) && !TextUtils.isEmpty(creditData.fields[2].value)) {

            // The anonymous listener can capture only an effectively final local, and type is
            // reassigned above.
            final String finalType = type;

            AppDialogs.showTwoButtonDialog(mainActivity,
                    "是否繼續前次作業", "是否繼續上次的作業，不繼續則清除上次資料重新開始", "繼續", "不繼續",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(),
                                    FragmentNavigator.Screen.OpenCreditAccount, buildOpenArguments());
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            resetCreditData(finalType);

                            dialog.dismiss();

                            FragmentNavigator.navigateWithArgs(mainActivity.getSupportFragmentManager(),
                                    FragmentNavigator.Screen.OpenCreditAccount, buildOpenArguments());
                        }
                    }, true, false);

            return false;
        } else {
            // No stored type yet means a new record with the group name and type. A different
            // stored type is reset. The same type with an empty fields[2] is left as it is.
            if (TextUtils.isEmpty(creditData.fields[1].value)) {
                creditData.fields[0].value = userGroup.getGroupName();
                creditData.fields[1].value = type;
                dbHelper.insert(creditData, userGroup.getGroupName());
            } else {
                if (!creditData.fields[1].value.equals(type))
                    resetCreditData(type);
            }
        }

        return true;
    }

    /**
     * Deletes any files whose paths are stored in fields 4, 5, 6 and in the comma-separated list
     * in fields[9]. For example, "a.jpg,b.jpg" yields two paths. It then drops the record and
     * inserts a new one holding only the group name and newType.
     */
    private void resetCreditData(String newType) {
        BaseModel model = new MODEL_CREDIT_DATA();

        ArrayList<String> pictureList = new ArrayList<>();

        dbHelper.searchByID(model, userGroup.getGroupName());

        if (!TextUtils.isEmpty(model.fields[4].value))
            pictureList.add(model.fields[4].value);

        if (!TextUtils.isEmpty(model.fields[5].value))
            pictureList.add(model.fields[5].value);

        if (!TextUtils.isEmpty(model.fields[6].value))
            pictureList.add(model.fields[6].value);

        if (!TextUtils.isEmpty(model.fields[9].value)) {
            String[] ds = model.fields[9].value.split(",");
            for (String d : ds) pictureList.add(d);
        }

        // Paths that no longer exist on disk are skipped rather than treated as errors.
        for (String path : pictureList) {
            File file = new File(path);
            if (file.exists())
                file.delete();
        }

        dbHelper.deleteByID(model, userGroup.getGroupName());

        model = new MODEL_CREDIT_DATA();
        model.fields[0].value = userGroup.getGroupName();
        model.fields[1].value = newType;
        dbHelper.insert(model, userGroup.getGroupName());
    }

    /**
     * Collects the parsed values that every follow-up screen receives.
     */
    private Bundle buildOpenArguments() {
        Bundle b = new Bundle();

        String openType = "";

        int pos;

        try {
            // A null or non-numeric posValue throws here, and the catch falls back to 0.
            pos = Integer.valueOf(posValue);
        } catch (Exception e) {
            e.printStackTrace();
            pos = 0;
        }

        b.putInt("posValue", pos);
        b.putString("appointCreditAccount", appointCreditAccount);
        b.putBoolean("isAlreadyHaveCreditAC", isAlreadyHaveCreditAccount);
        b.putBoolean("isOnlineOpen", isOnlineOpen);

        b.putStringArrayList("accountList", accountList);

        // openType follows the priority new-open, then renew, then quota. When no needs flag is
        // set, the bundle has no "openType" key at all.
        if (needsNewOpen) openType = "B";
        else if (needsReNew) openType = "D";
        else if (needsQuota) openType = "E";
        else return b;

        b.putString("openType", openType);

        return b;
    }

    private void fetchCreditInfo(boolean showProgress) {
        // The task returns a String in both callbacks: the reply JSON on success, or an error
        // message on failure.
        BaseApiTask.TaskCallback taskCallback = new BaseApiTask.TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                String json = (String) result;
                parseCreditInfo(json);

                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Object result) {
                String message = (String) result;
                // An empty failure message is replaced by a generic one.
                if (!TextUtils.isEmpty(message))
                    ToastUtils.showToast(mainActivity, message);
                else
                    ToastUtils.showToast(mainActivity, "取得資料失敗");

                // Shows question marks on failure, so earlier marks are not mistaken for current
                // ones.
                messageHandler.sendEmptyMessage(9);
                swipeRefreshLayout.setRefreshing(false);
            }
        };

        new CreditInfoQueryTask(mainActivity, taskCallback, showProgress).execute();
    }

    private void parseCreditInfo(String json) {
        try {
            Gson_CreditInfo_Row.Row row;

            // Result.Data.Row can be a single object or an array. The raw type is checked with
            // org.json first, so the matching Gson class is used.
            JSONObject rowJSON = new JSONObject(json);

            rowJSON = rowJSON.getJSONObject("Result");
            rowJSON = rowJSON.getJSONObject("Data");

            if (rowJSON.get("Row") instanceof JSONObject) {
                Gson_CreditInfo gsonCreditInfo = new Gson().fromJson(json, Gson_CreditInfo.class);
                ArrayList<Gson_CreditInfo_Row.Row> rowList = new ArrayList<>();

                // A single row is wrapped in a list so that both shapes go through
                // selectCreditRow.
                rowList.add(gsonCreditInfo.getResult().getData().getRow());
                row = selectCreditRow(rowList);
            } else {
                Gson_CreditInfos gsonCreditInfos = new Gson().fromJson(json, Gson_CreditInfos.class);
                row = selectCreditRow(gsonCreditInfos.getResult().getData().getRow());
            }

            hasCreditAccount = row.getHasCreditAccount().equals("1");
            lessThanThreeMonths = row.getLessThanThreeMonth().equals("1");
            lessThanTwenty = row.getLessThanTwenty().equals("1");
            row.getMoreThanAmount().equals("1");

            canNewOpen = row.getCanNewOpen().equals("1");
            canReNew = row.getCanReNew().equals("1");
            canModify = row.getCanModify().equals("1");

            // An empty value becomes "0", so that handler steps 5 and 6 have a number to parse.
            amount = !TextUtils.isEmpty(row.getAmount()) ? row.getAmount() : "0";
            bsCount = !TextUtils.isEmpty(row.getBSCount()) ? row.getBSCount() : "0";

            // Online opening counts only when the value is exactly "Y".
            isOnlineOpen = !TextUtils.isEmpty(row.getIsWOpen()) && row.getIsWOpen().equals("Y");

            posValue = row.getPosValue();

            // Prefers the credit number, when one exists, as the account to hand on.
            if (!TextUtils.isEmpty(row.getCreditNo())) {
                appointCreditAccount = row.getBid() + "-" + row.getCreditNo();
                isAlreadyHaveCreditAccount = true; //是否已經有信用開戶帳號
            } else {
                appointCreditAccount = row.getBid() + "-" + row.getAid();
                isAlreadyHaveCreditAccount = false; //是否已經有信用開戶帳號
            }

            // Messages 8 and 0 run in order right away, and step 1 follows 250 ms later. The marks
            // are cleared before the new results appear.
            messageHandler.sendEmptyMessage(8);
            messageHandler.sendEmptyMessage(0);
            messageHandler.sendEmptyMessageDelayed(1, 250);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(mainActivity, "取得資料失敗");
            messageHandler.sendEmptyMessage(9);
        }
    }

    /**
     * Sorts rowList in place by the Row type's natural order. It rebuilds accountList from every
     * row and returns the first row that has any can- or needs-flag, or a credit number.
     */
    private Gson_CreditInfo_Row.Row selectCreditRow(ArrayList<Gson_CreditInfo_Row.Row> rowList) {
        accountList.clear();

        int select = 0;

        Collections.sort(rowList);

        for (int i = 0; i < rowList.size(); i++)
            accountList.add(rowList.get(i).getBid() + "-" + rowList.get(i).getAid());

        for (int i = 0; i < rowList.size(); i++) {
            needsNewOpen = false;
            needsReNew = false;
            needsQuota = false;
            // Because || stops at the first true test, only the flags up to and including that
            // test are assigned for this row. Needs flags after it stay false; the other flags
            // after it keep whatever an earlier row left.
            // parseCreditInfo later reassigns canNewOpen, canReNew and canModify from the chosen
            // row, but the three needs flags keep the values this loop left.
            if ((canNewOpen = rowList.get(i).getCanNewOpen().equals("1")) ||
                    (canReNew = rowList.get(i).getCanReNew().equals("1")) ||
                    (canModify = rowList.get(i).getCanModify().equals("1")) ||
                    (needsNewOpen = rowList.get(i).getReqForNewOpen().equals("1")) ||
                    (needsReNew = rowList.get(i).getReqForReNew().equals("1")) ||
                    (needsQuota = rowList.get(i).getReqForQuota().equals("1")) ||
                    !TextUtils.isEmpty(rowList.get(i).getCreditNo())) {
                select = i;
                break;
            }
        }

        // If no row matches, select stays 0 and the first row after sorting is used. An empty list
        // throws here, and parseCreditInfo's catch reports the failure as onFailure does.
        return rowList.get(select);
    }

    private void setButtonState(Button button, boolean enabled) {
        // Both states use the same white text and green background. A disabled button is shown
        // only by an alpha of 100 out of 255 on its background.
        if (enabled) {
            button.setEnabled(true);
            button.setTextColor(Color.WHITE);
            button.setBackgroundResource(R.drawable.green_button_style);
            button.getBackground().setAlpha(255);
        } else {
            button.setEnabled(false);
            button.setTextColor(Color.WHITE);
            button.setBackgroundResource(R.drawable.green_button_style);
            button.getBackground().setAlpha(100);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every pending message in the display chain, so no step touches the views of a
        // destroyed layout.
        messageHandler.removeCallbacksAndMessages(null);
        // The listener went to the observer of the window the view was in, which the detached
        // view no longer returns.
        if (scrollObserver != null && scrollObserver.isAlive())
            scrollObserver.removeOnScrollChangedListener(scrollChangedListener);
        // Cleared so that the next onTouch on a recreated view attaches the listener to that
        // view's observer.
        scrollObserver = null;
    }
}
