/*
 * Runs a three-step flow by hosting three child fragments (document upload, account form,
 * statement signing) in a view pager under a header row of three step labels. The pager position,
 * taps on the labels, the toolbar back button and boolean progress flags read from store all lead
 * to setStep or onPageSelected. Both of those call setStepState to restyle the header.
 * onCreateView must call initView before it builds the adapter, and it must find the header views
 * before the initial setStep, because setStepState writes to them. currentStep keeps the 0-based
 * pager index, while setStep and setStepState take 1-based step numbers.
 */
package app.securities.steps;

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

import app.account.documents.DocumentUploadFragment2;
import app.ui.accountform.AccountFormFragment;
import app.signing.statement.StatementSigningFragment;

import java.util.ArrayList;

public class StepsFragment extends BaseOpenFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private View second_step_layout, third_step_layout, first_step_layout;
    private TextView secondStep_textview, thirdStep_textView, firstStep_textView;
    private DocumentUploadFragment2 documentUploadFragment;
    private AccountFormFragment openAccountFormFragment;
    private StatementSigningFragment statementSigningFragment;
    private FragmentManager mChildFragmentManager;
    private FragmentPagerAdapter mAdapter;
    private CustomViewPager parent_view_pager;
    private ArrayList<Fragment> stepFragmentList;
    /**
     * The 0-based index of the page shown, kept in step with the pager by onPageSelected and read
     * by the back button handler in onStart.
     */
    private int currentStep = 0;

    private int color(int color_id) {
        return mainActivity.getResources().getColor(color_id);
    }

    /**
     * Resolves a dimension resource to pixels and truncates it toward zero, so 15.75px becomes 15.
     */
    private int dimensionToInt(int size) {
        return (int) mainActivity.getResources().getDimension(size);
    }

    /**
     * Fills the page list in the order that fixes the pager indices: upload is 0, form is 1,
     * signing is 2.
     */
    private void initView() {
        stepFragmentList = new ArrayList<>();
        mChildFragmentManager = getChildFragmentManager();
        documentUploadFragment = new DocumentUploadFragment2();
        openAccountFormFragment = new AccountFormFragment();
        statementSigningFragment = new StatementSigningFragment();
        stepFragmentList.add(documentUploadFragment);
        stepFragmentList.add(openAccountFormFragment);
        stepFragmentList.add(statementSigningFragment);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps pager index N to step N + 1 and ignores any other index. Unlike setStep, it logs no
        // analytics event and does not call into the child fragments, so a swipe only restyles the
        // header.
        currentStep = position;
        switch (position) {
            case 0:
                setStepState(1, "上傳證件");
                break;
            case 1:
                setStepState(2, "填寫資料");
                break;
            case 2:
                setStepState(3, "簽署契約");
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Takes a 1-based step and ignores anything outside 1 to 3. It sets the pager to index step -
     * 1 and also calls setStepState directly, so the header is restyled even if the pager reports
     * no page change.
     */
    @Override
    public void setStep(int step)
    {
        switch(step){
            case 1:
                parent_view_pager.setCurrentItem(0);
                setStepState(1, "上傳證件");
                mainActivity.logAnalyticsEvent("證券_上傳證件");
                break;
            case 2:
                parent_view_pager.setCurrentItem(1);
                setStepState(2, "填寫資料");
                // The null check guards calls made before initView has created the form fragment.
                if (openAccountFormFragment != null) {
                    openAccountFormFragment.prefillFromSavedProfile();
                    openAccountFormFragment.playAdSequence();
                }
                // Picks one analytics event from the stored progress. If step_4 is false the first
                // event is logged, else if step_5 is false the second is logged, and if both are
                // true nothing is logged.
                if(!store.getBoolean("step_4"))
                    mainActivity.logAnalyticsEvent("證券_開戶資料");
                else if(!store.getBoolean("step_5"))
                    mainActivity.logAnalyticsEvent("證券_自填徵信");
                break;
            case 3:
                parent_view_pager.setCurrentItem(2);
                setStepState(3, "簽署契約");
                mainActivity.logAnalyticsEvent("證券_文件簽署");
                // Returns here, so choosing step 3 never reaches the signing fragment call below.
                return;
            default:
                return;
        }
        // Only the first two steps refresh the signing page, once the pager has created it (the
        // resume in onCreateView runs before it has).
        if (statementSigningFragment.isAdded()) statementSigningFragment.stopStatementMusic();
    }

    @Override
    public void onClick(View view) {
        // Step 1 is always reachable. Step 2 needs any one of step_3, step_4 or step_5 to be
        // stored. Step 3 needs step_5 or step_6. A tap that fails its check does nothing.
        switch (view.getId()) {
            case R.id.textview_step1:
                setStep(1);
                break;
            case R.id.textview_step2:
                if(store.getBoolean("step_3") || store.getBoolean("step_4") || store.getBoolean("step_5"))
                    setStep(2);
                break;
            case R.id.textview_step3:
                if(store.getBoolean("step_5") || store.getBoolean("step_6"))
                    setStep(3);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The toolbar is reset and put into its mode before the base class builds the view.
        mainActivity.resetToolbar();
        mainActivity.setToolbarMode(MainActivity.ToolbarMode.CallService);
        super.onCreateView(inflater, container, savedInstanceState);
        setTitle("");
        mainActivity.commitFragments();
        View view = inflater.inflate(R.layout.fragment_step_v2, container, false);
        // Must run before the adapter is built below, since the adapter is given stepFragmentList.
        initView();
        second_step_layout = view.findViewById(R.id.second_step_layout);
        third_step_layout = view.findViewById(R.id.third_step_layout);
        first_step_layout = view.findViewById(R.id.first_step_layout);
        firstStep_textView = view.findViewById(R.id.textview_step1);
        secondStep_textview = view.findViewById(R.id.textview_step2);
        thirdStep_textView = view.findViewById(R.id.textview_step3);
        firstStep_textView.setOnClickListener(this);
        secondStep_textview.setOnClickListener(this);
        thirdStep_textView.setOnClickListener(this);
        parent_view_pager = view.findViewById(R.id.parentViewPager);
        mAdapter = new FragmentListPagerAdapter(mChildFragmentManager, stepFragmentList);
        // With only three pages, a limit of 3 keeps every page alive off screen, so a page keeps
        // its state when the user switches steps.
        parent_view_pager.setOffscreenPageLimit(3);
        parent_view_pager.setAdapter(mAdapter);
        parent_view_pager.addOnPageChangeListener(this);

        // Resumes from stored progress. Step 3 needs all of step_3, step_4 and step_5. Otherwise
        // step_2 leads to step 2, and otherwise step_1 leads to step 1. If none of these is set,
        // setStep is not called.
        if(store.getBoolean("step_3")&&store.getBoolean("step_4")&&store.getBoolean("step_5"))
            setStep(3);
        else if(store.getBoolean("step_2"))
            setStep(2);
        else if(store.getBoolean("step_1"))
            setStep(1);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Takes over the activity's back control while this fragment is started. On the first page
        // it leaves the flow through navigateToRoot.
        mainActivity.getBackLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page index N shows step N + 1, so setStep(N) goes back one step.
                if(currentStep==0)
                    mainActivity.navigateToRoot();
                else
                    setStep(currentStep);
            }
        });
    }

    @Override
    public void onStop(){
        super.onStop();
        // Gives the back control back to the activity's own handler, undoing the listener set in
        // onStart.
        mainActivity.bindBackClick();
    }

    /**
     * Resets all three labels to a transparent background, gray text and the sp_15 size, then
     * highlights the chosen step with the accent color and sp_18. Steps before it get black text.
     * For example, currentstep 3 leaves steps 1 and 2 black and makes step 3 accent-colored and
     * larger. Any other value leaves all three in the reset style.
     */
    public void setStepState(int currentstep, String msg) {
        first_step_layout.setBackgroundColor(color(R.color.transparent));
        second_step_layout.setBackgroundColor(color(R.color.transparent));
        third_step_layout.setBackgroundColor(color(R.color.transparent));
        firstStep_textView.setTextColor(color(R.color.gray));
        secondStep_textview.setTextColor(color(R.color.gray));
        thirdStep_textView.setTextColor(color(R.color.gray));
        firstStep_textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                dimensionToInt(R.dimen.sp_15));
        secondStep_textview.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                dimensionToInt(R.dimen.sp_15));
        thirdStep_textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                dimensionToInt(R.dimen.sp_15));
        switch(currentstep){
            case 1:
                first_step_layout.setBackgroundColor(color(R.color.ctbcsec));
                firstStep_textView.setTextColor(color(R.color.ctbcsec));
                firstStep_textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        dimensionToInt(R.dimen.sp_18));
                break;
            case 2:
                second_step_layout.setBackgroundColor(color(R.color.ctbcsec));
                firstStep_textView.setTextColor(color(R.color.black));
                secondStep_textview.setTextColor(color(R.color.ctbcsec));
                secondStep_textview.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        dimensionToInt(R.dimen.sp_18));
                break;
            case 3:
                third_step_layout.setBackgroundColor(color(R.color.ctbcsec));
                firstStep_textView.setTextColor(color(R.color.black));
                secondStep_textview.setTextColor(color(R.color.black));
                thirdStep_textView.setTextColor(color(R.color.ctbcsec));
                thirdStep_textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        dimensionToInt(R.dimen.sp_18));
                break;
        }
    }
}
