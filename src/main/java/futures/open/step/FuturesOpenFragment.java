/*
 * Runs a multi-step futures account-opening screen: four child pages in a pager, mirrored onto
 * three tappable step indicators, with pages 1 and 2 sharing the second indicator. onCreate picks
 * the store keys by openType, and onCreateView builds the pages, wires the pager and resumes at
 * the furthest step whose flag is set. setStep drives the pager from code, onPageSelected updates
 * the indicators after swipes, and setStepState repaints them. onCreate must run before
 * onCreateView, which reads the keys.
 */
package futures.open.step;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseOpenFragment;
import com.belvatra.CALOpen.common.CustomViewPager;
import com.belvatra.CALOpen.common.FragmentListPagerAdapter;
import com.belvatra.CALOpen.main.MainActivity;

import app.account.documents.DocumentUploadFragment;
import app.futures.opening.OpenAccountFormFragment;
import app.futures.question.FutureQuestionFragment;
import app.future.statement.FutureStatementFragment;

import java.util.ArrayList;

public class FuturesOpenFragment extends BaseOpenFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private CustomViewPager pager;
    private ArrayList<Fragment> pages;
    private FragmentManager childFragments;
    private FragmentPagerAdapter pagerAdapter;

    private DocumentUploadFragment cardUploadFragment;
    private OpenAccountFormFragment accountInfoFragment;
    private FutureQuestionFragment consentFragment;
    private FutureStatementFragment signFragment;
    /**
     * Store keys for progress flags of steps 2, 3 and 4; set in onCreate according to openType.
     */
    private String step2Tag, step3Tag, step4Tag;

    private Button stepOneButton, stepTwoButton, stepThreeButton;
    private TextView stepOneText, stepTwoText, stepThreeText;
    /**
     * 0-based pager position, updated in onPageSelected and read by the back handler.
     */
    private int currentPage = 0;
    /**
     * Taken from the arguments and forwarded as SIGN_S010 to the form and questionnaire pages.
     */
    private Boolean signedFlag = false;

    /**
     * The list order fixes pager positions 0 to 3, which setStep's setCurrentItem calls and the
     * onPageSelected switch rely on. The form and questionnaire pages receive the same args Bundle
     * object.
     */
    private void setupPages() {
        pages = new ArrayList<>();
        childFragments = getChildFragmentManager();
        cardUploadFragment = new DocumentUploadFragment();
        Bundle argument1 = new Bundle();
        argument1.putString("AccountType", "F");
        argument1.putString("openType", getOpenType());
        cardUploadFragment.setArguments(argument1);

        Bundle args = new Bundle();
        args.putString("openType", getOpenType());
        args.putBoolean("SIGN_S010", signedFlag);

        accountInfoFragment = new OpenAccountFormFragment();
        accountInfoFragment.setArguments(args);

        consentFragment= new FutureQuestionFragment();
        consentFragment.setArguments(args);

        signFragment = new FutureStatementFragment();
        Bundle argument2 = new Bundle();
        argument2.putString("ACCOUNT_TYPE","F");
        signFragment.setArguments(argument2);

        pages.add(cardUploadFragment);
        pages.add(accountInfoFragment);
        pages.add(consentFragment);
        pages.add(signFragment);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        switch (position) {
            case 0: setStepState(1, "上傳證件"); break;
            case 1: case 2: setStepState(2, "開戶資料"); break;
            case 3: setStepState(3, "文件簽署"); break;
        }
    }

    @Override
    public void setStep(int which) {
        // Steps are 1-based and move the pager to page step-1; values outside 1 to 4 do nothing.
        // The analytics event name depends on whether openType is "C".
        switch (which) {
            case 1:
                pager.setCurrentItem(0);
                setStepState(1,"上傳證件");
                mainActivity.logAnalyticsEvent(openType.equals("C") ? "期貨_上傳證件":"期貨加開_上傳證件");
                break;
            case 2:
                pager.setCurrentItem(1);
                setStepState(2,"開戶資料");
                // The form page exists only after setupPages has run; its data is refreshed in
                // order: session prefill, load, then fill the form.
                if (accountInfoFragment != null) {
                    accountInfoFragment.prefillFromSession();
                    accountInfoFragment.loadOpenAccountData();
                    accountInfoFragment.fillFormFromData();
                }
                mainActivity.logAnalyticsEvent(openType.equals("C") ? "期貨_開戶資料":"期貨加開_開戶資料");
                break;
            case 3:
                pager.setCurrentItem(2);
                setStepState(2,"開戶資料");
                mainActivity.logAnalyticsEvent(openType.equals("C") ? "期貨_自填徵信":"期貨加開_自填徵信");
                break;
            case 4:
                pager.setCurrentItem(3);
                // Without a network the pager still moves to the signing page, but the indicators
                // keep their previous state.
                if (networkAvailable) {
                    setStepState(3, "文件簽署");
                }
                mainActivity.logAnalyticsEvent(openType.equals("C") ? "期貨_文件簽署":"期貨加開_文件簽署");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int step = 0;
        switch (view.getId()) {
            case R.id.button_image_step1: step = 1; break;
            case R.id.button_image_step2: {
                // Indicator 2 is ignored until the step-2 flag is stored for the current open
                // type.
                if (store.getBoolean(step2Tag))
                    step = 2;
                else return;
                break;
            }
            // the third indicator opens the signing page
            case R.id.button_image_step3:
                if (store.getBoolean(step4Tag))
                    step = 4;
                else return;
                break;
            default:
                return;
        }
        setStep(step);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SIGN_S010 defaults to false when absent from the arguments.
        if (getArguments() != null) {
            getArguments().getString("BID", "");
            signedFlag = getArguments().getBoolean("SIGN_S010", false);
        }

        // "C" and "G" use separate key sets, so each flow keeps its own progress; for any other
        // openType all three keys stay null.
        if (openType.equals("C")) {
            step2Tag = "future_step_2";
            step3Tag = "future_step_3";
            step4Tag = "future_step_4";
        }
        else if (openType.equals("G")) {
            step2Tag = "future_g_step_2";
            step3Tag = "future_g_step_3";
            step4Tag = "future_g_step_4";
        }
        else return;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        setTitle("期貨線上開戶");
        mainActivity.setToolbarMode(MainActivity.ToolbarMode.CallService);
        mainActivity.showLineView();

        View v = inflater.inflate(R.layout.fragment_new_step, container, false);
        // setupPages must run before the adapter is built, because it also assigns childFragments,
        // which the adapter takes.
        setupPages();

        stepOneButton = v.findViewById(R.id.button_image_step1);
        stepTwoButton = v.findViewById(R.id.button_image_step2);
        stepThreeButton = v.findViewById(R.id.button_image_step3);
        stepOneButton.setOnClickListener(this);
        stepTwoButton.setOnClickListener(this);
        stepThreeButton.setOnClickListener(this);

        stepOneText = v.findViewById(R.id.textview_step1);
        stepTwoText = v.findViewById(R.id.textview_step2);
        stepThreeText = v.findViewById(R.id.textview_step3);

        pager = v.findViewById(R.id.parentViewPage);
        pagerAdapter = new FragmentListPagerAdapter(childFragments, pages);
        pager.configureSteps("F", openType);
        // A limit of 4 covers all pages on either side, so no page is torn down while moving
        // between steps.
        pager.setOffscreenPageLimit(4);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);

        // The furthest stored flag wins: step 4 set gives 4; otherwise step 3 gives 3, step 2
        // gives 2, none gives 1. For example flags 2 and 3 set, 4 unset resumes at step 3, page 2.
        if (store.getBoolean(step4Tag))
            setStep(4);
        else
            setStep(store.getBoolean(step3Tag) ? 3 : store.getBoolean(step2Tag) ? 2 : 1);

        // back leaves the flow from the first page, otherwise re-enters the current page's step
        mainActivity.getBackLayout().setOnClickListener(new View.OnClickListener() {
            // Passing the 0-based page to the 1-based setStep lands one page back: currentPage 3
            // opens page 2, currentPage 1 opens page 0.
            @Override public void onClick(View v) {
                if (currentPage == 0)
                    mainActivity.navigateToRoot();
                else
                    setStep(currentPage);
            }
        });
        return v;
    }

    @Override
    public void onDestroy() {
        // Hands back handling to the activity's bindBackClick, replacing the listener from
        // onCreateView that calls into this fragment.
        mainActivity.bindBackClick();
        super.onDestroy();
    }

    /**
     * All three indicators are first reset to gray and blank, then the chosen one is highlighted
     * and titled; a step outside 1 to 3 leaves all of them gray and blank.
     */
    public void setStepState(int step, String title) {
        stepOneButton.setBackgroundResource(R.drawable.circle_gray);
        stepTwoButton.setBackgroundResource(R.drawable.circle_gray);
        stepThreeButton.setBackgroundResource(R.drawable.circle_gray);

        stepOneText.setText("");
        stepTwoText.setText("");
        stepThreeText.setText("");

        TextView stateText = null;

        switch (step) {
            case 1: stepOneButton.setBackgroundResource(R.drawable.circle_ctbcsec); stateText = stepOneText; break;
            case 2: stepTwoButton.setBackgroundResource(R.drawable.circle_ctbcsec); stateText = stepTwoText; break;
            case 3: stepThreeButton.setBackgroundResource(R.drawable.circle_ctbcsec); stateText = stepThreeText; break;
        }

        if (stateText != null)
            stateText.setText(title);
    }
}
