package app.account.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static app.consent.ui.MemberAreaTest.dialogMessages;
import static app.consent.ui.MemberAreaTest.pressInDialog;
import static app.consent.ui.MemberAreaTest.settle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.camera.Camera_Activity;
import com.belvatra.CALOpen.common.FragmentNavigator.Screen;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.main.ServedPages;
import com.belvatra.CALOpen.main.StartTest;
import com.belvatra.CALOpen.object.UserGroup;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.account.documents.DocumentUploadFragment;
import app.account.task.SignatureTask;
import stubserver.StubServer;

/**
 * Members ask for credit from the member area's 信用交易, which fetches their certificate first: one
 * with none on the device applies (the four pages), then supplements the application the review
 * sent back; one holding a credit account can't open another and changes its quota; one whose
 * certificate nears its end renews it, until the CA refuses it.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditFlowTest {

    /** An adult with 12 trades and 600,000 in holdings; OTHER holds a credit account and made 3 trades; THIRD made 7. */
    private static final String ID = "F123456780";
    private static final String OTHER = "G223456781";
    private static final String THIRD = "H123456782";
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        server.openAccount.putCodeTable("CNTY", "TWN", "中華民國");
        server.openAccount.putCodeTable("JOB_CODE", "1", "負責人", "2", "主管");
        server.openAccount.putCodeTable("CTVER", "1", "1");
        ServedPages.seed(server);
        server.pointApp();
        server.member.seedCustomer(ID, "credit01", "陳志明", "9A00", "2345678", "0911222333", "0690315");
        server.member.setMemberData(ID, "chen@example.tw", "台北市中正區博愛路5號", "0223110000", "東昇貿易", true, 12, false);
        server.member.putPosition(ID, "2330", "台積電", 1000, 600);
        server.member.seedCustomer(OTHER, "credit02", "林美玲", "9A01", "8765432", "0977888999", "0781120");
        server.member.setMemberData(OTHER, "lin@example.tw", "台南市東區大學路9號", "062001234", "府城書店", false, 3, true);
        server.member.seedCustomer(THIRD, "credit03", "黃建國", "9A02", "1234567", "0922333444", "0850101");
        server.member.setMemberData(THIRD, "huang@example.tw", "高雄市苓雅區四維三路2號", "072001234", "港都商行", false, 7, false);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void membersApplySupplementAndChangeTheQuota() throws Exception {
        MainActivity main = member(ID, "credit01");
        // The member signed the data-use consent (S010) earlier: the data page lets the phones, company and contact be edited.
        new SignatureTask(main, null, "S010", "1", UserGroup.getInstance().getStockUser()).execute();
        settle();
        assertNull(server.ca.certificateOf(ID));

        // 信用交易 applies the member's certificate; the conditions are met; 新開 asks the nationality first.
        View status = opens(main, Screen.OpenCreditAccountStatus).getView();
        X509Certificate certificate = server.ca.certificateOf(ID);
        assertTrue(status.findViewById(R.id.new_credit_btn).isEnabled());
        assertFalse(status.findViewById(R.id.modify_credit_btn).isEnabled());
        status.findViewById(R.id.new_credit_btn).performClick();
        assertEquals(List.of("請先點選國籍!!"), dialogMessages());
        ((RadioGroup) status.findViewById(R.id.group_nationality)).getChildAt(0).performClick();
        status.findViewById(R.id.new_credit_btn).performClick();
        settle();
        Fragment steps = shown(main, Screen.OpenCreditAccount);

        // 上傳證件: the ID card's two sides, the health card and a statement, taken with the camera.
        for (int camera : new int[] {R.id.button_camera01, R.id.button_camera02, R.id.button_camera03, R.id.button_camera05}) {
            photo(main, page(steps, DocumentUploadFragment.class).findViewById(camera));
        }
        page(steps, DocumentUploadFragment.class).findViewById(R.id.button_confirm).performClick();
        settle();
        pressInDialog("辨識失敗，取消重拍 或者 強制確認", R.id.button_positive);

        // 基本資料: the member's data from the account query; the member changes phones, company and contact.
        View data = page(steps, CreditDataFragment.class);
        assertEquals("0911222333", text(data, R.id.et_phone_mobile));
        assertEquals("東昇貿易", text(data, R.id.et_company_name));
        type(data, R.id.et_phone_mobile, "0933111222");
        ((Spinner) data.findViewById(R.id.spinner_company_city)).setSelection(1);
        settle();
        ((Spinner) data.findViewById(R.id.spinner_company_area)).setSelection(1);
        type(data, R.id.et_company_address, "忠孝東路五段8號");
        data.findViewById(R.id.checkbox_investment).performClick();
        fillData(data, "王大明");
        assertEquals("開戶原因未選擇", ShadowToast.getTextOfLatestToast());
        data.findViewById(R.id.rb_reason_wealth).performClick();
        data.findViewById(R.id.button_confirm).performClick();
        settle();

        // 財力證明: the quota, the period and a deed picked from the gallery.
        View upload = page(steps, CreditDataUploadFragment.class);
        assertTrue(upload.isShown());
        type(upload, R.id.edittext_Quota, "80");
        upload.findViewById(R.id.radiobutton_one).performClick();
        upload.findViewById(R.id.radiobutton_real_estate).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        upload.findViewById(R.id.button_camera).performClick();
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.go_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        File deed = new File(main.getCacheDir(), "deed.jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", deed);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(deed)));
        settle();
        upload.findViewById(R.id.button_confirm).performClick();
        settle();

        // 契約簽署: the page hands its text to the app (as its script does), the member listens, then signs.
        View statement = page(steps, CreditStatementFragment.class);
        String contract = ServedPages.play(statement.findViewById(R.id.webview));
        statement.findViewById(R.id.statement_button_music).performClick();
        statement.findViewById(R.id.button_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.button_confirm).performClick();
        waitFor(() -> ShadowToast.showedToast("資料送出成功"));
        // The page's text signed with the member's certificate (the CA verified it; none was applied anew).
        assertSame(certificate, server.ca.certificateOf(ID));
        assertTrue(server.ca.verifiedTexts().contains(contract));
        Map<String, String> filed = server.member.applicationParameters("00000001");
        assertEquals("B", filed.get("p3"));
        assertEquals("B", filed.get("p4"));
        assertEquals("9A00-2345678", filed.get("u0"));
        assertEquals("9A00", filed.get("p1"));
        assertEquals("陳志明", filed.get("p5"));
        assertEquals("80", filed.get("p37"));
        assertEquals("80", filed.get("p71"));
        assertEquals("臺北市中正區忠孝東路五段8號", filed.get("p23"));
        List<String> types = new ArrayList<>();
        for (JsonObject file : server.member.applicationFiles("00000001")) {
            assertFalse(file.get("FileData").getAsString().isEmpty());
            types.add(file.get("FileType").getAsString());
        }
        assertEquals(List.of("11", "12", "21", "61", "41"), types);
        rate();

        // The review asks for a supplement: 查詢申請進度／補件, a new quota and period, the data again.
        server.member.setApplicationState(ID, "B", "E", "3", "", "2345678");
        opens(main, Screen.OpenCreditAccountStatus).getView().findViewById(R.id.additional_btn).performClick();
        settle();
        View supplement = shown(main, Screen.CreditAdditional).getView();
        assertEquals("待補件", text(supplement, R.id.textview_contact));
        supplement.findViewById(R.id.modify_property_btn).performClick();
        settle();
        View property = shown(main, Screen.CreditUploadProperty).getView();
        // The deed the application holds is read back.
        assertEquals("上傳不動產證明圖檔(1 of 10)", text(property, R.id.radiobutton_real_estate));
        type(property, R.id.edittext_Quota, "120");
        property.findViewById(R.id.radiobutton_one_and_half).performClick();
        property.findViewById(R.id.button_confirm).performClick();
        settle();
        shown(main, Screen.CreditAdditional).getView().findViewById(R.id.modify_data_btn).performClick();
        settle();
        View edit = shown(main, Screen.CreditData).getView();
        assertEquals("陳志明", text(edit, R.id.text_name));
        assertEquals("台北市中正區博愛路5號", text(edit, R.id.text_add_census));
        assertEquals("忠孝東路五段8號", text(edit, R.id.et_company_address));
        // The phones, company and contact, which the application doesn't hold, are asked again.
        edit.findViewById(R.id.rb_reason_wealth).performClick();
        fillData(edit, "王小華");
        settle();
        supplement = shown(main, Screen.CreditAdditional).getView();
        supplement.findViewById(R.id.modify_confirm_btn).performClick();
        pressInDialog("請確認資料是否皆已修正，確認將送出補件資料", R.id.button_positive);
        // The application is updated, under its SEQ, and back under review.
        View reloaded = supplement;
        waitFor(() -> text(reloaded, R.id.textview_contact).equals("進行中"));
        assertEquals("120", server.member.applicationParameters("00000001").get("p37"));
        // The credit limits are filed as they were.
        assertEquals(filed.get("p48"), server.member.applicationParameters("00000001").get("p48"));
        assertEquals(filed.get("p49"), server.member.applicationParameters("00000001").get("p49"));
        assertNull(server.member.applicationParameters("00000002"));

        // The other member holds a credit account: no new one; the quota changes.
        MainActivity other = member(OTHER, "credit02");
        View otherStatus = opens(other, Screen.OpenCreditAccountStatus).getView();
        assertFalse(otherStatus.findViewById(R.id.new_credit_btn).isEnabled());
        ((RadioGroup) otherStatus.findViewById(R.id.group_nationality)).getChildAt(0).performClick();
        otherStatus.findViewById(R.id.modify_credit_btn).performClick();
        settle();
        View modify = shown(other, Screen.OpenCreditForModify).getView();
        assertEquals("9A01-8765432", text(modify, R.id.account_tv));
        type(modify, R.id.edittext_Quota, "30");
        modify.findViewById(R.id.button_confirm).performClick();
        assertEquals("額度數值需介於 50 ~ 15000之間", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.edittext_Quota, "90");
        modify.findViewById(R.id.radiobutton_stock).performClick();
        modify.findViewById(R.id.button_confirm).performClick();
        waitFor(() -> server.member.applicationParameters("00000002") != null);
        Map<String, String> change = server.member.applicationParameters("00000002");
        assertEquals("E", change.get("p4"));
        assertEquals("9A01-8765432", change.get("u0"));
        assertEquals("90", change.get("p37"));
        // While it is reviewed, no other change can be asked.
        rate();
        assertFalse(opens(other, Screen.OpenCreditAccountStatus).getView().findViewById(R.id.modify_credit_btn).isEnabled());
    }

    @Test
    public void certificateNearItsEndIsRenewedUntilTheCaRefuses() throws Exception {
        // The certificate 信用交易 applies has ten days left, so the next 信用交易 renews it.
        server.ca.setValidity(10);
        MainActivity main = member(THIRD, "credit03");
        opens(main, Screen.OpenCreditAccountStatus);
        X509Certificate near = server.ca.certificateOf(THIRD);
        server.ca.setValidity(365);
        View status = opens(main, Screen.OpenCreditAccountStatus).getView();
        assertNotSame(near, server.ca.certificateOf(THIRD));
        assertEquals("差3筆", text(status, R.id.ten_times_text));

        server.ca.refuse(THIRD, "憑證申請已暫停，請洽營業員");
        enter(main);
        assertEquals(List.of("憑證申請已暫停，請洽營業員"), dialogMessages());
        shown(main, Screen.MemberArea);
    }

    /** The button opens the camera screen, which takes a picture (拍照, 下一步) and hands it back. */
    private static void photo(MainActivity main, View button) throws Exception {
        button.performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera_Activity camera = Robolectric.buildActivity(Camera_Activity.class, request.intent).setup().get();
        SurfaceView preview = camera.findViewById(R.id.cameraPreviewView);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        camera.findViewById(R.id.button_capture).performClick();
        camera.findViewById(R.id.button_next).performClick();
        settle();
        shadowOf(main).receiveResult(request.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        settle();
    }

    /** The app starts from the launcher, and a seeded member logs in from the menu's login dialog (no certificate on the device). */
    private static MainActivity member(String id, String password) throws Exception {
        // The app starts anew (its process would): no member logged in, whom the JVM may still hold.
        UserGroup.getInstance().getUsers().clear();
        MainActivity main = StartTest.start();
        StartTest.login(main, id, password);
        dialogMessages();
        return main;
    }

    private static Fragment opens(MainActivity main, Screen screen) throws Exception {
        enter(main);
        Fragment shown = shown(main, screen);
        // The eligibility marks appear one after another.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shown;
    }

    /** The member area's 信用交易 (its section opened first), reached from the menu when another screen shows. */
    private static void enter(MainActivity main) throws Exception {
        Fragment area = main.getSupportFragmentManager().findFragmentByTag(Screen.MemberArea.name());
        if (area == null || !area.isResumed()) {
            main.findViewById(R.id.button_menu).performClick();
            main.findViewById(R.id.nav_login).performClick();
            settle();
            area = main.getSupportFragmentManager().findFragmentByTag(Screen.MemberArea.name());
        }
        View entry = area.getView().findViewById(R.id.credit_stock_layout);
        if (!entry.isShown()) {
            area.getView().findViewById(R.id.add_layout).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        entry.performClick();
        settle();
    }

    /** The rating the screens ask once the sending ends (its progress closed): 略過. */
    private static void rate() throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Dialog rating = ShadowAlertDialog.getLatestAlertDialog();
            return rating != null && rating.isShowing() && rating.findViewById(R.id.ratingBar) != null;
        });
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_negative).performClick();
        settle();
    }

    /** Lets the chain of tasks a screen starts run until the condition holds. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) settle();
        assertTrue(done.getAsBoolean());
    }

    private static Fragment shown(MainActivity main, Screen screen) {
        Fragment top = main.getSupportFragmentManager().findFragmentById(R.id.main_layout);
        assertEquals(main.getSupportFragmentManager().findFragmentByTag(screen.name()), top);
        return top;
    }

    private static View page(Fragment steps, Class<? extends Fragment> type) {
        for (Fragment page : steps.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) return page.getView();
        }
        throw new AssertionError(type + " not in the pager");
    }

    /** The data page's home phone, company, contact and sources (salary), then 下一步 (儲存). */
    private static void fillData(View data, String contact) {
        type(data, R.id.et_phone_home, "0227001234");
        type(data, R.id.et_company_name, "南山電機");
        ((Spinner) data.findViewById(R.id.spinner_company_duty)).setSelection(1);
        type(data, R.id.et_company_tel, "0225005000");
        type(data, R.id.et_emergency_contact, contact);
        type(data, R.id.et_emergency_tel, "0955666777");
        data.findViewById(R.id.checkbox_salary).performClick();
        data.findViewById(R.id.button_confirm).performClick();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
