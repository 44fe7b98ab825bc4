/*
 * Hosts a three-step account-opening wizard as a view pager over an upload fragment, a form
 * fragment and BankSettingFragment, with a header of three tappable step labels. onCreateView
 * builds or restores the pages through the child fragment manager, then jumps to the furthest step
 * that the store flags allow. setStep and onPageSelected both update the header through
 * setStepHeader. currentStep tracks the selected page index for the back button. The pages are
 * saved into the instance state under the keys step1 to step3 and fetched from there on
 * recreation.
 */
package app.opening.subbroker;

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
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.common.FragmentListPagerAdapter;
import com.belvatra.CALOpen.main.MainActivity;

import app.account.documents2.BaseStatementFragment;
import app.account.documents2.OpenAccountFormFragment;

import java.util.ArrayList;

public class SubbrokerStepFragment extends BaseOpenFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Kept in the order upload, form, bank setting. setStep casts index 1 to
     * OpenAccountFormFragment and index 2 to BaseStatementFragment, so this order must hold.
     */
    private ArrayList<Fragment> stepFragments;
    private CustomViewPager stepViewPager;
    private FragmentPagerAdapter stepPagerAdapter;
    private View firstStepLayout, secondStepLayout, thirdStepLayout;
    private TextView step1Text, step2Text, step3Text;
    /**
     * Zero-based page index written by onPageSelected, not the 1-based step number that setStep
     * takes.
     */
    private int currentStep = 0;
    private FragmentManager childFragmentManager;

    private int getColorRes(int id) {
        return mainActivity.getResources().getColor(id);
    }

    private int getDimensionPx(int id) {
        return (int) mainActivity.getResources().getDimension(id);
    }

    /**
     * On a fresh start, creates the three pages and passes the upload page account type C and open
     * type H. On recreation, fetches the instances that onSaveInstanceState stored, so the key
     * names must match there. A page that was not added at save time has no key and comes back as
     * null.
     */
    private void initStepFragments(Bundle savedInstanceState) {
        stepFragments = new ArrayList<>();
        childFragmentManager = getChildFragmentManager();
        if (savedInstanceState == null) {
            Fragment uploadDocumentFragment = new UploadDocumentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("AccountType", "C");
            bundle.putString("openType", "H");
            uploadDocumentFragment.setArguments(bundle);
            stepFragments.add(uploadDocumentFragment);
            stepFragments.add(new SubbrokerFormFragment());
            stepFragments.add(new BankSettingFragment());
        } else {
            stepFragments.add(childFragmentManager.getFragment(savedInstanceState, "step1"));
            stepFragments.add(childFragmentManager.getFragment(savedInstanceState, "step2"));
            stepFragments.add(childFragmentManager.getFragment(savedInstanceState, "step3"));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        CommonHelper.logInfo(SubbrokerStepFragment.class.getSimpleName(), "onCreateView: " + savedInstanceState);
        // step 1 2 3 header初始設定
        setTitle("複委託開戶");
        mainActivity.setToolbarMode(MainActivity.ToolbarMode.CallService);
        View rootView = inflater.inflate(R.layout.fragment_step_v2, container, false);
        // Only the first view makes the step fragments; later views reuse those the child
        // manager holds.
        if (stepFragments == null)
            initStepFragments(savedInstanceState);
        firstStepLayout = rootView.findViewById(R.id.first_step_layout);
        secondStepLayout = rootView.findViewById(R.id.second_step_layout);
        thirdStepLayout = rootView.findViewById(R.id.third_step_layout);
        step1Text = rootView.findViewById(R.id.textview_step1);
        step2Text = rootView.findViewById(R.id.textview_step2);
        step3Text = rootView.findViewById(R.id.textview_step3);
        step1Text.setOnClickListener(this);
        step2Text.setOnClickListener(this);
        step3Text.setOnClickListener(this);
        stepViewPager = rootView.findViewById(R.id.parentViewPager);
        stepPagerAdapter = new FragmentListPagerAdapter(childFragmentManager, stepFragments);
        // A limit of 3 covers every page, so no page's fragment view is torn down while it is off
        // screen.
        stepViewPager.setOffscreenPageLimit(3);
        stepViewPager.setAdapter(stepPagerAdapter);
        stepViewPager.addOnPageChangeListener(this);
        // With steps 3, 4 and 5 all set, the signing page opens. Otherwise the step 2 flag picks
        // the form page, and without it the upload page. Example: steps 2 and 3 set but not step 4
        // gives step 2.
        if (store.getBoolean("subbroker_g_step_3") && store.getBoolean("subbroker_g_step_4") && store.getBoolean("subbroker_g_step_5")) {
            setStep(3);
        } else {
            int step = 1;
            if (store.getBoolean("subbroker_g_step_2")) {
                step = 2;
            }
            setStep(step);
        }
        // On page 0, back leaves to the root. Otherwise the zero-based index is passed to setStep
        // as a 1-based step, which selects the previous page. Example: on page 2, setStep(2) shows
        // page 1.
        mainActivity.getBackLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentStep == 0) {
                    mainActivity.navigateToRoot();
                } else {
                    setStep(currentStep);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Puts back the activity's default back handling, replacing the listener set in
        // onCreateView.
        mainActivity.bindBackClick();
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Also fires for setStep's setCurrentItem calls, so currentStep follows programmatic moves
        // too.
        currentStep = position;
        switch (position) {
            case 0:
                setStepHeader(1, "上傳證件");
                break;
            case 1:
                setStepHeader(2, "開戶資料");
                break;
            case 2:
                setStepHeader(3, "文件簽署");
                break;
            case 3:
                setStepHeader(3, "文件簽署");
                break;
            default:
                break;
        }
    }

    @Override
    public void setStep(int step) {
        switch (step) {
            case 1:
                stepViewPager.setCurrentItem(0);
                setStepHeader(1, "上傳證件");
                mainActivity.logAnalyticsEvent("複委託加開_上傳證件");
                break;
            case 2:
                stepViewPager.setCurrentItem(1);
                setStepHeader(2, "填寫資料");
                ((OpenAccountFormFragment) stepFragments.get(1)).showTranslationFailure();
                if (!store.getBoolean("subbroker_g_step_4")) {
                    mainActivity.logAnalyticsEvent("複委託加開_開戶資料");
                } else if (!store.getBoolean("subbroker_g_step_5")) {
                    mainActivity.logAnalyticsEvent("複委託加開_自填徵信");
                }
                break;
            case 3:
                stepViewPager.setCurrentItem(2);
                setStepHeader(3, "簽署契約");
                if (!store.getBoolean("subbroker_g_step_6")) {
                    mainActivity.logAnalyticsEvent("複委託加開_開戶契約書簽署");
                } else if (!store.getBoolean("subbroker_g_step_7") || !store.getBoolean("subbroker_g_step_8")) {
                    mainActivity.logAnalyticsEvent("複委託加開_風險預告書簽署");
                }
                return;
            default:
                return;
        }
        ((BaseStatementFragment) stepFragments.get(2)).stopAllMusic();
    }

    @Override
    public void onClick(View v) {
        // Stays 0 for a locked label or an unknown view, and then nothing happens. Example: step 5
        // set alone unlocks both labels 2 and 3, because each label checks an overlapping set of
        // flags.
        int step = 0;
        switch (v.getId()) {
            case R.id.textview_step1:
                step = 1;
                break;
            case R.id.textview_step2:
                if (store.getBoolean("subbroker_g_step_3") || store.getBoolean("subbroker_g_step_4") || store.getBoolean("subbroker_g_step_5")) {
                    step = 2;
                }
                break;
            case R.id.textview_step3:
                if (store.getBoolean("subbroker_g_step_5") || store.getBoolean("subbroker_g_step_6") || store.getBoolean("subbroker_g_step_7")) {
                    step = 3;
                }
                break;
        }
        if (step > 0) {
            setStep(step);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonHelper.logInfo("StepFragment", "onCreate: " + savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only added pages are stored, under step plus their 1-based position, which are the keys
        // initStepFragments reads back.
        for (Fragment f : stepFragments) {
            if (f.isAdded()) {
                stepFragments.indexOf(f);
                getChildFragmentManager().putFragment(outState, "step" + (stepFragments.indexOf(f) + 1), f);
            }
        }
    }

    public void setStepHeader(int stepNumber, String text) {
        // Every label is first reset to a transparent background, gray color and sp_15 size.
        firstStepLayout.setBackgroundColor(getColorRes(R.color.transparent));
        secondStepLayout.setBackgroundColor(getColorRes(R.color.transparent));
        thirdStepLayout.setBackgroundColor(getColorRes(R.color.transparent));
        step1Text.setTextColor(getColorRes(R.color.gray));
        step2Text.setTextColor(getColorRes(R.color.gray));
        step3Text.setTextColor(getColorRes(R.color.gray));
        step1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPx(R.dimen.sp_15));
        step2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPx(R.dimen.sp_15));
        step3Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPx(R.dimen.sp_15));

        TextView selectedText = null;
        int text_size = 0;

        // Highlights the chosen label with the accent background, accent color and sp_18 size, and
        // turns earlier labels black. A number outside 1 to 3 leaves all three labels in their
        // reset state.
        switch (stepNumber) {
            case 1:
                selectedText = step1Text;
                firstStepLayout.setBackgroundColor(getColorRes(R.color.ctbcsec));
                text_size = getDimensionPx(R.dimen.sp_18);
                step1Text.setTextColor(getColorRes(R.color.ctbcsec));
                break;
            case 2:
                selectedText = step2Text;
                secondStepLayout.setBackgroundColor(getColorRes(R.color.ctbcsec));
                text_size = getDimensionPx(R.dimen.sp_18);
                step1Text.setTextColor(getColorRes(R.color.black));
                step2Text.setTextColor(getColorRes(R.color.ctbcsec));
                break;
            case 3:
                selectedText = step3Text;
                thirdStepLayout.setBackgroundColor(getColorRes(R.color.ctbcsec));
                text_size = getDimensionPx(R.dimen.sp_18);
                step1Text.setTextColor(getColorRes(R.color.black));
                step2Text.setTextColor(getColorRes(R.color.black));
                step3Text.setTextColor(getColorRes(R.color.ctbcsec));
                break;
        }
        if (selectedText != null) {
            selectedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
        }
    }
}
