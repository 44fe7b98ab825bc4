package app.consent.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.common.FragmentNavigator.Screen;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.main.ServedPages;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.widget.LoginDialog;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Members open futures, investment, sub-brokerage and bidirectional accounts from the member area. */
@RunWith(RobolectricTestRunner.class)
public class OpeningFlowsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        server.openAccount.putCodeTable("BANK", "004", "004 臺灣銀行");
        server.openAccount.putCodeTable("COUNTRYCODE", "886", "886");
        server.openAccount.putCodeTable("CNTY", "TWN", "中華民國");
        server.openAccount.putCodeTable("PROFESSION", "01", "軍公教");
        server.openAccount.putCodeTable("JOB_CODE", "1", "負責人", "2", "職員");
        server.openAccount.putCodeTable("CTVER", "1", "1");
        server.openAccount.putCodeTable("BRANCH", "9A00", "總公司");
        ServedPages.seed(server);
        server.pointApp();
    }

    /** The member of the last test, who logs out (登出) before the next one logs in. */
    private static MainActivity current;

    @After
    public void logout() throws Exception {
        current.findViewById(R.id.button_logout).performClick();
        settle();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * A member opens a futures account (加開, openType G): the form shows the member's data on
     * record; the member adds education, the statement option, the emergency contact's relation,
     * the deposit account with its passbook photo and the same account for withdrawals; then the
     * questionnaire, the contract and the risk notice, signed with the member's certificate.
     */
    @Test
    public void futuresOpening() throws Exception {
        String id = "C123456789";
        MainActivity main = member(id, "張大同", "1111111", "0911111111", "19860505", "tung@example.tw", "臺北市中正區忠孝里3鄰重慶南路一段1號", "0223456789", "北辰科技");
        server.member.setEmployerAddress(id, "新竹市東區光復路二段101號");
        tap(main, R.id.add_layout, R.id.credit_futures_layout);
        Fragment steps = shown(main, Screen.Futures_OpenStep);

        List<byte[]> photos = idPhotos(main, page(steps, app.account.documents.DocumentUploadFragment.class),
                R.id.button_camera01, R.id.button_camera02, R.id.button_camera03);

        // The member's data on record, locked; an empty education is refused.
        View form = page(steps, app.futures.opening.OpenAccountFormFragment.class);
        assertEquals("張大同", text(form, R.id.edittext_name));
        assertFalse(form.findViewById(R.id.edittext_name).isEnabled());
        assertEquals("1986/05/05", text(form, R.id.button_birth));
        assertEquals("tung@example.tw", text(form, R.id.edittext_email));
        assertEquals("臺北市", ((Spinner) form.findViewById(R.id.spinner_census_cac)).getSelectedItem().toString());
        assertEquals("東區", ((Spinner) form.findViewById(R.id.spinner_customer_area)).getSelectedItem().toString());
        click(form, R.id.button_confirm);
        assertEquals("教育程度未選擇", ShadowToast.getTextOfLatestToast());
        ((Spinner) form.findViewById(R.id.spinner_education_level)).setSelection(3);
        click(form, R.id.radiobutton_bank_statement_M);
        ((Spinner) form.findViewById(R.id.spinner_ship)).setSelection(2);
        click(form, R.id.radiobutton_INTO_NT_Other1);
        type(form, R.id.edittext_INTO_NT_bank1, "004");
        type(form, R.id.edittext_INTO_NT_bank_sub1, "館前分行");
        type(form, R.id.edittext_INTO_NT_account1, "123456789012");
        byte[] passbook = jpeg(new Color(10, 200, 10));
        photo(main, form.findViewById(R.id.button_INTO_NT_camera1), passbook);
        click(form, R.id.checkbox_OUT_NT_same);
        click(form, R.id.button_confirm);

        View question = page(steps, app.futures.question.FutureQuestionFragment.class);
        for (int answer : new int[] {R.id.checkbox_reason_2, R.id.radiobutton_yearIncome2, R.id.radiobutton_familyYearIncome3,
                R.id.radiobutton_property2, R.id.checkbox_sourcesOfFunds1, R.id.checkbox_sourcesOfFunds3,
                R.id.checkbox_trading_experience_3}) {
            click(question, answer);
        }
        type(question, R.id.edittext_average_deposit, "30");
        type(question, R.id.edittext_trading_experience_3, "5");
        click(question, R.id.button_confirm);

        // The contract and the risk notice: each page's script sends its text through ctsapp.
        View statement = page(steps, app.future.statement.FutureStatementFragment.class);
        String contract = ServedPages.play(statement.findViewById(R.id.webview));
        click(statement, R.id.statement_button_music);
        click(statement, R.id.statement_button_confirm_signing);
        View notice = shown(main, Screen.RickNotice).getView();
        String riskNotice = ServedPages.play(notice.findViewById(R.id.webview));
        click(notice, R.id.agree_btn);
        finished(main, Screen.OpenAccountFinish);
        // The contract's and the risk notice's texts, signed together.
        assertTrue(server.ca.verifiedTexts().contains(contract + riskNotice));

        JsonObject application = application(id, "F");
        assertEquals("G", application.get("OpenType").getAsString());
        assertEquals("張大同", application.get("CustName").getAsString());
        assertEquals("19860505", application.get("Birthday").getAsString());
        assertEquals("臺北市中正區忠孝里3鄰重慶南路一段1號", application.get("NativeAddress").getAsString());
        assertEquals("9A00", application.get("BID").getAsString());
        assertEquals("新竹市東區光復路二段101號", application.get("CareerOrgAddress").getAsString());
        assertEquals("300", application.get("CareerOrgZip").getAsString());
        Map<String, byte[]> files = files(application);
        assertArrayEquals(photos.get(0), files.get("11"));
        assertArrayEquals(photos.get(1), files.get("12"));
        assertArrayEquals(photos.get(2), files.get("21"));
        assertArrayEquals(passbook, files.get("32"));
        assertArrayEquals(passbook, files.get("38"));

        // Back in the member area, the opening shows its progress.
        progressShown(main, R.id.credit_futures_layout, Screen.Search, "審查中");
    }

    /**
     * Another member opens an investment advisory account: the form is filled from the member's
     * account; the member adds education, marital status and the employer's post, phone and
     * category; then the questionnaire, the advisory contract (signed with the member's
     * certificate) and the agreement with its video signature.
     */
    @Test
    public void investmentOpening() throws Exception {
        String id = "D223456789";
        MainActivity main = member(id, "林美玲", "2222222", "0922222222", "19900310", "ling@example.tw", "花蓮縣花蓮市民意里5鄰中山路100號", "038321234", "南光商行");
        server.member.setEmployerAddress(id, "花蓮縣吉安鄉北昌村1鄰建國路一段2號");
        tap(main, R.id.add_layout, R.id.credit_InvestmentAdvisor);
        Fragment steps = shown(main, Screen.Invest_OpenStep);
        List<byte[]> photos = idPhotos(main, page(steps, app.account.documents.DocumentUploadFragment.class),
                R.id.button_camera01, R.id.button_camera02, R.id.button_camera03);

        View form = page(steps, app.invest.open.InvestOpeningFragment.class);
        assertEquals("林美玲", text(form, R.id.edittext_name));
        assertTrue(((RadioButton) form.findViewById(R.id.radiobutton_sex_f)).isChecked());
        assertEquals("1990/03/10", text(form, R.id.button_birth));
        assertEquals("南光商行", text(form, R.id.edittext_customer_name));
        click(form, R.id.button_confirm);
        assertEquals("教育程度未選擇", ShadowToast.getTextOfLatestToast());
        ((Spinner) form.findViewById(R.id.spinner_education_level)).setSelection(3);
        click(form, R.id.radiobutton_marry_n);
        ((Spinner) form.findViewById(R.id.spinner_customer_post)).setSelection(2);
        type(form, R.id.edittext_customer_phone, "0223118888");
        ((Spinner) form.findViewById(R.id.spinner_career)).setSelection(4);
        click(form, R.id.button_confirm);

        View question = page(steps, app.invest.open.InvestQuestionFragment.class);
        for (int answer : new int[] {R.id.radiobutton_yearIncome2, R.id.radiobutton_familyYearIncome3, R.id.checkbox_experienceInside,
                R.id.checkbox_Information1, R.id.checkbox_strategy2, R.id.checkbox_profitLoss3, R.id.radiobutton_suggest_N,
                R.id.checkbox_purpose1, R.id.checkbox_purpose4, R.id.radiobutton_securities2, R.id.radiobutton_consultancy1_1,
                R.id.radiobutton_consultancy2_2, R.id.radiobutton_consultancy3_3, R.id.radiobutton_consultancy4_1,
                R.id.radiobutton_consultancy5_2, R.id.radiobutton_OverseasFund1, R.id.checkbox_sourcesFunds2}) {
            click(question, answer);
        }
        type(question, R.id.edittext_experienceInside_year, "6");
        type(question, R.id.edittext_experienceInside_money, "200");
        type(question, R.id.edittext_consultancy5, "ETF");
        click(question, R.id.button_confirm);

        View statement = page(steps, app.signing.statement.StatementFragment.class);
        ServedPages.play(statement.findViewById(R.id.webview));
        click(statement, R.id.button_confirm);
        View agreement = page(steps, app.invest.open.AgreementFragment.class);
        loaded(agreement);
        ServedPages.play(agreement.findViewById(R.id.webview));
        click(agreement, R.id.statement_button_music);
        click(agreement, R.id.checkbox_agree);
        click(agreement, R.id.button_confirm);
        app.securities.steps.FourStepFlowTest.signVideo(main);
        finished(main, Screen.OpenAccountFinish);

        JsonObject application = application(id, "I");
        assertEquals("林美玲", application.get("CustName").getAsString());
        assertEquals("F", application.get("Sex").getAsString());
        assertEquals("花蓮縣花蓮市民意里5鄰中山路100號", application.get("Address").getAsString());
        assertEquals("970", application.get("Zip").getAsString());
        assertEquals("9A00", application.get("BID").getAsString());
        assertEquals("花蓮縣吉安鄉北昌村1鄰建國路一段2號", application.get("CareerOrgAddress").getAsString());
        Map<String, byte[]> files = files(application);
        assertArrayEquals(photos.get(0), files.get("11"));
        assertArrayEquals(photos.get(1), files.get("12"));
        assertArrayEquals(photos.get(2), files.get("21"));
        assertEquals(1, server.member.videoSignatures(application.get("SEQ").getAsString()).size());

        // Just filed: the advisor's staff are to call the member.
        progressShown(main, R.id.credit_InvestmentAdvisor, Screen.Invest_Search, "（等待專人聯繫）");
    }

    /**
     * A member fills in the investment questionnaire from the application under way (自填徵信),
     * typing a comma into the "other" information source; opened again, the questionnaire shows
     * that text whole, without the comma, which separates the saved answers.
     */
    @Test
    public void investmentQuestionnaireKeepsOtherText() throws Exception {
        MainActivity main = member("G123456782", "吳志明", "5555555", "0955555555", "19850820", "ming@example.tw", "臺北市信義區西村里1鄰松仁路1號", "0227201111", "信義商行");
        OpenAccountData application = new OpenAccountData();
        Bundle args = new Bundle();
        args.putParcelable("UserData", application);
        args.putString("openType", "I");
        args.putString("AccountType", "I");
        FragmentNavigator.navigateWithArgs(main.getSupportFragmentManager(), Screen.Invest_Questions, args);
        settle();
        View question = shown(main, Screen.Invest_Questions).getView();
        for (int answer : new int[] {R.id.radiobutton_yearIncome2, R.id.radiobutton_familyYearIncome3, R.id.checkbox_experienceInside,
                R.id.checkbox_Information1, R.id.checkbox_Information3, R.id.checkbox_strategy2, R.id.checkbox_profitLoss3,
                R.id.radiobutton_suggest_N, R.id.checkbox_purpose1, R.id.radiobutton_securities2, R.id.radiobutton_consultancy1_1,
                R.id.radiobutton_consultancy2_2, R.id.radiobutton_consultancy3_3, R.id.radiobutton_consultancy4_1,
                R.id.radiobutton_consultancy5_2, R.id.radiobutton_OverseasFund1, R.id.checkbox_sourcesFunds2}) {
            click(question, answer);
        }
        type(question, R.id.edittext_experienceInside_year, "6");
        type(question, R.id.edittext_experienceInside_money, "200");
        type(question, R.id.edittext_Information3, "報紙,雜誌");
        type(question, R.id.edittext_consultancy5, "ETF");
        click(question, R.id.button_confirm);

        args.putParcelable("UserData", application);
        FragmentNavigator.navigateWithArgs(main.getSupportFragmentManager(), Screen.Invest_Questions, args);
        settle();
        question = shown(main, Screen.Invest_Questions).getView();
        assertEquals("報紙雜誌", text(question, R.id.edittext_Information3));
    }

    /**
     * A member opens a sub-brokerage account on the securities account: the basic data on record
     * (an empty bounced-cheque answer refused), the emergency contact, education, the employer and
     * its address, the questionnaire; the contract and the risk notice signed, the video signature.
     */
    @Test
    public void subbrokerageOpening() throws Exception {
        String id = "E123456780";
        MainActivity main = member(id, "陳建國", "3333333", "0933333333", "19800707", "kuo@example.tw", "臺北市大安區學府里7鄰復興南路二段9號", "0227223333", "東昇電子");
        tap(main, R.id.add_layout, R.id.subbrokerage_open_layout);
        Fragment steps = shown(main, Screen.SubBroker_OpenStep);
        assertEquals("複委託開戶", text(main.getToolbar(), R.id.title_tv));
        List<byte[]> photos = idPhotos(main, page(steps, app.opening.subbroker.UploadDocumentFragment.class),
                R.id.relativeLayou_defult1, R.id.relativeLayou_defult2, R.id.relativeLayou_defult3);

        View form = page(steps, app.opening.subbroker.SubbrokerFormFragment.class);
        assertEquals("陳建國", text(form, R.id.edittext_name));
        assertEquals("1980/07/07", text(form, R.id.button_birth));
        click(form, R.id.button_continue1);
        assertEquals("退票紀錄未選擇", ShadowToast.getTextOfLatestToast());
        click(form, R.id.radiobutton_record2);
        ((Spinner) form.findViewById(R.id.spinner_education)).setSelection(3);
        type(form, R.id.edittext_ccname, "陳大華");
        type(form, R.id.edittext_ccphone, "0988777666");
        ((Spinner) form.findViewById(R.id.spinner_ship)).setSelection(3);
        click(form, R.id.button_continue1);
        assertEquals("東昇電子", text(form, R.id.edittext_customer_name));
        employer(form, 1, "0227001111", 2, "光復里3鄰敦化南路一段100號");
        for (int answer : new int[] {R.id.rb_reject_no, R.id.rb_open_other_account_no, R.id.rb_favorite_medium, R.id.cb_reason1,
                R.id.cb_source1, R.id.cb_financial2}) {
            click(form, answer);
        }
        for (int spinner : new int[] {R.id.spinner_income, R.id.spinner_property, R.id.spinner_experience, R.id.spinner_prefer_duration,
                R.id.spinner_frequency, R.id.spinner_highest_quota}) {
            ((Spinner) form.findViewById(spinner)).setSelection(2);
        }
        // The highest amounts offered are those the upload files by code (50~100萬 → 100).
        assertEquals(3, ((Spinner) form.findViewById(R.id.spinner_highest_quota)).getCount());
        click(form, R.id.btn_confirm);
        click(form, R.id.button_confirm_next);

        // The contract, then the risk notice: each page's script sends its text and answers the
        // screen's ValidateSelection.
        View sign = page(steps, app.opening.subbroker.BankSettingFragment.class);
        signContractAndRiskNotice(sign);
        app.securities.steps.FourStepFlowTest.signVideo(main);
        settle();
        click(sign, R.id.button_subborker_sending);
        finished(main, Screen.OpenAccountFinishV2);

        JsonObject application = application(id, "C");
        assertEquals("H", application.get("OpenType").getAsString());
        assertEquals("陳建國", application.get("CustName").getAsString());
        assertEquals("臺北市大同區光復里3鄰敦化南路一段100號", application.get("CareerOrgAddress").getAsString());
        assertEquals("100", server.member.applicationParameters(application.get("SEQ").getAsString()).get("p84"));
        Map<String, byte[]> files = files(application);
        assertArrayEquals(photos.get(0), files.get("11"));
        assertArrayEquals(photos.get(1), files.get("12"));
        assertArrayEquals(photos.get(2), files.get("21"));
        assertEquals(1, server.member.videoSignatures(application.get("SEQ").getAsString()).size());

        // Tapped again, the account's application under way shows its progress.
        progressShown(main, R.id.subbrokerage_open_layout, Screen.Search, "審查中");
    }

    /**
     * A member opens a bidirectional (securities lending) account: the ID card's two sides, the
     * data on record with the emergency contact (refused while empty), the employer, the reasons
     * and sources of funds; the contract and the risk notice signed.
     */
    @Test
    public void bidirectionalOpening() throws Exception {
        String id = "F223456781";
        MainActivity main = member(id, "黃淑芬", "4444444", "0944444444", "19750115", "fen@example.tw", "臺北市中山區中山里2鄰南京東路二段8號", "0225554444", "西湖建設");
        tap(main, R.id.add_layout, R.id.bidirection_layout);
        Fragment steps = shown(main, Screen.Bidirection_OpenStep);
        assertEquals("借券開戶", text(main.getToolbar(), R.id.title_tv));
        List<byte[]> photos = idPhotos(main, page(steps, app.loan.open.steps.IdPhotoUploadFragment.class),
                R.id.relativeLayou_defult1, R.id.relativeLayou_defult2);

        View form = page(steps, app.loan.open.steps.ApplicationFormFragment.class);
        assertEquals("黃淑芬", text(form, R.id.edittext_name));
        assertEquals("0944444444", text(form, R.id.edittext_phone_mobile));
        click(form, R.id.button_continue1);
        assertEquals("緊急聯絡人未填寫", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edittext_ccname, "黃志明");
        type(form, R.id.edittext_ccphone, "0955666777");
        ((Spinner) form.findViewById(R.id.spinner_ship)).setSelection(1);
        click(form, R.id.button_continue1);
        employer(form, 2, "0225559999", 3, "中山里5鄰民生東路一段50號");
        click(form, R.id.checkbox_reason2);
        click(form, R.id.checkbox_source3);
        click(form, R.id.button_continue3);
        click(form, R.id.button_confirm_next);

        View sign = page(steps, app.loan.open.steps.RiskNoticeFragment.class);
        signContractAndRiskNotice(sign);
        click(sign, R.id.button_confirm_sending);
        finished(main, Screen.OpenAccountFinishV2);

        JsonObject application = application(id, "E");
        assertEquals("J", application.get("OpenType").getAsString());
        assertEquals("黃淑芬", application.get("CustName").getAsString());
        assertEquals("臺北市中山區中山里5鄰民生東路一段50號", application.get("CareerOrgAddress").getAsString());
        Map<String, byte[]> files = files(application);
        assertArrayEquals(photos.get(0), files.get("11"));
        assertArrayEquals(photos.get(1), files.get("12"));
        assertEquals(2, files.size());

        progressShown(main, R.id.bidirection_layout, Screen.Search, "審查中");
    }

    // ---- helpers

    /**
     * A customer with a securities account at 9A00 and the member data the account query answers,
     * logged in as a user does.
     */
    private static MainActivity member(String id, String name, String account, String mobile, String birthday, String email,
                                       String address, String phone, String employer) throws Exception {
        server.member.seedCustomer(id, "pw" + account, name, "9A00", account, mobile, birthday);
        server.member.setMemberData(id, email, address, phone, employer, false, 3, false);
        current = start();
        if (!UserGroup.getInstance().getUsers().isEmpty()) {
            // Another test's member is still logged in: 登出 first.
            current.findViewById(R.id.button_logout).performClick();
            settle();
        }
        login(current, id, "pw" + account);
        return current;
    }

    private static MainActivity start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The device's front camera, which the video signature records with.
        android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
        front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(1, front);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 200 && main.app.getCodeNameMap().get("CTVER") == null; i++) Thread.sleep(25);
        settle();
        return main;
    }

    /** The toolbar's menu → 會員登入, the ID and password, 登入. */
    private static void login(MainActivity main, String id, String password) throws Exception {
        main.findViewById(R.id.button_menu).performClick();
        main.findViewById(R.id.nav_login).performClick();
        settle();
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(shown -> shown instanceof LoginDialog).reduce((a, b) -> b).get();
        ((EditText) dialog.findViewById(R.id.et_aid)).setText(id);
        ((EditText) dialog.findViewById(R.id.et_cpw)).setText(password);
        dialog.findViewById(R.id.login_btn).performClick();
        settle();
        for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown.isShowing()) shown.dismiss();
        shown(main, Screen.MemberArea);
    }

    /** The menu's 會員專區. */
    private static void toMemberArea(MainActivity main) throws Exception {
        main.findViewById(R.id.button_menu).performClick();
        main.findViewById(R.id.nav_login).performClick();
        settle();
        shown(main, Screen.MemberArea);
    }

    /** Taps the member area's entry, opening its section first. */
    private static void tap(MainActivity main, int section, int id) throws Exception {
        View view = main.getSupportFragmentManager().findFragmentByTag(Screen.MemberArea.name()).getView();
        if (!view.findViewById(id).isShown()) {
            view.findViewById(section).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        view.findViewById(id).performClick();
        settle();
    }

    /** The submission's requests, one after another, end on the finish screen. */
    private static void finished(MainActivity main, Screen screen) throws Exception {
        for (int i = 0; i < 20 && !screen.name().equals(main.getSupportFragmentManager().findFragmentById(R.id.main_layout).getTag()); i++) {
            settle();
        }
        shown(main, screen);
    }

    private static Fragment shown(MainActivity main, Screen screen) {
        Fragment top = main.getSupportFragmentManager().findFragmentById(R.id.main_layout);
        assertEquals(screen.name(), top.getTag());
        return top;
    }

    private static View page(Fragment steps, Class<? extends Fragment> type) {
        for (Fragment page : steps.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) return page.getView();
        }
        throw new AssertionError(type + " not in the pager");
    }

    /** The documents page: the ID card's two sides (and the second ID) photographed, no statement; 確認. */
    private static List<byte[]> idPhotos(MainActivity main, View documents, int... cameras) throws Exception {
        List<byte[]> photos = new ArrayList<>();
        for (int i = 0; i < cameras.length; i++) {
            photos.add(jpeg(new Color(60 * i, 90 + 50 * i, 200 - 60 * i)));
            photo(main, documents.findViewById(cameras[i]), photos.get(i));
        }
        if (documents.findViewById(R.id.checkbox_path5).isShown()) {
            click(documents, R.id.checkbox_path5);
        }
        click(documents, R.id.button_confirm);
        return photos;
    }

    /** Presses the camera button (or the slot, then 拍照); the camera screen returns the photo's path. */
    private static void photo(MainActivity main, View button, byte[] jpeg) throws Exception {
        button.performClick();
        settle();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The latest popup may be the main menu's banner, still open: only the slot's chooser has 拍照.
        if (popup != null && popup.isShowing() && popup.getContentView().findViewById(R.id.go_camera) != null) {
            popup.getContentView().findViewById(R.id.go_camera).performClick();
            settle();
        }
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), jpeg);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("PATH", file.getPath()));
        settle();
    }

    /** The form's employer section: post, phone, the address in 臺北市 (district by position); 完成公司資訊. */
    private static void employer(View form, int post, String phone, int district, String address) throws Exception {
        ((Spinner) form.findViewById(R.id.spinner_customer_post)).setSelection(post);
        type(form, R.id.edittext_customer_phone, phone);
        ((Spinner) form.findViewById(R.id.spinner_customer_cac)).setSelection(1);
        settle();
        ((Spinner) form.findViewById(R.id.spinner_customer_area)).setSelection(district);
        type(form, R.id.edittext_customer_add, address);
        click(form, R.id.button_continue2);
    }

    /**
     * The contract, then the risk notice: each page's script names its voice and sends its text
     * (as the stub serves them), the member plays the voice and signs, and the script answers the
     * screen's ValidateSelection.
     */
    private static void signContractAndRiskNotice(View sign) throws Exception {
        ServedPages.play(sign.findViewById(R.id.statement_webview));
        click(sign, R.id.statement_button_music);
        click(sign, R.id.statement_button_confirm_signing);
        answer(sign, R.id.statement_webview, "true");
        ServedPages.play(sign.findViewById(R.id.risk_notice_webview));
        click(sign, R.id.risk_notice_button_music);
        click(sign, R.id.risk_notice_button_confirm_signing);
        answer(sign, R.id.risk_notice_webview, "true");
    }

    /** Back in the member area, the entry tapped again shows the opening's progress (the text given). */
    private static void progressShown(MainActivity main, int entry, Screen screen, String state) throws Exception {
        closeRating(main);
        toMemberArea(main);
        tap(main, R.id.add_layout, entry);
        assertTrue(texts(shown(main, screen).getView(), new ArrayList<>()).contains(state));
    }

    /** The member's application of that type as the stub keeps it. */
    private static JsonObject application(String id, String type) {
        for (JsonObject application : server.member.applications(id)) {
            if (application.get("AccountType").getAsString().equals(type)) return application;
        }
        throw new AssertionError("no application " + type + " of " + id);
    }

    /** The files the stub keeps for the application, by upload type. */
    private static Map<String, byte[]> files(JsonObject application) {
        Map<String, byte[]> files = new LinkedHashMap<>();
        for (JsonObject file : server.member.applicationFiles(application.get("SEQ").getAsString())) {
            files.put(file.get("FileType").getAsString(), Base64.decode(file.get("FileData").getAsString(), Base64.DEFAULT));
        }
        return files;
    }

    /** The finish screen's rating: four stars, 送出. */
    private static void closeRating(MainActivity main) throws Exception {
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
        rate.findViewById(R.id.button_positive).performClick();
        settle();
    }

    private static void click(View root, int id) throws Exception {
        View view = root.findViewById(id);
        assertTrue(root.getResources().getResourceEntryName(id) + " shown", view.isShown());
        view.performClick();
        settle();
    }

    private static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The page of the screen's WebView has loaded, as the WebView reports it. */
    private static void loaded(View page) throws Exception {
        android.webkit.WebView web = page.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        settle();
    }

    /** The page's script answers the screen's last call into it (ValidateSelection) with the value. */
    private static void answer(View page, int webView, String value) throws Exception {
        shadowOf((android.webkit.WebView) page.findViewById(webView)).getLastEvaluatedJavascriptCallback().onReceiveValue(value);
        settle();
    }

    private static byte[] jpeg(Color color) throws Exception {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static List<String> texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }

    /** Lets the screens' background tasks end and deliver their answers. */
    private static void settle() throws Exception {
        for (int i = 0; i < 4; i++) {
            FutureTask<Void> drained = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(drained);
            drained.get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
