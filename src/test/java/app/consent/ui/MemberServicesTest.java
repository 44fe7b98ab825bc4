package app.consent.ui;

import static app.consent.ui.MemberAreaTest.back;
import static app.consent.ui.MemberAreaTest.dialogMessages;
import static app.consent.ui.MemberAreaTest.opens;
import static app.consent.ui.MemberAreaTest.tap;
import static app.consent.ui.MemberAreaTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.camera.Camera_Activity;
import com.belvatra.CALOpen.common.FragmentNavigator;
import com.belvatra.CALOpen.common.FragmentNavigator.Screen;
import com.belvatra.CALOpen.main.HostGeocoder;
import com.belvatra.CALOpen.main.MainActivity;
import com.belvatra.CALOpen.main.SignOnlineTest;
import com.belvatra.CALOpen.main.StartTest;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.data.geo.FetchAddressService;
import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.Map;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The member services, each from the member area after login: W-8BEN, e-statement, data change, bank book, booking, branches, camera. */
@RunWith(RobolectricTestRunner.class)
public class MemberServicesTest {

    private static final String ID = "A123456789";
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        MemberAreaTest.putCodeTables(server);
        server.pointApp();
        StartTest.seed(server);
        server.member.seedCustomer(ID, "pass1234", "王小明", "9A00", "1234567", "0912345678", "0700101");
        server.member.setMemberData(ID, "ming@example.tw", "台北市中正區重慶南路一段1號", "0223456789", "北辰科技", false, 12, false);
        server.member.addAccount(ID, "R", "9A00", "8001234");
        server.member.putConsent("H", Map.of("Type", "004", "Name", "W-8BEN 美國稅務身分聲明書", "Version", "20240101",
                "Describe", "W-8BEN", "IsShow", "1", "Text", "本人聲明非美國稅務居民"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A member with a sub-brokerage account signs the W-8BEN with the name and addresses romanized. */
    @Test
    public void w8BenSignedWithTheRomanizedNameAndAddresses() throws Exception {
        MainActivity main = login();

        Fragment form = opens(main, R.id.other_service_layout, R.id.w8ben_layout, Screen.W8Ben_Fetch);
        StartTest.settle();
        assertEquals("WANG XIAO MING", text(form, R.id.edittext_englishname));
        assertEquals("TAI BEI SHI ZHONG ZHENG QU ZHONG QING NAN LU YI DUAN1HAO", text(form, R.id.edittext_english_add_census));
        form.requireView().findViewById(R.id.btn_send).performClick();
        StartTest.settle();

        // The form page: its voice enables 同意, the statement ticked hands back the text to sign.
        WebView page = main.findViewById(R.id.webview);
        Object bridge = shadowOf(page).getJavascriptInterface("ctsapp");
        call(bridge, "Voice", "w8ben.mp3");
        call(bridge, "postChangeData", "{\"contractVersion\":\"20240101\",\"datasign\":\"本人聲明非美國稅務居民\"}");
        main.findViewById(R.id.agree_btn).performClick();
        assertEquals("ValidateSelection();", shadowOf(page).getLastEvaluatedJavascript());
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        SignOnlineTest.signVideo(main, started);
        for (int i = 0; i < 3; i++) StartTest.settle();

        List<JsonObject> signed = server.member.signedConsents(ID);
        assertEquals(1, signed.size());
        JsonObject w8 = signed.get(0);
        assertEquals("004", w8.get("Type").getAsString());
        assertEquals("WANG XIAO MING", w8.get("EngName").getAsString());
        assertEquals("TAI BEI SHI ZHONG ZHENG QU ZHONG QING NAN LU YI DUAN1HAO", w8.get("EngAddress").getAsString());
        assertEquals(1, server.member.videoSignatures(w8.get("SEQ").getAsString()).size());
    }

    /**
     * The member subscribes to the e-statement with an e-mail from the screen's switch, changes it
     * to another, then turns the switch off to cancel it.
     */
    @Test
    public void eStatementSubscribedChangedAndCancelled() throws Exception {
        MainActivity main = login();
        for (String mail : new String[] {"ming@example.tw", "ming.wang@example.tw", ""}) {
            Fragment screen = opens(main, R.id.value_added_service_layout, R.id.bank_statement_layout, Screen.SubscriptStatement);
            // The page's text, as the screen's script hands it over once the page has loaded.
            String html = new String(Files.readAllBytes(Paths.get("src/main/assets/statement.html")), StandardCharsets.UTF_8);
            call(shadowOf((WebView) main.findViewById(R.id.webview)).getJavascriptInterface("HTMLOUT"), "showHTML",
                    html.substring(html.indexOf("<body>") + 6, html.indexOf("</body>")));
            CompoundButton subscribed = main.findViewById(R.id.switch_subscript);
            assertTrue(subscribed.isShown());
            if (mail.isEmpty()) {
                // The screen reads the order back from the server.
                assertTrue(subscribed.isChecked());
                assertEquals("ming.wang@example.tw", text(screen, R.id.emailEditText));
                subscribed.performClick();
            } else {
                if (!subscribed.isChecked()) subscribed.performClick();
                ((EditText) main.findViewById(R.id.emailEditText)).setText(mail);
                main.findViewById(R.id.checkbox_agree).performClick();
            }
            main.findViewById(R.id.button_confirm).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
            for (int i = 0; i < 3; i++) StartTest.settle();
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof SubscriptFinishFragment);
            back(main);
        }
        opens(main, R.id.value_added_service_layout, R.id.bank_statement_layout, Screen.SubscriptStatement);
        assertFalse(((CompoundButton) main.findViewById(R.id.switch_subscript)).isChecked());
        // The sub-brokerage account's card reads branch-account.
        ViewGroup cards = main.findViewById(R.id.viewPager);
        Set<String> accounts = new HashSet<>();
        for (int i = 0; i < cards.getChildCount(); i++) accounts.add(String.valueOf(((TextView) cards.getChildAt(i).findViewById(R.id.ids)).getText()));
        assertTrue(accounts.toString(), accounts.contains("9A00-8001234"));
    }

    /** The member changes the e-mail and the employer; the server holds them and the screen reads them back. */
    @Test
    public void basicDataChanged() throws Exception {
        MainActivity main = login();
        // The current values show as the fields' hints.
        opens(main, R.id.other_service_layout, R.id.change_user_data, Screen.ChangeUserData);
        assertEquals("ming@example.tw", hint(main, R.id.edittext_email));
        ((EditText) main.findViewById(R.id.edittext_email)).setText("xiaoming@example.tw");
        ((EditText) main.findViewById(R.id.edittext_customer_name)).setText("南星電子");
        main.findViewById(R.id.button_confirm).performClick();
        // The employer's address, phone and the member's post are asked too.
        assertEquals("機構地址未填寫完整", ShadowToast.getTextOfLatestToast());
        ((Spinner) main.findViewById(R.id.spinner_customer_cac)).setSelection(1);
        StartTest.settle();
        ((Spinner) main.findViewById(R.id.spinner_customer_area)).setSelection(1);
        ((EditText) main.findViewById(R.id.edittext_customer_add)).setText("忠孝東路一段2號");
        ((EditText) main.findViewById(R.id.edittext_customer_phone)).setText("0227654321");
        ((Spinner) main.findViewById(R.id.spinner_customer_post)).setSelection(1);
        StartTest.settle();
        changedAndReopened(main);
        assertEquals("xiaoming@example.tw", hint(main, R.id.edittext_email));
        assertTrue(hint(main, R.id.edittext_customer_name).startsWith("南星"));
    }

    /** A member with no employer (post 7) finds 無任職機構 ticked and changes only the mobile. */
    @Test
    public void mobileChangedWithNoEmployer() throws Exception {
        String id = "B223456789";
        server.member.seedCustomer(id, "pass1234", "林小美", "9A00", "7654321", "0912000111", "0750505");
        server.member.setMemberData(id, "mei@example.tw", "台北市大安區信義路三段3號", "0227000111", "無", false, 0, false);
        server.member.setEmployerAddress(id, "無");
        server.member.setEmployerPhone(id, "--");
        server.member.setPost(id, "7");
        MainActivity main = login(id);
        opens(main, R.id.other_service_layout, R.id.change_user_data, Screen.ChangeUserData);
        assertTrue(((CompoundButton) main.findViewById(R.id.checkbox_not_customer)).isChecked());
        ((EditText) main.findViewById(R.id.edittext_phone_mobile)).setText("0987654321");
        changedAndReopened(main);
        assertEquals("0987***321", hint(main, R.id.edittext_phone_mobile));
    }

    /** The member applies for the mobile bank book; its state then offers to resend the activation code. */
    @Test
    public void mobileBankBookAppliedAndFollowed() throws Exception {
        MainActivity main = login();
        Fragment screen = opens(main, R.id.value_added_service_layout, R.id.mobile_bankbook_layout, Screen.MobileBankBook);
        assertEquals("手機存摺申請", text(screen, R.id.apply_status_tv));
        String html = new String(Files.readAllBytes(Paths.get("src/main/assets/bankbook.html")), StandardCharsets.UTF_8);
        call(shadowOf((WebView) main.findViewById(R.id.webview)).getJavascriptInterface("HTMLOUT"), "showHTML",
                html.substring(html.indexOf("<body>") + 6, html.indexOf("</body>")));
        main.findViewById(R.id.checkbox_agree).performClick();
        main.findViewById(R.id.button_confirm).performClick();
        for (int i = 0; i < 3; i++) StartTest.settle();
        assertEquals("申請成功", ShadowToast.getTextOfLatestToast());
        // The certificate is the member's ID's, never the password's.
        assertNotNull(server.ca.certificateOf(ID));
        assertNull(server.ca.certificateOf("pass1234"));

        // The progress closes itself a second after it is full, and the app returns to the main menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof MainMenuFragment);
        main.findViewById(R.id.button_menu).performClick();
        main.findViewById(R.id.nav_login).performClick();
        StartTest.settle();
        screen = opens(main, R.id.value_added_service_layout, R.id.mobile_bankbook_layout, Screen.MobileBankBook);
        assertEquals("重發開通碼", text(screen, R.id.apply_status_tv));
    }

    /**
     * In Taichung: the branch list (menu 服務據點) shows the Taichung branch nearest and finds nothing
     * for an unknown name; the opening's branch screen preselects the Taichung branch.
     */
    @Test
    public void branchesByLocation() throws Exception {
        server.openAccount.putCodeTable("BRANCH", "6160", "台北分公司", "6168", "台中分公司");
        MainActivity main = StartTest.start();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location taichung = new Location(LocationManager.GPS_PROVIDER);
        taichung.setLatitude(24.1477);
        taichung.setLongitude(120.6736);
        shadowOf(main.getSystemService(LocationManager.class)).simulateLocation(taichung);

        main.findViewById(R.id.button_menu).performClick();
        main.findViewById(R.id.nav_branchservice).performClick();
        StartTest.settle();
        assertEquals(View.GONE, main.findViewById(R.id.no_match).getVisibility());
        // Each branch shows how far it is: the Taichung one is the nearest.
        RecyclerView list = main.findViewById(R.id.recyclerView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> branches = list.getAdapter();
        Map<Double, String> byDistance = new TreeMap<>();
        for (int i = 0; i < branches.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = branches.createViewHolder(list, 0);
            branches.bindViewHolder(holder, i);
            View row = holder.itemView;
            String distance = ((TextView) row.findViewById(R.id.distance)).getText().toString();
            byDistance.put(Double.valueOf(distance.replaceAll("[^0-9.]", "")), ((TextView) row.findViewById(R.id.branch_name)).getText().toString());
        }
        assertEquals(3, byDistance.size());
        assertEquals("台中分公司", byDistance.values().iterator().next());
        ((EditText) main.findViewById(R.id.et_search)).setText("新竹");
        StartTest.settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_match).getVisibility());

        // The branch screen of an opening, as the account-type screen opens it: the address of the
        // location found (the geocoder's) selects the branch.
        Address address = new Address(Locale.TAIWAN);
        address.setAddressLine(0, "台中市西區台灣大道二段2號");
        HostGeocoder.setAddresses(List.of(address));
        Bundle args = new Bundle();
        args.putString("accType", "0");
        args.putString("openType", "C");
        args.putString("assetType", "1");
        FragmentNavigator.navigateWithArgs(main.getSupportFragmentManager(), Screen.SelectBid, args);
        StartTest.settle();
        Intent fetch = shadowOf(main).getNextStartedService();
        assertEquals(FetchAddressService.class.getName(), fetch.getComponent().getClassName());
        Robolectric.buildIntentService(FetchAddressService.class, fetch).create().handleIntent();
        StartTest.settle();
        assertEquals("台中分公司(6168)", ((Spinner) main.findViewById(R.id.spinner_recommandBID)).getSelectedItem().toString());
    }

    /** The camera, as the photo pages start it for a result: a picture taken is handed back to them. */
    @Test
    public void cameraReturnsThePictureTaken() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera_Activity camera = Robolectric.buildActivity(Camera_Activity.class).setup().get();
        SurfaceView preview = camera.findViewById(R.id.cameraPreviewView);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The preview shows at the size fitted to the camera's 4:3 preview size.
        View display = camera.findViewById(R.id.display_layout);
        assertTrue(display.getHeight() > 0);
        assertEquals(display.getHeight() * 3, display.getWidth() * 4);
        camera.findViewById(R.id.button_capture).performClick();
        StartTest.settle();
        camera.findViewById(R.id.button_next).performClick();
        StartTest.settle();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertTrue(new File(shadowOf(camera).getResultIntent().getStringExtra("PATH")).length() > 0);
    }

    /** From the start, the member logs in through the menu; the login's notices are closed. */
    private static MainActivity login() throws Exception {
        return login(ID);
    }

    private static MainActivity login(String id) throws Exception {
        UserGroup.getInstance().clear();
        MainActivity main = StartTest.start();
        // The code tables the application fetches at start answer on OkHttp's thread.
        for (int i = 0; i < 200 && main.app.getCodeNameMap().get("JOB_CODE") == null; i++) Thread.sleep(25);
        StartTest.login(main, id, "pass1234");
        dialogMessages();
        return main;
    }

    /** Confirms the change, then logs in again through the menu and reopens the screen. */
    private static void changedAndReopened(MainActivity main) throws Exception {
        main.findViewById(R.id.button_confirm).performClick();
        for (int i = 0; i < 3; i++) StartTest.settle();
        assertEquals("基本資料變更完成", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.button_menu).performClick();
        main.findViewById(R.id.nav_login).performClick();
        StartTest.settle();
        opens(main, R.id.other_service_layout, R.id.change_user_data, Screen.ChangeUserData);
    }

    private static String hint(MainActivity main, int id) {
        return String.valueOf(((EditText) main.findViewById(id)).getHint());
    }

    /** Calls the page's bridge as its script does. */
    private static void call(Object bridge, String method, String argument) throws Exception {
        Method call = bridge.getClass().getMethod(method, String.class);
        call.setAccessible(true);
        call.invoke(bridge, argument);
        StartTest.settle();
    }
}
