/*
 * Runs a four-page credit account application wizard in a ViewPager: document upload, account
 * data, financial proof upload and contract signing. A locally stored credit record, looked up by
 * the user group's name, decides two things: the application type (add-on, renewal or limit
 * change) and the page the wizard opens on. The three step circles above the pager both show the
 * current step and let the user jump to a step. setupViewPager runs from onCreateView after
 * onCreate has loaded the record, and it sets applyType, which the later methods read. Callers
 * register StepCallback listeners and call queryAccount; when the query returns, the parsed row is
 * stored in queryRow and every registered callback is refreshed.
 */
package app.account.credit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvatra.CALOpen.DBTool.models.MODEL_CREDIT_DATA;
import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseFragment;
import com.belvatra.CALOpen.common.BaseOpenFragment;
import com.belvatra.CALOpen.common.CustomViewPager;
import com.belvatra.CALOpen.gson.Gson_QueryAccount;
import com.belvatra.CALOpen.gson.Gson_QueryAccount_Row;
import com.belvatra.CALOpen.gson.Gson_QueryAccounts;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.object.UserInfo;
import com.belvatra.CALOpen.utils.ToastUtils;
import com.google.gson.Gson;

import app.account.documents.DocumentUploadFragment;
import app.account.task.BaseApiTask;
import app.account.task.QueryAccountTask;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Set;

import org.json.JSONObject;

/**
 * The fragment is its own page-change listener and its own click listener for the three step
 * circles.
 */
public class CreditOpenStepFragment extends BaseOpenFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Singleton group whose name is the key for the credit record and whose users are searched in
     * queryAccount.
     */
    private UserGroup userGroup;

    private CustomViewPager viewPager;

    //針對 加開，續約，額度變更 做解析
    private String applyType;
    /**
     * Progress message picked by setupViewPager for the application type, for example 續約資料送出中 for
     * a renewal; it is null until the view has been created.
     */
    private String statusText;

    /**
     * Index into accountList of the account to query, also passed to pages 2 and 3.
     */
    private int posValue = 0;

    private String appointAccount;
    private ArrayList<String> accountList;
    private boolean isAlreadyHaveCreditAC = false;
    private boolean isOnlineOpen = false;

    /**
     * Refresh listeners keyed by a caller-chosen string; parseQueryResult runs all of them after a
     * successful account query.
     */
    private Hashtable<String, StepCallback> callbacks;

    /**
     * In this class, fields[1] selects the application type and fields[2] is a numeric progress
     * code used to pick the start step and to unlock the step circles.
     */
    private MODEL_CREDIT_DATA creditData;

    private Button stepButton1;
    private Button stepButton2;
    private Button stepButton3;

    private TextView stepText1;
    private TextView stepText2;
    private TextView stepText3;

    private LinearLayout firstTextLayout;
    private RelativeLayout firstLineLayout;
    private RelativeLayout firstButtonLayout;

    /**
     * A zero-based page index from 0 to 3, not a step number: setStep maps step 1 to page 0, 2 to
     * 1, 3 to 2 and 4 to 3.
     */
    private int currentPosition = 0;

    private Gson_QueryAccount_Row.Row queryRow;

    /**
     * Nothing in this class assigns it again, so getAccountType always returns "B".
     */
    private String accountType = "B";

    public String getAccountType(){
        return accountType;
    }

    public String getStatusText() {
        return statusText;
    }

    public Gson_QueryAccount_Row.Row getRow2() {
        return queryRow;
    }

    public interface StepCallback {
        void refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userGroup = UserGroup.getInstance();
        creditData = new MODEL_CREDIT_DATA();
        // The record is filled in place from the database before any of its fields are read below.
        dbHelper.searchByID(creditData, userGroup.getGroupName());
        Bundle arguments = getArguments();
        if (arguments != null ){
            posValue = arguments.getInt("posValue",0);
            appointAccount = arguments.getString("appointCreditAccount","");
            accountList = arguments.getStringArrayList("accountList");
            isAlreadyHaveCreditAC = arguments.getBoolean("isAlreadyHaveCreditAC",false);
            isOnlineOpen = arguments.getBoolean("isOnlineOpen",false);
        }
        callbacks = new Hashtable<>();

        // When an account already exists or fields[1] is anything but "0", the list is narrowed to
        // the one appointed account, so index 0 in queryAccount refers to it.
        if(isAlreadyHaveCreditAC || !creditData.fields[1].value.equals("0")){
            accountList = new ArrayList<>();
            accountList.add(appointAccount);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle onSavedInstanceState) {
        super.onCreateView(inflater, container, onSavedInstanceState);
        mainActivity.setToolbarMode(MainActivity.ToolbarMode.CallService);
        mainActivity.showLineView();
        setTitle("信用戶");
        View v = inflater.inflate(R.layout.fragment_new_step, container, false);

        stepButton1 = v.findViewById(R.id.button_image_step1);
        stepButton2 = v.findViewById(R.id.button_image_step2);
        stepButton3 = v.findViewById(R.id.button_image_step3);

        firstTextLayout = v.findViewById(R.id.first_text_layout);
        firstLineLayout = v.findViewById(R.id.first_line_layout);
        firstButtonLayout = v.findViewById(R.id.first_button_layout);

        stepButton1.setOnClickListener(this);
        stepButton2.setOnClickListener(this);
        stepButton3.setOnClickListener(this);

        stepText1 = v.findViewById(R.id.textview_step1);
        stepText2 = v.findViewById(R.id.textview_step2);
        stepText3 = v.findViewById(R.id.textview_step3);

        viewPager = v.findViewById(R.id.parentViewPage);

        // This must come after the view lookups, because a limit change hides the first step views
        // and renumbers the others.
        setupViewPager();

        return v;
    }

    private void setupViewPager() {
        String msg;

        // Example: fields[1] "1" gives applyType "D", "2" gives "E", and any other non-"0" value
        // or "0" itself gives "B".
        if (!creditData.fields[1].value.equals("0")){

            // 判別加開,續約,還是額度變更
            if (creditData.fields[1].value.equals("1")){
                applyType = "D";
                msg = "續約資料送出中";
            } else if( creditData.fields[1].value.equals("2")){
                applyType = "E";
                msg = "額度資料送出中";
            } else {
                applyType = "B";
                msg = "加開資料送出中";
            }

            statusText = msg;

        } else {
            applyType = "B";
            msg = "加開資料送出中";
            statusText = msg;
        }

        // A limit change skips the document page, so the first circle, its label and its
        // connecting line are hidden, and circles 2 and 3 are relabelled "1" and "2".
        if (applyType.equals("E")){
            firstButtonLayout.setVisibility(View.GONE);
            firstTextLayout.setVisibility(View.GONE);
            firstLineLayout.setVisibility(View.GONE);
            stepButton2.setText("1");
            stepButton3.setText("2");
        }

        StepPagerAdapter adapter = new StepPagerAdapter(getChildFragmentManager());
        // With four pages, a limit of 3 keeps every page attached, so getStepFragment and
        // refreshes reach pages that are off screen.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);

        // 紀錄點擊上一頁後的頁面
        mainActivity.getBackLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a limit change has no document upload page, so it starts on the second page
                int startPane = applyType.equals("E") ? 1 : 0;

                // Because steps are one-based and pages zero-based, setStep(currentPosition) goes
                // back one page; for example, on page 2 it calls setStep(2), which shows page 1.
                if (currentPosition == startPane) {
                    mainActivity.navigateToRoot();
                } else {
                    setStep(currentPosition);
                }
            }
        });

        selectStartStep();
    }

    private void selectStartStep(){
        int step = 0;

        // Example: fields[2] "2" gives step 3 (page 2); a limit change with fields[2] "0" gives
        // step 2, which opens on the data page.
        if (creditData.fields[2].value.equals("3")) {
            step = 4;
        } else if (creditData.fields[2].value.equals("2")) {
            step = 3;
        } else if (creditData.fields[2].value.equals("1") || applyType.equals("E")) {
            step = 2;
        } else {
            step = 1;
        }

        setStep(step);
    }

    @Override
    public void onDestroy() {
        // setupViewPager replaced the activity's back handler, so it is handed back before the
        // fragment goes away.
        mainActivity.bindBackClick();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to whichever page is showing, since the pages are child fragments.
        Fragment frag =  getStepFragment(viewPager.getCurrentItem());

        if (frag != null) {
            frag.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        String highlightStep = "上傳證件";
        // currentPosition is updated here on every page change, and the back handler and setStep's
        // step 2 case read it.
        currentPosition = position;

        switch (position) {
            case 0:
                highlightStep = "上傳證件";
                highlightStep(1, highlightStep);
                break;

            // Pages 1 and 2 share the second circle, so the financial proof page still lights step
            // 2.
            case 1:
            case 2:
                highlightStep = "開戶資料";
                highlightStep(2, highlightStep);
                break;

            case 3:
                highlightStep = "文件簽署";
                highlightStep(3, highlightStep);
                break;
        }

        // The page's onPreLoad runs on every selection, not just the first one.
        BaseFragment fragment = getStepFragment(position);

        if (fragment != null) {
            fragment.onPreLoad();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // 取得目前 Step 的 Fragment
    private BaseFragment getStepFragment(int index) {
        // instantiateItem on a FragmentStatePagerAdapter returns the fragment it already holds for
        // that index when there is one, and otherwise creates it through getItem.
        return (BaseFragment)viewPager.getAdapter().instantiateItem(viewPager, index);
    }

    /**
     * This flag is true only while onClick is calling setStep; it stops step 2 from reloading the
     * data page when the user taps a circle.
     */
    private boolean isNavigating = false;

    @Override
    public void setStep(int step) {
        String highlightStep;

        switch (step) {
            case 1:
                viewPager.setCurrentItem(0);
                setTitle("證件上傳");
                highlightStep = "上傳證件";
                highlightStep(1, highlightStep);
                mainActivity.logAnalyticsEvent("加開_上傳證件");
                break;

            case 2:
                // The data page is refreshed only when moving forward from the upload page by
                // code, not by a circle tap.
                if (!isNavigating) {
                    if (currentPosition == 0) {
                        BaseFragment fragment = getStepFragment(1);
                        if (fragment != null)
                            fragment.refreshData();
                    }
                }

                viewPager.setCurrentItem(1);
                setTitle("基本資料");

                highlightStep = "開戶資料";
                highlightStep(2, highlightStep);

                if (applyType.equals("B")) {
                    mainActivity.logAnalyticsEvent("加開_開戶資料");
                } else if (applyType.equals("D")) {
                    mainActivity.logAnalyticsEvent("續約_開戶資料");
                } else if (applyType.equals("E")) {
                    mainActivity.logAnalyticsEvent("信用額度變更_開戶資料");
                }
                break;

            // Step 3 keeps the second circle lit but with the label 財力證明.
            case 3:
                viewPager.setCurrentItem(2);
                setTitle("上傳財力證明");
                highlightStep = "財力證明";
                highlightStep(2, highlightStep);

                if (applyType.equals("B")) {
                    mainActivity.logAnalyticsEvent("加開_財力證明");
                } else if (applyType.equals("D")) {
                    mainActivity.logAnalyticsEvent("續約_財力證明");
                } else if (applyType.equals("E")) {
                    mainActivity.logAnalyticsEvent("信用額度變更_財力證明");
                }
                break;

            case 4:

                viewPager.setCurrentItem(3);
                setTitle("契約簽署");
                highlightStep = "契約簽署";
                highlightStep(3, highlightStep);

                if (applyType.equals("B")) {
                    mainActivity.logAnalyticsEvent("加開_契約簽署");
                } else if (applyType.equals("D")) {
                    mainActivity.logAnalyticsEvent("續約_契約簽署");
                } else if (applyType.equals("E")) {
                    mainActivity.logAnalyticsEvent("信用額度變更_契約簽署");
                }
                break;
        }

        // The flag is cleared after every call, so one tap suppresses the refresh only once.
        isNavigating = false;
    }

    /**
     * All three circles are reset to gray and emptied first, so exactly one is lit for steps 1 to
     * 3; any other value leaves all three gray.
     */
    public void highlightStep(int step, String txt) {
        stepButton1.setBackgroundResource(R.drawable.circle_gray);
        stepButton2.setBackgroundResource(R.drawable.circle_gray);
        stepButton3.setBackgroundResource(R.drawable.circle_gray);

        stepText1.setText("");
        stepText2.setText("");
        stepText3.setText("");

        switch (step) {
            case 1:
                stepButton1.setBackgroundResource(R.drawable.circle_ctbcsec);
                stepText1.setText(txt);
                break;

            case 2:
                stepButton2.setBackgroundResource(R.drawable.circle_ctbcsec);
                stepText2.setText(txt);
                break;

            case 3:
                stepButton3.setBackgroundResource(R.drawable.circle_ctbcsec);
                stepText3.setText(txt);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        //先確認站哪一個
        dbHelper.searchByID(creditData, userGroup.getGroupName());

        int fourCodeSEC = 0;

        try {
            // A progress code that is not numeric leaves fourCodeSEC at 0, so only the first
            // circle responds.
            fourCodeSEC = Integer.valueOf(creditData.fields[2].value);

        } catch (Exception e) {

        }

        isNavigating = true;

        switch (v.getId()) {
            case R.id.button_image_step1:
                setStep(1);
                break;

            case R.id.button_image_step2:
                // Example: with code 2, circle 2 opens the data page, but circle 3 is ignored
                // until the code reaches 3.
                if (fourCodeSEC >= 1) {
                    setStep(2);
                }
                break;

            case R.id.button_image_step3:
                if (fourCodeSEC >=3) {
                    // The third circle goes to step 4, the signing page, not step 3.
                    setStep(4);
                }
                break;
        }

        isNavigating = false;
    }

    /**
     * The first callback registered under a key is kept; later registrations with the same key are
     * ignored.
     */
    public void registerCallback(String uniqueKey, StepCallback callback) {
        if (!callbacks.containsKey(uniqueKey)) {
            callbacks.put(uniqueKey, callback);
        }
    }

    /**
     * The parameter hides the field of the same name, so the caller's index is used rather than
     * posValue.
     */
    public void queryAccount(int posValue) {

        if (accountList != null && accountList.size() > 0) {
            // If no user in the group matches the account code, the group's first user is queried
            // instead.
            UserInfo userInfo = userGroup.findUserByCode(accountList.get(posValue)) != null ? userGroup.findUserByCode(accountList.get(posValue)) : userGroup.getFirstUser() ;
            QueryAccountTask task = new QueryAccountTask(mainActivity, userInfo, new BaseApiTask.TaskCallback() {
                @Override
                public void onSuccess(Object result) {
                    // A successful result is treated as the JSON response text.
                    String retStr = (String)result;
                    parseQueryResult(retStr);
                }

                @Override
                public void onFailure(Object error) {
                    String errorMsg = (String)error;
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.showToast(mainActivity, errorMsg);
                    } else {
                        // When the error text is empty, a generic failure message is shown
                        // instead.
                        ToastUtils.showToast(mainActivity, "取得資料失敗");
                    }
                }
            });
            task.execute();
        }
    }


    @Override
    public String getOpenType() {
        // Returns applyType, which is null until setupViewPager has run.
        return applyType;
    }

    private class StepPagerAdapter extends FragmentStatePagerAdapter {
        StepPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            // Fixed at four pages, even for a limit change, where page 0 is simply never started
            // on.
            return 4;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            Fragment frag;
            Bundle bundle;

            switch (position) {
                case 0:
                    bundle = new Bundle();
                    // The upload page is always given account type "B", whatever applyType is.
                    bundle.putString("AccountType", "B");
                    frag = new DocumentUploadFragment();
                    break;

                case 1:
                    bundle = new Bundle();
                    bundle.putString("appointCreditAccount", appointAccount);
                    bundle.putStringArrayList("accountList",accountList);
                    frag = new CreditDataFragment();
                    break;

                case 2:
                    bundle = new Bundle();
                    bundle.putInt("posValue",posValue);
                    bundle.putBoolean("isOnlineOpen",isOnlineOpen);
                    frag = new CreditDataUploadFragment();
                    break;

                default:
                // Any position outside 0 to 2 falls through to the signing page.
                case 3:
                    bundle = new Bundle();
                    bundle.putInt("posValue",posValue);
                    frag = new CreditStatementFragment();
                    break;
            }

            frag.setArguments(bundle);
            return frag;
        }
    }

    private void parseQueryResult(String retStr){

        try{
            JSONObject responseObject = new JSONObject(retStr);
            // The response's Row may be a single object or an array, and each shape is decoded
            // with its own Gson model.
            if(responseObject.getJSONObject("Result").getJSONObject("Data").get("Row") instanceof JSONObject){
                Gson_QueryAccount gsonQueryFinished = new Gson().fromJson(retStr,Gson_QueryAccount.class);

                queryRow = gsonQueryFinished.getResult().getData().getRow();

            }else{
                Gson_QueryAccounts gsonQuery_AccountsFinished = new Gson().fromJson(retStr,Gson_QueryAccounts.class);
                // When Row is an array, only its first element is kept.
                queryRow = (Gson_QueryAccount_Row.Row) gsonQuery_AccountsFinished.getResult().getData().getRow().get(0);
            }

            // Every registered callback is refreshed, in Hashtable key order, which is not the
            // order of registration.
            if (callbacks != null) {
                Set<String> allKy = callbacks.keySet();

                for(String ky: allKy) {
                    callbacks.get(ky).refresh();

                }
            }

        }catch (Exception e){
            // On any parse failure, queryRow keeps its previous value and no callback is run.
            e.printStackTrace();
        }
    }
}
