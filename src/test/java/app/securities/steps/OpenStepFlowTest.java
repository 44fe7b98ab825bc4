/*
 * Drives the securities account-opening screens end to end under Robolectric against a stub
 * server, once for each settlement mode. The class setup starts one stub that all runs share,
 * seeds it and its code tables, then points the app at it. Each apply builds a fresh MainActivity
 * and writes the applicant's local record and preference keys. It then walks OpenStep's document,
 * form and statement pages and follows one settlement path, through book or subAccount. After the
 * finish screen it finds the application on the stub by the applicant's ID and checks the posted
 * parameters, the file types and the video signature count.
 */
package app.securities.steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.securities.steps.FourStepFlowTest.idle;
import static app.securities.steps.FourStepFlowTest.jpeg;
import static app.securities.steps.FourStepFlowTest.page;
import static app.securities.steps.FourStepFlowTest.text;
import static app.securities.steps.FourStepFlowTest.texts;
import static app.securities.steps.FourStepFlowTest.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvatra.CALOpen.DBTool.models.MODEL_DATA;
import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.application.CALopenApplication;
import com.belvatra.CALOpen.camera.Camera_Activity;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.main.ServedPages;
import com.belvatra.CALOpen.main.StartTest;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.account.documents.DocumentUploadFragment2;
import app.signing.statement.StatementSigningFragment;
import app.ui.accountform.AccountFormFragment;
import stubserver.StubServer;

/**
 * The older securities steps: from the branch screen (Account) to OpenStep's documents, form and
 * statement with the video signature, then the settlement account (本行客戶; 非本行客戶 with the
 * sub-account's statement, bank, branch, account and bankbook; or a booking in AccountReserve),
 * the submission and the finish screen; the stub then holds the application and its files.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenStepFlowTest {

    /**
     * Every run uses this stub. It starts once in startServer and stops in stopServer, so earlier
     * runs' applications are still on it and apply must find its own by ID.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        StartTest.seed(server);
        server.openAccount.putCodeTable("COUNTRYCODE", "886", "886");
        // The BANK table lists bank 822 and then its branches 8220901 and 8220902 in that order;
        // subAccount waits for the 822 code and expects list item 1 to be 8220902 松山分行.
        server.openAccount.putCodeTable("BANK", "004", "臺灣銀行", "822", "範例銀行", "8220901", "信義分行", "8220902", "松山分行");
        server.openAccount.putCodeTable("CNTY", "TWN", "中華民國", "HKG", "香港");
        server.openAccount.putCodeTable("PROFESSION", "01", "軍公教", "02", "金融業", "C13", "無");
        server.openAccount.putCodeTable("JOB_CODE", "1", "負責人", "2", "職員");
        server.pointApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** One applicant's entries and how the settlement account is set. */
    private static final class Applicant {
        String id, mobile, name, english, email, homePhone, contact, ccName, ccPhone, company, companyPhone, companyAddress;
        /**
         * Year, month counted from 1, and day; apply subtracts 1 from the month for the date
         * picker and formats all three as yyyyMMdd for p7.
         */
        int[] birthday;
        /**
         * Spinner positions rather than codes: apply passes them straight to select, and the
         * expected zip codes, addresses and p84 are keyed on them (city 1 or 2, companyArea 3 or
         * 5, quota 1 or 2).
         */
        int city, area, ship, education, industry, post, companyCity, companyArea, income, quota;
        String settlement; // 本行客戶, 非本行客戶 or booking
        /**
         * Typed into the sub-account screen only in the 非本行客戶 run.
         */
        String bankAccount;
    }

    @Test
    public void applicantsGoThroughOpenStepToTheFinishScreen() throws Exception {
        // Grants the storage and camera permissions to the application before any screen asks for
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Registers a front-facing camera under ID 1, turned 270 degrees, so camera lookups under
        // Robolectric find one for the video signature.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        String[] settlements = {"本行客戶", "非本行客戶", "booking"};
        // One run for each settlement mode, and the run index picks every per-applicant value: run
        // 0 is 本行客戶, run 1 非本行客戶 and run 2 booking. Only run 1 gets the 1962 birthday, the 新北市
        // address and the other alternate choices. Mobile numbers and emails end in the run
        // number, e.g. 0912345671 for run 1.
        for (int run = 0; run < settlements.length; run++) {
            Applicant a = new Applicant();
            a.settlement = settlements[run];
            a.id = new String[] {"A123456789", "B223456780", "C123456781"}[run];
            a.mobile = "091234567" + run;
            a.name = new String[] {"王小明", "陳美玲", "林志強"}[run];
            a.english = new String[] {"WANG HSIAO MING", "CHEN MEI LING", "LIN CHIH CHIANG"}[run];
            a.email = "applicant" + run + "@example.com";
            a.homePhone = "022700123" + run;
            a.birthday = run == 1 ? new int[] {1962, 11, 3} : new int[] {1985, 4, 20};
            a.city = run == 1 ? 2 : 1; // 臺北市 / 新北市
            a.area = run == 1 ? 11 : 2; // 新店區 / 大同區
            a.contact = "信義路五段" + (7 + run) + "號";
            a.ccName = "王大明";
            a.ccPhone = "092233344" + run;
            a.ship = run == 1 ? 2 : 1;
            a.education = run == 1 ? 2 : 3;
            a.industry = run == 1 ? 1 : 2;
            a.company = "範例科技公司";
            a.post = run == 1 ? 1 : 2;
            a.companyPhone = "0227009999";
            a.companyCity = 1;
            a.companyArea = run == 1 ? 5 : 3; // 大安區 / 中山區
            a.companyAddress = "松仁路" + (100 + run) + "號";
            a.income = run == 1 ? 3 : 2;
            a.quota = run == 1 ? 1 : 2;
            a.bankAccount = "12345678901" + run;
            // Only the first run, 本行客戶, also checks the refusals: continuing with an empty name,
            // and leaving the settlement choice by its back button.
            apply(a, run == 0);
        }
    }

    private void apply(Applicant a, boolean mistake) throws Exception {
        // A fresh activity for each run; apply finishes it at the end.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CALopenApplication app = (CALopenApplication) main.getApplication();
        // Waits until branch 9A00 shows up in the broker preference before the record below names
        // 9A00 as its branch.
        waitFor("the branches", () -> app.getPrefs().getString("broker").contains("9A00"));
        // The applicant's record and keys, as the branch choice (AccountOpenFragment.onSuccess) leaves them.
        MODEL_DATA record = new MODEL_DATA();
        record.fields[0].value = a.id;
        record.fields[1].value = "A";
        record.fields[10].value = a.mobile;
        record.fields[42].value = "C";
        record.fields[33].value = "9A00";
        record.fields[34].value = "B01";
        // The record is stored under the ID with the same "A" and "C" written to fields 1 and 42;
        // book later searches with that ID and those two values.
        app.getDbHelper().insert(record, a.id, "A", "C");
        app.getPrefs().putBoolean2("step_1", true);
        // book reads this ID back from is_opening_id to find the record inserted above.
        app.getPrefs().putSecureString("is_opening_id", a.id);
        app.getPrefs().putSecureString("is_opening_phone", a.mobile);

        // Account shows the record's branch; its back opens OpenStep
        FragmentNavigator.navigate(main.getSupportFragmentManager(), FragmentNavigator.Screen.Account);
        idle();
        // Account must show the record's branch code from field 33 together with the name 總公司
        // before back is pressed.
        assertTrue(texts(main.findViewById(R.id.main_layout), new ArrayList<>()).containsAll(List.of("9A00", "總公司")));
        main.getBackLayout().performClick();
        waitFor("OpenStep", () -> shown(main, "OpenStep"));
        idle();
        // OpenStep holds the three pages, and each one is reached through page with its fragment
        // class.
        Fragment steps = main.getSupportFragmentManager().findFragmentByTag("OpenStep");

        // Page 1: the ID card's two sides, the second document and the proof of address, picked from the gallery
        View documents = page(steps, DocumentUploadFragment2.class);
        // Slots 1, 2, 3 and 5 are filled here, and each is paired by index with the thumbnail that
        // must appear once its picture is set. Slot 4 is handled after the loop.
        int[] slots = {R.id.relativeLayou_defult1, R.id.relativeLayou_defult2, R.id.relativeLayou_defult3, R.id.relativeLayou_defult5};
        int[] thumbnails = {R.id.relativeLayou_image1, R.id.relativeLayou_image2, R.id.relativeLayou_image3, R.id.relativeLayou_image5};
        List<byte[]> photos = new ArrayList<>();
        for (int i = 0; i < slots.length; i++) {
            // Each picture gets its own color from its slot and the birth year. For example, slot
            // 3 of a 1985 applicant is (120, 110, 145). The first upload is later compared byte
            // for byte with photos.get(0).
            photos.add(jpeg(new Color(40 * i, 200 - 30 * i, 60 + a.birthday[0] % 100)));
            documents.findViewById(slots[i]).performClick();
            idle();
            // The slot opens a popup whose gallery choice starts a picker for a result; the test
            // answers that request with the URI of a temp file holding the JPEG.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.go_gallery).performClick();
            idle();
            ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
            shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file(photos.get(i)))));
            // Copied to a local because the lambda needs an effectively final value, which the
            // loop index is not.
            int thumbnail = thumbnails[i];
            waitFor("photo " + i, () -> documents.findViewById(thumbnail).isShown());
        }
        // The fourth picture's slot opens the same picker; left empty here.
        PopupWindow picked = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        documents.findViewById(R.id.relativeLayou_defult4).performClick();
        idle();
        PopupWindow fourth = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(fourth != picked && fourth.isShowing());
        fourth.dismiss();
        // Confirmed with slot 4 still empty; the form page is expected next.
        documents.findViewById(R.id.button_confirm).performClick();
        idle();

        // Page 2: basic data (an empty name is refused first), company, questionnaire
        View form = page(steps, AccountFormFragment.class);
        waitFor("the form", form::isShown);
        // Only the first run presses continue before typing anything, which must raise the
        // missing-name toast.
        if (mistake) {
            form.findViewById(R.id.button_continue1).performClick();
            assertEquals("委託人姓名未填寫", ShadowToast.getTextOfLatestToast());
        }
        text(form, R.id.edittext_name, a.name);
        text(form, R.id.edittext_englishname, a.english);
        form.findViewById(R.id.radiobutton_record2).performClick();
        form.findViewById(R.id.button_birth).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so April (4) is set as 3.
        picker.updateDate(a.birthday[0], a.birthday[1] - 1, a.birthday[2]);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        text(form, R.id.edittext_email, a.email);
        text(form, R.id.edittext_phone_home, a.homePhone);
        select(form, R.id.spinner_contact_cac, a.city);
        select(form, R.id.spinner_contact_area, a.area);
        text(form, R.id.edittext_add_contact, a.contact);
        text(form, R.id.edittext_ccname, a.ccName);
        text(form, R.id.edittext_ccphone, a.ccPhone);
        select(form, R.id.spinner_ship, a.ship);
        select(form, R.id.spinner_education, a.education);
        // Continue reveals the company section; the wait is for that section's own continue button
        // to become visible.
        form.findViewById(R.id.button_continue1).performClick();
        waitFor("the company section", () -> form.findViewById(R.id.button_continue2).isShown());
        select(form, R.id.spinner_industry, a.industry);
        text(form, R.id.edittext_customer_name, a.company);
        select(form, R.id.spinner_customer_post, a.post);
        text(form, R.id.edittext_customer_phone, a.companyPhone);
        select(form, R.id.spinner_customer_cac, a.companyCity);
        select(form, R.id.spinner_customer_area, a.companyArea);
        text(form, R.id.edittext_customer_add, a.companyAddress);
        form.findViewById(R.id.radiobutton_ctbc_intro_n).performClick();
        form.findViewById(R.id.button_continue2).performClick();
        waitFor("the questionnaire", () -> form.findViewById(R.id.btn_confirm).isShown());
        // The questionnaire answers are the same in every run except income and the highest quota,
        // and quota feeds p84.
        for (int box : new int[] {R.id.cb_reason1, R.id.cb_reason7, R.id.cb_source3, R.id.cb_financial3}) {
            form.findViewById(box).performClick();
        }
        select(form, R.id.spinner_income, a.income);
        select(form, R.id.spinner_property, 1);
        select(form, R.id.spinner_experience, 3);
        select(form, R.id.spinner_prefer_duration, 2);
        select(form, R.id.spinner_frequency, 1);
        select(form, R.id.spinner_highest_quota, a.quota);
        for (int button : new int[] {R.id.rb_favorite_medium, R.id.rb_open_other_account_no, R.id.rb_reject_no}) {
            form.findViewById(button).performClick();
        }
        form.findViewById(R.id.btn_confirm).performClick();
        // The wait covers both visibility and the enabled state before 下一步 is pressed.
        waitFor("下一步", () -> form.findViewById(R.id.button_confirm_next).isShown() && form.findViewById(R.id.button_confirm_next).isEnabled());
        form.findViewById(R.id.button_confirm_next).performClick();
        idle();

        // Page 3: the statement as its page reports it, its voice, the signing and the video signature
        View statement = page(steps, StatementSigningFragment.class);
        // The consents as the stub's statement document titles them, the part after 同意 a link
        TextView privacy = statement.findViewById(R.id.tv_paragraph_2);
        // The link span must start at index 2, right after the two characters 同意.
        assertEquals("同意個人資料告知事項", privacy.getText().toString());
        assertEquals(2, ((android.text.Spanned) privacy.getText()).getSpanStart(((android.text.Spanned) privacy.getText())
                .getSpans(0, privacy.length(), android.text.style.ClickableSpan.class)[0]));
        // The statement as the stub serves it at the address this screen loads: the text it posts is the one signed
        assertEquals(ServedPages.play(statement.findViewById(R.id.statement_webview)), main.app.getPrefs().getString("StatementPlainText"));
        statement.findViewById(R.id.statement_button_music).performClick();
        idle();
        statement.findViewById(R.id.statement_button_confirm_signing).performClick();
        // Confirming the signing starts an activity for a result, and signVideo answers it; the
        // send button must be showing afterwards.
        waitFor("the video signature", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
        FourStepFlowTest.signVideo(main);
        assertTrue(statement.findViewById(R.id.button_confirm_sending).isShown());

        // The settlement account, the submission and the finish screen
        if (a.settlement.equals("booking")) {
            book(main);
        } else {
            // As the signing screen opens it after the video signature; its back (confirmed) returns to OpenStep
            Bundle args = new Bundle();
            args.putBoolean("addToBackStack", false);
            FragmentNavigator.navigateWithArgs(main.getSupportFragmentManager(), FragmentNavigator.Screen.Account_CTBC_select, args);
            idle();
            // Only run 0 presses back on the selection screen and confirms the dialog. It then
            // checks that OpenStep's statement page still shows the send button, and reopens the
            // selection screen with the same arguments.
            if (mistake) {
                main.getBackLayout().performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
                waitFor("OpenStep", () -> shown(main, "OpenStep"));
                idle();
                View signed = page(main.getSupportFragmentManager().findFragmentByTag("OpenStep"), StatementSigningFragment.class);
                assertTrue(signed.findViewById(R.id.button_confirm_sending).isShown());
                FragmentNavigator.navigateWithArgs(main.getSupportFragmentManager(), FragmentNavigator.Screen.Account_CTBC_select, args);
                idle();
            }
            if (a.settlement.equals("本行客戶")) {
                // 本行客戶 needs two clicks and no further input; the finish screen is awaited below.
                main.findViewById(R.id.button_ctbc_customer).performClick();
                idle();
                main.findViewById(R.id.button_ctbc_account).performClick();
            } else {
                main.findViewById(R.id.button_not_ctbc_customer).performClick();
                // The bankbook photo becomes the fifth entry in photos, though only the first
                // entry is compared with an upload.
                photos.add(subAccount(main, a));
            }
        }
        // Every settlement path must reach OpenAccountFinishV2 and show the completion text.
        waitFor("the finish screen", () -> shown(main, "OpenAccountFinishV2"));
        idle();
        assertTrue(texts(main.findViewById(R.id.main_layout), new ArrayList<>()).contains("恭喜您已完成證券線上開戶申請，請選擇開立交割帳戶的方式："));

        // What the stub received
        String seq = null;
        // Tries application numbers as eight-digit strings from 00000001 upward, and stops at the
        // first one whose p2 equals this applicant's ID. Each run uses a different ID, so earlier
        // runs' applications on the shared stub don't match.
        for (int i = 1; seq == null; i++) {
            Map<String, String> filed = server.member.applicationParameters(String.format("%08d", i));
            if (filed != null && a.id.equals(filed.get("p2"))) seq = String.format("%08d", i);
        }
        Map<String, String> sent = server.member.applicationParameters(seq);
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("p1", "9A00");
        expected.put("p3", "A");
        expected.put("p4", "C");
        expected.put("p5", a.name);
        // Sex comes from the ID's second character: A123456789 gives M and B223456780 gives F.
        expected.put("p6", a.id.charAt(1) == '1' ? "M" : "F");
        // 1985, 4, 20 becomes 19850420.
        expected.put("p7", String.format("%d%02d%02d", a.birthday[0], a.birthday[1], a.birthday[2]));
        expected.put("p8", "TWN");
        // The districts' zip codes (Area_1 臺北市: 103 大同區, 104 中山區, 106 大安區; Area_2 新北市: 231 新店區)
        expected.put("p11", a.city == 1 ? "103" : "231");
        expected.put("p12", (a.city == 1 ? "臺北市大同區" : "新北市新店區") + a.contact);
        expected.put("p22", a.companyArea == 3 ? "104" : "106");
        expected.put("p23", "臺北市" + (a.companyArea == 3 ? "中山區" : "大安區") + a.companyAddress);
        // Highest-quota position 1 is expected as 50 and position 2 as 100.
        expected.put("p84", a.quota == 1 ? "50" : "100");
        for (Map.Entry<String, String> field : expected.entrySet()) {
            // The key is the assertion message, so a failure names the parameter.
            assertEquals(field.getKey(), field.getValue(), sent.get(field.getKey()));
        }
        List<String> types = new ArrayList<>();
        List<JsonObject> files = server.member.applicationFiles(seq);
        for (JsonObject file : files) types.add(file.get("FileType").getAsString());
        // File types are compared in order: 11, 12, 21, then 31 only in the 非本行客戶 run, then 61
        // last.
        List<String> expectedTypes = new ArrayList<>(List.of("11", "12", "21"));
        if (a.settlement.equals("非本行客戶")) expectedTypes.add("31");
        expectedTypes.add("61");
        assertEquals(expectedTypes, types);
        // The decoded FileData of the first file must equal the first gallery picture byte for
        // byte.
        assertTrue(Arrays.equals(photos.get(0), Base64.decode(files.get(0).get("FileData").getAsString(), Base64.DEFAULT)));
        // Exactly one video signature must be on file for the application.
        assertEquals(1, server.member.videoSignatures(seq).size());
        // Finished so the next run starts from its own new activity.
        main.finish();
        idle();
    }

    /** Account → AccountReserve: the booking (refused until complete) returns to Account, which sends the application. */
    private void book(MainActivity main) throws Exception {
        // Account is opened first so that confirming the booking has Account to return to.
        FragmentNavigator.navigate(main.getSupportFragmentManager(), FragmentNavigator.Screen.Account);
        idle();
        FragmentNavigator.navigate(main.getSupportFragmentManager(), FragmentNavigator.Screen.AccountReserve);
        idle();
        main.findViewById(R.id.checkbox_agree).performClick();
        // With only the agreement ticked, confirming must be refused with the incomplete-booking
        // toast.
        main.findViewById(R.id.button_reserve_confirm).performClick();
        assertEquals("預約資料未填寫完成", ShadowToast.getTextOfLatestToast());
        // Area position 2 and time position 1 must come back in the record as 新北市 and 13:00-15:00.
        select(main.findViewById(R.id.main_layout), R.id.spinner_area, 2);
        select(main.findViewById(R.id.main_layout), R.id.spinner_time, 1);
        for (int button : new int[] {R.id.have_ctbc_yes, R.id.apply_mobile_no, R.id.apply_mobile_bank_yes}) {
            main.findViewById(button).performClick();
        }
        main.findViewById(R.id.button_reserve_confirm).performClick();
        waitFor("Account", () -> shown(main, "Account"));
        MODEL_DATA record = new MODEL_DATA();
        CALopenApplication app = (CALopenApplication) main.getApplication();
        app.getDbHelper().searchByID(record, app.getPrefs().getSecureString("is_opening_id"), "A", "C");
        // Fields 17 to 21 must hold the area, the time and the three answers as Y, N, Y, in the
        // order the buttons were clicked.
        assertEquals(List.of("新北市", "13:00-15:00", "Y", "N", "Y"), List.of(record.fields[17].value,
                record.fields[18].value, record.fields[19].value, record.fields[20].value, record.fields[21].value));
    }

    /** 非本行客戶: the sub-account's statement signed, then its bank, branch, account and bankbook photo. Returns the photo. */
    private byte[] subAccount(MainActivity main, Applicant a) throws Exception {
        waitFor("the sub-account statement", () -> shown(main, "Account_SubStatement"));
        View statement = main.getSupportFragmentManager().findFragmentByTag("Account_SubStatement").getView();
        // The sub-account statement is played from the stub and its audio started before it is
        // confirmed.
        ServedPages.play(statement.findViewById(R.id.webview));
        statement.findViewById(R.id.statement_button_music).performClick();
        statement.findViewById(R.id.button_confirm).performClick();
        waitFor("the sub-account", () -> shown(main, "Account_SubAccount"));
        View sub = main.getSupportFragmentManager().findFragmentByTag("Account_SubAccount").getView();
        // Waits until the bank field shows code 822 from the seeded BANK table.
        waitFor("the bank", () -> ((TextView) sub.findViewById(R.id.textView_bank)).getText().toString().startsWith("822"));
        sub.findViewById(R.id.button_account_confirm).performClick();
        // Confirming before a branch is chosen must be refused with the branch-name toast.
        assertEquals("分行名稱錯誤，請重新選擇分行。", ShadowToast.getTextOfLatestToast());
        sub.findViewById(R.id.textView_subbank).performClick();
        // The branch list is looked up through getFragmentManager, not the support manager used
        // for the other screens.
        waitFor("the branches", () -> main.getFragmentManager().findFragmentByTag("subBankSelection") != null);
        idle();
        ListView branches = main.getFragmentManager().findFragmentByTag("subBankSelection").getView().findViewById(R.id.listview);
        // Position 1 is the second seeded branch, so the field must then read 8220902 松山分行.
        branches.performItemClick(branches.getChildAt(1), 1, 1);
        idle();
        assertEquals("8220902 松山分行", ((TextView) sub.findViewById(R.id.textView_subbank)).getText().toString());
        text(sub, R.id.editText_account, a.bankAccount);
        sub.findViewById(R.id.relativeLayou_defult1).performClick();
        // The bankbook slot must start Camera_Activity for a result. The test replies with a PATH
        // extra naming a temp JPEG.
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Camera_Activity.class.getName(), camera.intent.getComponent().getClassName());
        byte[] bankbook = jpeg(new Color(200, 180, 20));
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("PATH", file(bankbook).getPath()));
        idle();
        sub.findViewById(R.id.button_account_confirm).performClick();
        return bankbook;
    }

    private static File file(byte[] content) throws Exception {
        // Writes the bytes to a new temporary .jpg whose URI or path is handed to the app as a
        // picked or taken picture.
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), content);
        return file;
    }

    private static boolean shown(MainActivity main, String screen) {
        // Looks at the fragment currently in main_layout. A screen counts as shown only when its
        // tag matches and its view exists.
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_layout);
        return shown != null && screen.equals(shown.getTag()) && shown.getView() != null;
    }

    private static void select(View root, int id, int position) throws InterruptedException {
        ((Spinner) root.findViewById(id)).setSelection(position);
        idle();
    }

}
