/*
 * Runs a three-page onboarding flow in a pager and keeps a row of three step tabs in step with it.
 * On view creation it builds the page fragments once, wires the tabs and the pager, picks the
 * starting step from boolean progress flags in store, and takes over the activity's back button;
 * onDestroy hands that button back. setStep moves the pager by a 1-based step number and logs an
 * analytics event, while onPageSelected records the 0-based page and only repaints the tabs.
 * highlightStep repaints all three tabs on every call, so no old highlight is left behind.
 */
package app.loan.open.steps;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;

public class LoanOpenStepFragment extends BaseOpenFragment implements ViewPager.OnPageChangeListener, View.OnClickListener{



    /**
     * Built fresh on each view creation over the same fragments list and child manager.
     */
    private FragmentPagerAdapter adapter;

    private CustomViewPager parentViewPager;

    /**
     * Page order is index 0 upload photo, 1 application form, 2 risk notice; setStep and
     * onPageSelected both rely on this order.
     */
    private ArrayList<Fragment> fragments;

    private FragmentManager fragmentManager;

    private IdPhotoUploadFragment uploadPhotoFrg;

    private ApplicationFormFragment applicationFormFragment;

    private RiskNoticeFragment riskNoticeFragment;

    private View firstStepLayout;
    private View secondStepLayout;
    private View thirdStepLayout;
    private TextView textViewStepOne;
    private TextView textViewStepTwo;
    private TextView textViewStepThree;

    /**
     * 0-based pager index of the visible page, updated only in onPageSelected; setStep takes a
     * 1-based step, so page index 1 is step 2.
     */
    private int currentStep=0;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public LoanOpenStepFragment() {
    }


    private int getColor(int resId) {
        return mainActivity.getResources().getColor(resId);
    }

    /**
     * Casts the float from getDimension, which truncates toward zero (47.6 becomes 47); callers
     * use the result as a pixel text size.
     */
    private int getDimensionPixelSize(int resId) {
        return (int) mainActivity.getResources().getDimension(resId);
    }

    /**
     * Creates the three pages and fixes their order in fragments; the child fragment manager
     * attaches them inside this fragment rather than the activity.
     */
    private void initFragment() {
        fragments = new ArrayList();
        fragmentManager = getChildFragmentManager();
        uploadPhotoFrg = new IdPhotoUploadFragment();
        // Only the upload page receives arguments: two fixed strings under AccountType and
        // openType, read by that page.
        Bundle bundle = new Bundle();
        bundle.putString("AccountType", "E");
        bundle.putString("openType", "J");
        uploadPhotoFrg.setArguments(bundle);
        applicationFormFragment = new ApplicationFormFragment();
        riskNoticeFragment = new RiskNoticeFragment();
        fragments.add(uploadPhotoFrg);
        fragments.add(applicationFormFragment);
        fragments.add(riskNoticeFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setTitle("借券開戶");
        mainActivity.setToolbarMode(MainActivity.ToolbarMode.CallService);

        View view = inflater.inflate(R.layout.fragment_step_v2, container, false);
        // Runs only on the first view creation, so later views reuse the page fragments already
        // held by the child manager.
        if (fragments == null)
            initFragment();

        this.firstStepLayout = view.findViewById(R.id.first_step_layout);
        this.secondStepLayout = view.findViewById(R.id.second_step_layout);
        this.thirdStepLayout = view.findViewById(R.id.third_step_layout);
        this.textViewStepOne = view.findViewById(R.id.textview_step1);
        this.textViewStepTwo = view.findViewById(R.id.textview_step2);
        this.textViewStepThree = view.findViewById(R.id.textview_step3);
        this.textViewStepOne.setOnClickListener(this);
        this.textViewStepTwo.setOnClickListener(this);
        this.textViewStepThree.setOnClickListener(this);
        this.parentViewPager = view.findViewById(R.id.parentViewPager);
        this.adapter = new FragmentListPagerAdapter(this.fragmentManager, this.fragments);
        // There are only three pages, so a limit of 3 keeps all of them attached whichever one is
        // shown.
        this.parentViewPager.setOffscreenPageLimit(3);
        this.parentViewPager.setAdapter(this.adapter);
        this.parentViewPager.addOnPageChangeListener(this);

        // Step 3 needs flags 3, 4 and 5 all true; otherwise flag 2 alone opens step 2. For
        // example, flags 2 and 3 true with 4 false lands on step 2, and with no flags set the flow
        // starts at step 1.
        if(store.getBoolean("bidirection_g_step_3")
                && store.getBoolean("bidirection_g_step_4")
                && store.getBoolean("bidirection_g_step_5")) {
            setStep(3);
        }
        else if(store.getBoolean("bidirection_g_step_2")) {
            setStep(2);
        } else
            setStep(1);

        // Back goes to the previous step, or leaves the flow from the first page.
        mainActivity.getBackLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentStep is 0-based and setStep is 1-based, so passing currentStep unchanged
                // targets the page before: on index 2 it calls setStep(2), which shows index 1.
                if(currentStep == 0)
                    mainActivity.navigateToRoot();
                else
                    setStep(currentStep);
            }
        });

        return view;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Fires whenever the page changes, by swipe or by setCurrentItem, which keeps currentStep
        // current for the back handler; it repaints the tabs but neither logs nor calls
        // stopAllMusic, as setStep does.
        currentStep = i;
        switch (i) {
            case 0:
                highlightStep(1, "上傳證件");
                break;
            case 1:
                highlightStep(2, "開戶資料");
                break;
            case 2:
                highlightStep(3, "文件簽署");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onDestroy() {
        // Restores the activity's own back handling, which onCreateView replaced with this
        // fragment's step-aware listener.
        mainActivity.bindBackClick();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Tabs are gated on progress flags: tab 1 is always reachable, tab 2 needs any of flags 3
        // to 5, and tab 3 needs any of flags 5 to 7. A locked tab or an unknown view id returns
        // without moving.
        int step = 0;

        switch (view.getId()) {
            case R.id.textview_step1:
                step = 1;
                break;
            case R.id.textview_step2:
                if(store.getBoolean("bidirection_g_step_3") ||
                        store.getBoolean("bidirection_g_step_4") ||
                        store.getBoolean("bidirection_g_step_5")) {
                    step = 2;
                } else
                    return;
                break;
            case R.id.textview_step3:
                if(store.getBoolean("bidirection_g_step_5") ||
                        store.getBoolean("bidirection_g_step_6") ||
                        store.getBoolean("bidirection_g_step_7")) {
                    step = 3;
                } else
                    return;
                break;
            default:
                return;
        }

        setStep(step);
    }

    @Override
    public void setStep(int step) {
        switch (step) {
            case 1:
                parentViewPager.setCurrentItem(0);
                highlightStep(1, "上傳證件");
                mainActivity.logAnalyticsEvent("借券加開_上傳證件");
                break;
            case 2:
                parentViewPager.setCurrentItem(1);
                highlightStep(2, "填寫資料");
                // With flag 4 set but flag 5 unset, the second event is logged; with both set,
                // nothing is logged.
                if(!store.getBoolean("bidirection_g_step_4"))
                    mainActivity.logAnalyticsEvent("借券加開_開戶資料");
                else if(!store.getBoolean("bidirection_g_step_5"))
                    mainActivity.logAnalyticsEvent("借券加開_自填徵信");
                break;
            case 3:
                parentViewPager.setCurrentItem(2);
                highlightStep(3, "簽署契約");
                // Same pattern: an unset flag 6 logs the contract event; otherwise the risk-notice
                // event is logged while flag 7 or flag 8 is still false.
                if(!store.getBoolean("bidirection_g_step_6"))
                    mainActivity.logAnalyticsEvent("借券加開_開戶契約書簽署");
                else if(!store.getBoolean("bidirection_g_step_7") || !store.getBoolean("bidirection_g_step_8"))
                    mainActivity.logAnalyticsEvent("借券加開_風險預告書簽署");
                // Returning here skips stopAllMusic below, since step 3 shows the risk notice page
                // itself.
                return;
            default:
                return;
        }

        // Reached only for steps 1 and 2, so the risk notice page gets stopAllMusic whenever one
        // of the first two pages is shown through setStep.
        riskNoticeFragment.stopAllMusic();
    }

    /**
     * Resets all three tabs to a transparent background, gray text and the sp_15 size, then gives
     * the chosen tab the accent color and sp_18, and turns earlier tabs black. For step 2, tab 1
     * is black, tab 2 is accent and tab 3 stays gray. Any other step value leaves all three tabs
     * reset.
     */
    public void highlightStep(int step, String name) {
        // The reset is what clears the previous highlight; without it, two tabs could stay
        // accented after a move.
        firstStepLayout.setBackgroundColor(getColor(R.color.transparent));
        secondStepLayout.setBackgroundColor(getColor(R.color.transparent));
        thirdStepLayout.setBackgroundColor(getColor(R.color.transparent));
        textViewStepOne.setTextColor(getColor(R.color.gray));
        textViewStepTwo.setTextColor(getColor(R.color.gray));
        textViewStepThree.setTextColor(getColor(R.color.gray));
        textViewStepOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPixelSize(R.dimen.sp_15));
        textViewStepTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPixelSize(R.dimen.sp_15));
        textViewStepThree.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPixelSize(R.dimen.sp_15));

        switch (step) {
            case 3:
                thirdStepLayout.setBackgroundColor(getColor(R.color.ctbcsec));
                textViewStepOne.setTextColor(getColor(R.color.black));
                textViewStepTwo.setTextColor(getColor(R.color.black));
                textViewStepThree.setTextColor(getColor(R.color.ctbcsec));
                textViewStepThree.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPixelSize(R.dimen.sp_18));
                break;
            case 2:
                secondStepLayout.setBackgroundColor(getColor(R.color.ctbcsec));
                textViewStepOne.setTextColor(getColor(R.color.black));
                textViewStepTwo.setTextColor(getColor(R.color.ctbcsec));
                textViewStepTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPixelSize(R.dimen.sp_18));
                break;
            case 1:
                firstStepLayout.setBackgroundColor(getColor(R.color.ctbcsec));
                textViewStepOne.setTextColor(getColor(R.color.ctbcsec));
                textViewStepOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPixelSize(R.dimen.sp_18));
                break;
            default:
                break;
        }
    }

}
