/*
 * Turns a Screen value into a fresh fragment and puts it into a container with a fragment
 * transaction. navigate and navigateWithArgs both target main_layout. replaceFragment skips the
 * change when main_layout already holds a fragment tagged with the same screen, and otherwise tags
 * the new fragment with the screen's name. The same name is used for its back-stack entry, with
 * the bundle's addToBackStack flag deciding whether the stack grows or the top entry is swapped.
 * createFragment maps each constant to its fragment class by checking each one in turn.
 */
package com.belvatra.CALOpen.common;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belvatra.CALOpen.R;

import app.ui.accountform.AccountFormFragment;
import app.ui.accountform.DataFragment;
import app.account.documents.DocumentUploadFragment;
import app.account.documents.DocumentUploadFragment2;
import app.account.documents.DocumentsFragment;
import app.account.opening.BankbookUploadFragment;
import app.account.opening.BrokerBranchFragment;
import app.account.opening.DeductAccountFragment;
import app.account.opening.DeliveryMethodFragment;
import app.account.opening.DividedBankFragment;
import app.account.opening.StatementFragment;
import app.account.opening.SubAccountFragment;
import app.otp.OtpFragment;
import account.questionnaire.NewQuestionFragment;
import account.questionnaire.QuestionFragment;
import app.account.selecttype.AccountOpenFragment;
import app.account.selecttype.SelectTypeFragment;
import app.signing.statement.StatementSigningFragment;
import app.securities.steps.FourStepFragment;
import app.securities.steps.StepsFragment;
import app.futures.opening.OpenAccountFormFragment;
import futures.open.step.FuturesOpenFragment;
import app.futures.question.FutureQuestionFragment;
import app.future.risknotice.RiskNoticeFragment;
import app.consent.ui.AccountDoneBindingFragment;
import app.consent.ui.AccountDoneFragment;
import app.consent.ui.AccountDoneV2Fragment;
import app.consent.ui.BranchServiceFragment;
import app.consent.ui.ChangeDataFragment;
import app.consent.ui.CheckDataFragment;
import app.consent.ui.ConsentSigningFragment;
import app.consent.ui.ContactFragment;
import app.consent.ui.MainMenuFragment;
import app.consent.ui.MediumRiskReviewFragment;
import app.consent.ui.MemberAreaFragment;
import app.consent.ui.MobileBankBookFragment;
import app.consent.ui.OpenAccountFragment;
import app.consent.ui.PeriodicReviewFinishFragment;
import app.consent.ui.ProgressFragment;
import app.consent.ui.ProgressQueryFragment;
import app.consent.ui.QuestionOnlineFragment;
import app.consent.ui.RemitUploadFragment;
import app.consent.ui.ReserveOpenFragment;
import app.consent.ui.ResetPasswordFragment;
import app.consent.ui.SendApplicationFragment;
import app.consent.ui.SignFileFragment;
import app.consent.ui.SignOnlineFragment;
import app.consent.ui.SmsVerifyFragment;
import app.consent.ui.SubscriptFinishFragment;
import app.consent.ui.SubscriptStatementFragment;
import app.consent.ui.W8BenFragment;
import app.consent.ui.W8BenSignFragment;
import app.loan.open.steps.ApplicationFormFragment;
import app.loan.open.steps.IdPhotoUploadFragment;
import app.loan.open.steps.LoanOpenStepFragment;
import app.account.credit.CreditDataFragment;
import app.account.credit.CreditDataUploadFragment;
import app.account.credit.CreditModifyFragment;
import app.account.credit.CreditOpenStepFragment;
import app.account.credit.CreditStatusFragment;
import app.account.credit.SupplementFragment;
import app.invest.open.InvestOpeningFragment;
import app.invest.open.InvestQuestionFragment;
import app.invest.open.InvestSearchFragment;
import app.invest.open.InvestStepFragment;
import app.opening.subbroker.SubbrokerFormFragment;
import app.opening.subbroker.SubbrokerStepFragment;
import app.opening.subbroker.UploadDocumentFragment;
import app.account.fingerprint.AccountSettingFragment;

/**
 * 頁面導覽
 */
public class FragmentNavigator {

    /**
     * Each constant's name becomes both the fragment tag and the back-stack entry name, so
     * renaming a constant changes what the duplicate check and popBackStack("QueryProgress")
     * match.
     */
    public enum Screen {
        MainMenu,
        OpenAccount,
        MemberArea,
        ContactService,
        SignOnline,
        OpenStep,
        OTP,
        /**
         * Opens AccountOpenFragment.
         */
        SelectBid,
        SelectType,
        Documents,
        /**
         * Opens ProgressQueryFragment, which is a different screen from QueryProgress.
         */
        Search,
        Questions,
        Statement,
        SignOnlineList,
        /**
         * Opens BrokerBranchFragment.
         */
        Account,
        OpenAccountFinish,
        OpenAccountFinishV2,
        OpenCreditAccountStatus,
        OpenCreditAccount,
        CreditAdditional,
        CreditUploadProperty,
        CreditData,
        AccountSetting,
        Futures_OpenStep,
        Futures_WriteData,
        Futures_Questions,
        /**
         * Opens RiskNoticeFragment.
         */
        RickNotice,
        SubscriptStatement,
        SubscriptStatementFinish,
        BranchServiceInfo,
        SendApplication,
        MediumRiskReview,
        /**
         * Opens PeriodicReviewFinishFragment.
         */
        RickAccount,
        ReserveOpenModify,
        /**
         * Opens BankbookUploadFragment.
         */
        AccountDelivery,
        AccountReserve,
        MobileBankBook,
        ChangeUserData,
        SignOnlineBundleMode,
        OpenCreditForModify,
        Invest_OpenStep,
        Invest_WriteData,
        Invest_Questions,
        Invest_Search,
        /**
         * Opens DeliveryMethodFragment.
         */
        Account_CTBC_select,
        /**
         * Opens DeductAccountFragment.
         */
        Account_SubDelivery_select,
        Account_SubStatement,
        Account_SubAccount,
        /**
         * Opens ProgressFragment; its entry name is the target of popToQueryProgress.
         */
        QueryProgress,
        DocumentsV2,
        WriteDataV2,
        SmsVerification,
        ResetPW_CheckData,
        ResetPW_NewPassword,
        SubBroker_OpenStep,
        /**
         * Opens LoanOpenStepFragment.
         */
        Bidirection_OpenStep,
        SubBroker_Documents,
        SubBroker_Data,
        W8Ben_Sign,
        W8Ben_Fetch,
        Bidirection_Documents,
        Bidirection_Data,
        Question_Online,
        Open4Step,
        OpenAccountFinish_CAL,
        Account_CAL,
        Documents_CAL,
        Data_CAL,
        Question_CAL,
        UploadRemit,
    }

    public static void navigate(FragmentManager fragmentManager, Screen screen) {
        // An empty bundle leaves addToBackStack at its default of true, so the screen is always
        // added to the back stack.
        replaceFragment(fragmentManager, screen, new Bundle(), R.id.main_layout);
    }

    public static void navigateWithArgs(FragmentManager fragmentManager, Screen screen, Bundle bundle) {
        replaceFragment(fragmentManager, screen, bundle, R.id.main_layout);
    }

    /**
     * 將頁面放入指定位置；main_layout 已顯示同一頁面時不動作
     */
    public static void replaceFragment(FragmentManager fragmentManager, Screen screen, Bundle bundle, int fragmentLayout) {
        // The duplicate check always looks at main_layout, even when another fragmentLayout is
        // passed in.
        Fragment current = fragmentManager.findFragmentById(R.id.main_layout);
        if (current != null && current.getTag() != null && current.getTag().equals(screen.toString())) {
            // 已經顯示這個頁面
            return;
        }
        Fragment fragment = createFragment(screen);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(fragmentLayout, fragment, screen.toString());
        // A missing flag counts as true. When it is false and the stack is not empty, the pop is
        // requested before the commit, so the old top entry is removed and this screen takes its
        // place. For example, a stack of A, B opened to C becomes A, C, and with an empty stack no
        // entry is added at all.
        if (bundle.getBoolean("addToBackStack", true)) {
            transaction.addToBackStack(screen.name());
        } else if (fragmentManager.getBackStackEntryCount() > 0) {
            transaction.addToBackStack(screen.name());
            fragmentManager.popBackStack();
        }

        // The whole bundle, including the addToBackStack flag, becomes the fragment's arguments,
        // and it is attached before the commit.
        fragment.setArguments(bundle);
        transaction.commit();
    }


    /**
     * Builds a new instance on every call; the first matching check wins.
     */
    private static Fragment createFragment(Screen screen) {
        if (screen == Screen.MainMenu) {
            return new MainMenuFragment();
        }
        if (screen == Screen.OpenAccount) {
            return new OpenAccountFragment();
        }
        if (screen == Screen.MemberArea) {
            return new MemberAreaFragment();
        }
        if (screen == Screen.ContactService) {
            return new ContactFragment();
        }
        if (screen == Screen.SignOnline) {
            return new SignFileFragment();
        }
        if (screen == Screen.OpenStep) {
            return new StepsFragment();
        }
        if (screen == Screen.Open4Step) {
            return new FourStepFragment();
        }
        if (screen == Screen.OTP) {
            return new OtpFragment();
        }
        if (screen == Screen.SelectBid) {
            return new AccountOpenFragment();
        }
        if (screen == Screen.SelectType) {
            return new SelectTypeFragment();
        }
        if (screen == Screen.Documents) {
            return new DocumentUploadFragment();
        }
        if (screen == Screen.DocumentsV2) {
            return new DocumentUploadFragment2();
        }
        if (screen == Screen.Documents_CAL) {
            return new DocumentsFragment();
        }
        if (screen == Screen.Data_CAL) {
            return new DataFragment();
        }
        if (screen == Screen.Search) {
            return new ProgressQueryFragment();
        }
        if (screen == Screen.WriteDataV2) {
            return new AccountFormFragment();
        }
        if (screen == Screen.Questions) {
            return new NewQuestionFragment();
        }
        if (screen == Screen.Question_CAL) {
            return new QuestionFragment();
        }
        if (screen == Screen.Statement) {
            return new StatementSigningFragment();
        }
        if (screen == Screen.SignOnlineList) {
            return new SignOnlineFragment();
        }
        if (screen == Screen.Account) {
            return new BrokerBranchFragment();
        }
        if (screen == Screen.Account_CAL) {
            return new DividedBankFragment();
        }
        if (screen == Screen.OpenAccountFinish) {
            return new AccountDoneFragment();
        }
        if (screen == Screen.OpenAccountFinishV2) {
            return new AccountDoneV2Fragment();
        }
        if (screen == Screen.OpenAccountFinish_CAL) {
            return new AccountDoneBindingFragment();
        }
        if (screen == Screen.OpenCreditAccount) {
            return new CreditOpenStepFragment();
        }
        if (screen == Screen.OpenCreditAccountStatus) {
            return new CreditStatusFragment();
        }
        if (screen == Screen.CreditAdditional) {
            return new SupplementFragment();
        }
        if (screen == Screen.CreditUploadProperty) {
            return new CreditDataUploadFragment();
        }
        if (screen == Screen.CreditData) {
            return new CreditDataFragment();
        }
        if (screen == Screen.AccountSetting) {
            return new AccountSettingFragment();
        }
        if (screen == Screen.Futures_OpenStep) {
            return new FuturesOpenFragment();
        }
        if (screen == Screen.RickNotice) {
            return new RiskNoticeFragment();
        }
        if (screen == Screen.Futures_WriteData) {
            return new OpenAccountFormFragment();
        }
        if (screen == Screen.Futures_Questions) {
            return new FutureQuestionFragment();
        }
        if (screen == Screen.SubscriptStatement) {
            return new SubscriptStatementFragment();
        }
        if (screen == Screen.SubscriptStatementFinish) {
            return new SubscriptFinishFragment();
        }
        if (screen == Screen.BranchServiceInfo) {
            return new BranchServiceFragment();
        }
        if (screen == Screen.SendApplication) {
            return new SendApplicationFragment();
        }
        if (screen == Screen.MediumRiskReview) {
            return new MediumRiskReviewFragment();
        }
        if (screen == Screen.RickAccount) {
            return new PeriodicReviewFinishFragment();
        }
        if (screen == Screen.ReserveOpenModify) {
            return new ReserveOpenFragment();
        }
        if (screen == Screen.AccountDelivery) {
            return new BankbookUploadFragment();
        }
        if (screen == Screen.AccountReserve) {
            // Written in full because the simple name ReserveOpenFragment is already imported from
            // app.consent.ui for ReserveOpenModify.
            return new app.reserve.ReserveOpenFragment();
        }
        if (screen == Screen.MobileBankBook) {
            return new MobileBankBookFragment();
        }
        if (screen == Screen.ChangeUserData) {
            return new ChangeDataFragment();
        }
        if (screen == Screen.SignOnlineBundleMode) {
            return new ConsentSigningFragment();
        }
        if (screen == Screen.OpenCreditForModify) {
            return new CreditModifyFragment();
        }
        if (screen == Screen.Invest_OpenStep) {
            return new InvestStepFragment();
        }
        if (screen == Screen.Invest_WriteData) {
            return new InvestOpeningFragment();
        }
        if (screen == Screen.Invest_Questions) {
            return new InvestQuestionFragment();
        }
        if (screen == Screen.Invest_Search) {
            return new InvestSearchFragment();
        }
        if (screen == Screen.Account_CTBC_select) {
            return new DeliveryMethodFragment();
        }
        if (screen == Screen.Account_SubDelivery_select) {
            return new DeductAccountFragment();
        }
        if (screen == Screen.Account_SubStatement) {
            return new StatementFragment();
        }
        if (screen == Screen.Account_SubAccount) {
            return new SubAccountFragment();
        }
        if (screen == Screen.QueryProgress) {
            return new ProgressFragment();
        }
        if (screen == Screen.SmsVerification) {
            return new SmsVerifyFragment();
        }
        if (screen == Screen.ResetPW_CheckData) {
            return new CheckDataFragment();
        }
        if (screen == Screen.ResetPW_NewPassword) {
            return new ResetPasswordFragment();
        }
        if (screen == Screen.SubBroker_OpenStep) {
            return new SubbrokerStepFragment();
        }
        if (screen == Screen.SubBroker_Documents) {
            return new UploadDocumentFragment();
        }
        if (screen == Screen.SubBroker_Data) {
            return new SubbrokerFormFragment();
        }
        if (screen == Screen.W8Ben_Fetch) {
            return new W8BenFragment();
        }
        if (screen == Screen.W8Ben_Sign) {
            return new W8BenSignFragment();
        }
        if (screen == Screen.Bidirection_OpenStep) {
            return new LoanOpenStepFragment();
        }
        if (screen == Screen.Bidirection_Documents) {
            return new IdPhotoUploadFragment();
        }
        if (screen == Screen.Bidirection_Data) {
            return new ApplicationFormFragment();
        }
        if (screen == Screen.Question_Online) {
            return new QuestionOnlineFragment();
        }
        if (screen == Screen.UploadRemit) {
            return new RemitUploadFragment();
        }
        // Every current constant has its own branch above, so this fallback is reached only by a
        // constant added without one.
        return new MainMenuFragment();
    }
}
