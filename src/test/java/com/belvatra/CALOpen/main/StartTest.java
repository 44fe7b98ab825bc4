package com.belvatra.CALOpen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.application.CALopenApplication;
import com.belvatra.CALOpen.common.ApiUrls;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.object.UserInfo;
import com.belvatra.CALOpen.utils.AdPopupHelper;
import com.belvatra.CALOpen.utils.UrlConfig;
import com.belvatra.CALOpen.widget.LoginDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import app.account.fingerprint.AccountSettingFragment;
import app.account.task.BaseApiTask;
import app.account.task.QueryAccountTask;
import app.consent.ui.ContactFragment;
import app.consent.ui.MainMenuFragment;
import app.consent.ui.MemberAreaFragment;
import app.consent.ui.OpenAccountFragment;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static StubServer server;

    /** Started before the app is created, so the app's hosts point at it from its start. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        server.pointApp();
        seed(server);
    }

    /**
     * What the main menu's first-time checks read: the statements (their titles start with 同意, which
     * the signing screen leaves out of the link), a start-page message, the branches.
     */
    public static void seed(StubServer server) {
        server.member.putDocument("UseStatement", Map.of("Title", "使用聲明", "SubTitle", "使用本服務前請詳閱以下聲明",
                "BankCommonSaleTitle", "同意共同行銷聲明", "BankCommonSaleSubTitle", "共同行銷", "BankCommonSale", "本公司與關係企業共同行銷之說明",
                "PersonAgreeTitle", "同意個人資料告知事項", "PersonAgreeSubTitle", "個人資料蒐集、處理及利用", "PersonAgree", "同意本公司蒐集、處理及利用個人資料",
                "Version", "3"));
        server.member.putDocument("PersonInfo", Map.of("PersonInfoTitle", "告知事項", "PersonInfoMsg", "個人資料保護法告知事項"));
        server.member.putAd("線上開戶", "免臨櫃，線上完成開戶", "OpenAccount");
        server.openAccount.putCodeTable("BRANCH", "9A00", "總公司");
        ServedPages.seed(server);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The launcher opens MainActivity on the main menu, whose first-time checks ask the stub server. */
    @Test
    public void splashOpensTheMainMenu() throws Exception {
        MainActivity main = launch();
        CALopenApplication app = main.app;
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof MainMenuFragment);
        assertEquals(List.of("我要開戶", "1.0.9"), visibleTexts(main.findViewById(R.id.main_layout), new ArrayList<>()));
        assertEquals("Y", app.getPrefs().getString("Invest_open_status"));
        assertEquals("同意個人資料告知事項", app.getPrefs().getString("PersonAgreeTitle"));
        // The reference lists are loaded at the start too.
        assertTrue(app.getPrefs().getString("broker").contains("總公司"));
        // The popup banner in its own window, the served 300x400 picture at the popup's width; 關閉 closes it.
        View banner = banner();
        ImageView picture = banner.findViewById(R.id.ad_icon);
        assertTrue(banner.isAttachedToWindow());
        RectF drawn = new RectF(picture.getDrawable().getBounds());
        picture.getImageMatrix().mapRect(drawn);
        assertEquals(0.75, drawn.width() / drawn.height(), 0.01);
        assertTrue(drawn.width() > banner.getWidth() * 0.9);
        // Only the picture opens the banner's link.
        assertEquals(picture.getHeight(), banner.findViewById(R.id.relativeLayout).getHeight());
        assertEquals(List.of("關閉"), visibleTexts(banner, new ArrayList<>()));
        banner.findViewById(R.id.close_btn).performClick();
        settle();
        assertFalse(banner.isAttachedToWindow());
        main.findViewById(R.id.open_account_btn).performClick();
        settle();
        assertTrue(shown(main) instanceof OpenAccountFragment);
    }

    /** From the main menu's menu: the login (a wrong password refused), the member area, settings, contact service, logout. */
    @Test
    public void menuLogsInAndOut() throws Exception {
        server.member.seedCustomer("A123456789", "pass1234", "王小明", "9A00", "1234567", "0912345678", "0700101");
        // No member is left logged in by another test class of this fork.
        UserGroup.getInstance().clear();
        MainActivity main = start();
        login(main, "A123456789", "wrong");
        List<String> shown = new ArrayList<>();
        ShadowDialog.getShownDialogs().forEach(dialog -> visibleTexts(dialog.getWindow().getDecorView(), shown));
        assertTrue(shown.contains("帳號或密碼錯誤，錯誤次數 1"));
        login(main, "A123456789", "pass1234");
        assertTrue(shown(main) instanceof MemberAreaFragment);
        UserInfo member = UserGroup.getInstance().getStockUser();

        for (int entry : new int[] {R.id.nav_setting, R.id.nav_service}) {
            main.findViewById(R.id.button_menu).performClick();
            main.findViewById(entry).performClick();
            settle();
        }
        assertTrue(shown(main) instanceof ContactFragment);
        main.getBackLayout().performClick();
        settle();
        assertTrue(shown(main) instanceof AccountSettingFragment);
        main.getBackLayout().performClick();
        settle();
        main.findViewById(R.id.button_logout).performClick();
        settle();
        assertTrue(shown(main) instanceof MainMenuFragment);
        assertEquals("", ((TextView) main.findViewById(R.id.title_tv)).getText().toString());
        // The server no longer takes the login's token.
        assertTrue(((String) run(new QueryAccountTask(main, member, null))).contains("請重新登入"));
    }

    /**
     * The web hosts' pages as the screens build their addresses, each with the bridge calls its
     * screen waits on (Voice, postMessage; ValidateSelection of the pages whose screens ask it), the
     * voices (a second of sound) and the main menu's banner.
     */
    @Test
    public void webHostsServePagesVoicesAndBanner() throws Exception {
        ApiUrls urls = new ApiUrls(RuntimeEnvironment.getApplication());
        String voice = "ctsapp.Voice(\"", post = "ctsapp.postMessage(\"本人已詳閱", check = "function ValidateSelection()";
        String statement = page(urls.allDocUrl + "?FORM=NMRKANNW8CHRCHAUSAM&DATE=20240101", voice + "/stockopen/Media/20180921.mp3\");", post);
        Matcher title = Pattern.compile("<h3>(.*)</h3>").matcher(statement);
        List<String> sections = new ArrayList<>();
        while (title.find()) sections.add(title.group(1));
        assertEquals(List.of("一般證券帳戶開戶書條款", "風險披露聲明書", "身分聲明書自然人(合拼版)聲明書", "W-8BEN 聲明書",
                "投資中華通證券的關聯風險聲明書", "中華通北向交易買賣資料收集同意聲明", "美國股票市場買賣指引聲明書", "客戶款項常設授權"), sections);
        page(urls.allDocUrl + "&Type=H", voice, post, check);
        page(urls.allDocUrl + "&Type=E&Category=0", voice, post, check);
        page(urls.allDocUrl + "&Type=I&Category=1", "投資顧問委任約定書");
        page(urls.allDocUrl, "開戶文件下載");
        page(urls.contractUrl, "合約/公告");
        page(urls.riskDisclosureUrl, voice, post);
        page(urls.riskDisclosureUrl + "&Type=H&Category=1", voice, post, check);
        page(urls.riskDisclosureUrl + "&Type=E&Category=1", voice, post, check);
        page(urls.app00Url, voice, post);
        page(urls.creditContractUrl, voice + "/CreditOpen/Media/20161024.mp3", post);
        page(urls.creditContractCategoryUrl, "信用交易契約");
        page(urls.futuresStep6Url + "&Type=F", voice + "Media/20180921.mp3", post);
        page(urls.futuresMoneyAgreementUrl, "期貨電子出入金約定書");
        for (String type : new String[] {"S", "Ssub", "F", "I"}) page(urls.contractUrl + "&Type=" + type, voice, post);
        for (String clip : new String[] {urls.stockOpenAudio, urls.accountOpenAudio, urls.futuresOpenAudio, urls.investmentOpenAudio,
                urls.stockOpenSubAudio, urls.creditOpenAudio, urls.agreeListUrl + "w8ben.mp3",
                urls.riskDisclosureUrl.substring(0, urls.riskDisclosureUrl.lastIndexOf('/') + 1) + "/Areas/RWD/Media/ACC/20210115.mp3"}) {
            AudioInputStream sound = AudioSystem.getAudioInputStream(new URL(clip));
            assertEquals(clip, 1, sound.getFrameLength() / sound.getFormat().getFrameRate(), 0.01);
        }
        assertTrue(ImageIO.read(new URL(new UrlConfig(RuntimeEnvironment.getApplication()).getCdnUrl() + "/2020/n3-app/pop-up.jpg")).getWidth() > 0);
    }

    private static String page(String url, String... contains) throws Exception {
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String part : contains) assertTrue(url + " has " + part, page.contains(part));
        return page;
    }

    /** Opens the login dialog from the menu and logs in with a seeded customer's ID and that password. */
    public static void login(MainActivity main, String id, String password) throws Exception {
        main.findViewById(R.id.button_menu).performClick();
        main.findViewById(R.id.nav_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(shown -> shown instanceof LoginDialog).reduce((a, b) -> b).get();
        ((EditText) dialog.findViewById(R.id.et_aid)).setText(id);
        ((EditText) dialog.findViewById(R.id.et_cpw)).setText(password);
        dialog.findViewById(R.id.login_btn).performClick();
        settle();
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_layout);
    }

    private static Object run(BaseApiTask task) throws Exception {
        task.execute();
        settle();
        return task.get();
    }

    /** Lets the app's background tasks end and deliver their answers. */
    public static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            FutureTask<Void> drained = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(drained);
            drained.get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the main menu's popup banner to be loaded and shown in its window; returns the popup's view. */
    static View banner() throws InterruptedException {
        for (int i = 0; i < 100 && (AdPopupHelper.getPopup() == null || !AdPopupHelper.getPopup().getContentView().isAttachedToWindow()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return AdPopupHelper.getPopup().getContentView().getRootView();
    }

    /** The app as the user finds it after the start: the main menu, its popup banner closed with 關閉. */
    public static MainActivity start() throws InterruptedException {
        MainActivity main = launch();
        banner().findViewById(R.id.close_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Launches Splash_Activity as the launcher does and opens the activity it starts. */
    public static MainActivity launch() throws InterruptedException {
        // The banner this start shows, not one an earlier start left.
        AdPopupHelper.setPopup(null);
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class,
            new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The checks' requests run one after another; the version check is the last.
        for (int i = 0; i < 200 && main.app.getPrefs().getString("Invest_open_status").isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return main;
    }

    static List<String> visibleTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) visibleTexts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }
}
