/*
 * Hosts the five pages of the investment opening flow in a pager on the child fragment manager and
 * keeps a three-circle step indicator in sync with it. setStep maps steps 1 to 5 onto pager items
 * 0 to 4 and onto indicator circles 1, 2, 2, 3 and 3, logging an analytics event each time. Stored
 * step flags decide where a new view resumes and which indicator buttons respond. The activity
 * back button is rebound while this fragment lives and restored in onDestroy.
 */
package app.invest.open;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.BaseOpenFragment;
import com.belvatra.CALOpen.common.CustomViewPager;
import com.belvatra.CALOpen.common.FragmentListPagerAdapter;

import app.account.documents.DocumentUploadFragment;
import app.signing.statement.StatementFragment;

import java.util.ArrayList;

public class InvestStepFragment extends BaseOpenFragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * The order in this list is the pager position order that setStep and onPageSelected rely on.
     */
    private ArrayList<Fragment> pages;

    private FragmentListPagerAdapter pagerAdapter;

    private FragmentManager fragmentManager;

    private CustomViewPager pager;

    private TextView step1Label, step2Label, step3Label;

    private Button step1Button, step2Button, step3Button;

    private InvestOpeningFragment openDataFragment;

    private InvestQuestionFragment uploadPictureFragment;

    private AgreementFragment agreementFragment;

    /**
     * Pager position of the shown page, 0 to 4, updated only in onPageSelected.
     */
    private int currentStep = 0;

    private StatementFragment signFragment;

    private DocumentUploadFragment uploadCertFragment;

    /**
     * Builds the page fragments and keeps the child manager, because onCreateView builds the
     * adapter from both. Both argument bundles are set before the pages are added to the list.
     */
    private void setupPages() {
        pages = new ArrayList<Fragment>();
        fragmentManager = getChildFragmentManager();

        uploadCertFragment = new DocumentUploadFragment();
        Bundle uploadArgs = new Bundle();
        uploadArgs.putString("AccountType", "I");
        uploadArgs.putString("openType", getOpenType());
        uploadCertFragment.setArguments(uploadArgs);

        openDataFragment = new InvestOpeningFragment();

        uploadPictureFragment = new InvestQuestionFragment();

        signFragment = new StatementFragment();
        Bundle signArgs = new Bundle();
        signArgs.putString("ACCOUNT_TYPE", "I");
        signFragment.setArguments(signArgs);

        agreementFragment = new AgreementFragment();

        pages.add(uploadCertFragment);
        pages.add(openDataFragment);
        pages.add(uploadPictureFragment);
        pages.add(signFragment);
        pages.add(agreementFragment);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Mirrors swipes onto the indicator. Positions 1 and 2 share the second circle, and
        // position 4 leaves the indicator unchanged.
        currentStep = position;
        switch (position) {
            case 0:
                updateStep(1, "上傳證件");
                break;
            case 1:
                updateStep(2, "開戶資料");
                break;
            case 2:
                updateStep(2, "開戶資料");
                break;
            case 3:
                updateStep(3, "文件簽署");
                break;
            default:
                break;
        }

    }

    /**
     * Step numbers are one more than pager positions, so step 3 shows item 2 while still lighting
     * the second circle.
     */
    public void setStep(int step) {
        switch (step) {
            case 1:
                pager.setCurrentItem(0);
                updateStep(1, "上傳證件");
                mainActivity.logAnalyticsEvent("投顧_上傳證件");
                break;
            case 2:
                pager.setCurrentItem(1);
                updateStep(2, "開戶資料");
                if (openDataFragment != null) {
                    openDataFragment.queryAccountsIfNeeded();
                }
                mainActivity.logAnalyticsEvent("投顧_開戶資料");
                break;
            case 3:
                pager.setCurrentItem(2);
                updateStep(2, "開戶資料");
                mainActivity.logAnalyticsEvent("投顧_自填徵信");
                if (signFragment != null) {
                    signFragment.injectCustomerName();
                }
                break;

            case 4:
                pager.setCurrentItem(3);
                // The indicator is updated for the sign page only when the inherited
                // networkAvailable flag is set; otherwise it keeps its previous state.
                if (networkAvailable)
                    updateStep(3, "文件簽署");
                mainActivity.logAnalyticsEvent("投顧_文件簽署");
                break;
            case 5:
                pager.setCurrentItem(4);
                updateStep(3, "文件簽署");
                mainActivity.logAnalyticsEvent("投顧_說明事項");
                break;

            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        int step = 0;
        switch (v.getId()) {
            case R.id.button_image_step1:
                step = 1;
                break;
            case R.id.button_image_step2:
                // Indicator buttons jump only to steps already reached. Circle 2 needs the step-2
                // flag, and circle 3 needs both the step-3 and step-4 flags and opens step 4,
                // never step 5.
                if (store.getBoolean("invest_g_step_2")) {
                    step = 2;
                } else {
                    return;
                }
                break;
            case R.id.button_image_step3:
                if (store.getBoolean("invest_g_step_3") && store.getBoolean("invest_g_step_4")) {
                    step = 4;
                } else {
                    return;
                }
                break;
            default:
                return;
        }
        setStep(step);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setTitle("投顧會員開戶");
        View layout = inflater.inflate(R.layout.fragment_new_step, container,
                false);
        // Must run before the adapter is built, because the adapter is given this list. Only the
        // first view makes the pages; later views reuse those the child manager holds.
        if (pages == null)
            setupPages();
        step1Button = layout.findViewById(R.id.button_image_step1);
        step2Button = layout.findViewById(R.id.button_image_step2);
        step3Button = layout.findViewById(R.id.button_image_step3);
        step1Button.setOnClickListener(this);
        step2Button.setOnClickListener(this);
        step3Button.setOnClickListener(this);

        step1Label = layout.findViewById(R.id.textview_step1);
        step2Label = layout.findViewById(R.id.textview_step2);
        step3Label = layout.findViewById(R.id.textview_step3);

        pager = layout.findViewById(R.id.parentViewPage);
        pagerAdapter = new FragmentListPagerAdapter(fragmentManager, pages);
        pager.configureSteps("I", openType);
        // A limit of 5 exceeds the four other pages, so every page stays created and keeps its
        // state while the user moves between them.
        pager.setOffscreenPageLimit(5);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);
        // Resumes at the highest step whose stored flag is set, checking 5 down to 2 and falling
        // back to step 1.
        if (store.getBoolean("invest_g_step_5")) {
            setStep(5);
        } else if (store.getBoolean("invest_g_step_4")) {
            setStep(4);
        } else if (store.getBoolean("invest_g_step_3")) {
            setStep(3);
        } else if (store.getBoolean("invest_g_step_2")) {
            setStep(2);
        } else {
            setStep(1);
        }

        mainActivity.getBackLayout().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Going back calls setStep(currentStep). Because steps are one above
                        // positions, this shows the previous page; for example, from position 3,
                        // setStep(3) selects item 2. On the first page it leaves the flow for the
                        // root screen.
                        if (currentStep == 0) {
                            mainActivity.navigateToRoot();
                        } else {
                            setStep(currentStep);
                        }
                    }
                });

        return layout;
    }

    @Override
    public void onDestroy() {
        // Restores the activity's own back handling, which onCreateView replaced.
        mainActivity.bindBackClick();
        super.onDestroy();
    }

    public void updateStep(int step, String title) {
        // All circles are reset to gray and all labels cleared first, so only the requested circle
        // is highlighted. A step outside 1 to 3 leaves all of them gray.
        step1Button.setBackgroundResource(R.drawable.circle_gray);
        step2Button.setBackgroundResource(R.drawable.circle_gray);
        step3Button.setBackgroundResource(R.drawable.circle_gray);

        step1Label.setText("");
        step2Label.setText("");
        step3Label.setText("");

        switch (step) {
            case 1:
                step1Button.setBackgroundResource(R.drawable.circle_ctbcsec);
                step1Label.setText(title);
                break;
            case 2:
                step2Button.setBackgroundResource(R.drawable.circle_ctbcsec);
                step2Label.setText(title);
                break;
            case 3:
                step3Button.setBackgroundResource(R.drawable.circle_ctbcsec);
                step3Label.setText(title);
            default:
                break;
        }
    }

}
