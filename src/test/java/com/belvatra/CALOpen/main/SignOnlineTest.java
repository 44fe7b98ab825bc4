/*
 * Drives the app under Robolectric against one stub server per class: it is started before any
 * test, pointed at by the app, seeded with the start-up data, two customers and four 證券 consents,
 * and stopped after all tests. The first test logs each member in, opens the sign-online list,
 * runs each consent page's bridge calls, confirms, and then checks the certificate the app stored
 * and the consent types the stub kept. The second files an investment application, records a video
 * signature through signVideo and unzips the upload the stub received. Each test clears UserGroup
 * first so that no earlier login carries over.
 */
package com.belvatra.CALOpen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.belvatra.CALOpen.DBTool.models.MODEL_CA;
import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.object.OpenAccountData;
import com.belvatra.CALOpen.object.UserGroup;
import com.belvatra.CALOpen.signature.SignVideo_Activity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import app.account.task.BaseApiTask;
import app.account.task.CertApplyTask2;
import app.account.task.OpenAccountUploadTask;
import app.consent.ui.SignFileFragment;
import app.consent.ui.SignOnlineFragment;
import app.sign.SignSdk;
import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;
import stubserver.StubServer;

/**
 * Online signing: members sign the consents of the sign-online list (the stub verifies each
 * signature against the member's certificate), and a video signature reaches the stub.
 */
@RunWith(RobolectricTestRunner.class)
public class SignOnlineTest {

    /**
     * The two seeded ID numbers serve as login names, as the key of the stub's signed consents and
     * as the key of the certificate the app stores.
     */
    private static final String FIRST = "A123456789", SECOND = "B223456789";
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the stub choose a free port; pointApp then directs the app's hosts to it.
        server = StubServer.start(0);
        server.pointApp();
        StartTest.seed(server);
        server.member.seedCustomer(FIRST, "pass1234", "王小明", "9A00", "1234567", "0912345678", "0700101");
        server.member.seedCustomer(SECOND, "pass5678", "李小華", "9A00", "7654321", "0987654321", "0800202");
        // All four consents go to the S list in this order; S020 has empty text, which the first
        // test uses to show that 同意 stays disabled.
        server.member.putConsent("S", consent("S010", "電子交易委託約定書", "本人同意以電子方式委託買賣有價證券"));
        server.member.putConsent("S", consent("4", "現股當沖暨證券商辦理應付當日沖銷券差有價證券借貸契約書", "本人瞭解現股當日沖銷交易之風險"));
        server.member.putConsent("S", consent("5", "有價證券借貸契約書", "本人同意有價證券借貸契約條款"));
        server.member.putConsent("S", consent("S020", "尚無內容的約定書", ""));
    }

    /**
     * Builds one consent's fields in insertion order; every consent gets the same Version, repeats
     * its name as Describe and is marked shown with IsShow "1".
     */
    private static Map<String, String> consent(String type, String name, String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("Type", type);
        fields.put("Name", name);
        fields.put("Version", "20240101");
        fields.put("Describe", name);
        fields.put("IsShow", "1");
        fields.put("Text", text);
        return fields;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void membersSignConsentsFromTheList() throws Exception {
        // Clears any member left logged in by an earlier test.
        UserGroup.getInstance().clear();
        MainActivity main = StartTest.start();
        StartTest.login(main, FIRST, "pass1234");
        // The first member signs 現股當沖, which the list signs together with the lending contract (5).
        openRow(openList(main), "現股當沖暨證券商辦理應付當日沖銷券差有價證券借貸契約書");
        playPage(main, FIRST);
        main.findViewById(R.id.agree_btn).performClick();
        playPage(main, FIRST);
        main.findViewById(R.id.agree_btn).performClick();
        confirm();
        // The certificate stored after this signing, kept to show that the next certificate
        // application does not replace it.
        String memberPfx = storedPfx(main, FIRST);
        // The futures risk notice's certificate (certtype O) leaves the member's own one as it is.
        boolean[] notice = new boolean[1];
        // Applies for the futures risk notice's certificate with its own callback; only onSuccess
        // sets the flag, so a failure leaves notice[0] false and the assertion fails.
        new CertApplyTask2(main.app, main, new CertApplyTask2.ApplyCallback() {
            public void onSuccess(String certificate, String p7) { notice[0] = true; }
            public void onFailure(String message) { }
        }).execute(FIRST, "本人已詳閱期貨交易風險預告書");
        StartTest.settle();
        assertTrue(notice[0]);
        assertTrue(memberPfx.equals(storedPfx(main, FIRST)));
        // The stub kept the types in signing order: 4, then 5.
        assertEquals(List.of("4", "5"), types(FIRST));
        main.findViewById(R.id.button_logout).performClick();
        StartTest.settle();

        StartTest.login(main, SECOND, "pass5678");
        // A consent whose page has no text to sign keeps 同意 disabled.
        openRow(openList(main), "尚無內容的約定書");
        playPage(main, SECOND);
        assertFalse(main.findViewById(R.id.agree_btn).isEnabled());
        // Going back leaves the list on screen, which is why the next row is opened without
        // openList.
        main.getBackLayout().performClick();
        StartTest.settle();
        // The second member's certificate is issued with ten days left, so the next signing renews it.
        server.ca.setValidity(10);
        openRow((ListView) main.findViewById(R.id.listview), "電子交易委託約定書");
        playPage(main, SECOND);
        main.findViewById(R.id.agree_btn).performClick();
        confirm();
        String shortPfx = storedPfx(main, SECOND);
        server.ca.setValidity(365);
        // The lending contract alone, after the notice that points to 現股當沖.
        openRow(openList(main), "有價證券借貸契約書");
        // Opening the lending contract alone first shows a dialog pointing to 現股當沖; its positive
        // button goes on to the contract page.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        StartTest.settle();
        playPage(main, SECOND);
        main.findViewById(R.id.agree_btn).performClick();
        confirm();
        assertFalse(shortPfx.equals(storedPfx(main, SECOND)));
        // S020 was opened but never signed, so only S010 and 5 are recorded, in that order.
        assertEquals(List.of("S010", "5"), types(SECOND));

        // The list shows what the member signed.
        ListView list = openList(main);
        // Collects the titles of the laid-out rows whose status icon was created from
        // R.drawable.checked, meaning the rows the member signed.
        List<String> signed = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView status = list.getChildAt(i).findViewById(R.id.status_img);
            if (shadowOf(status.getDrawable()).getCreatedFromResId() == R.drawable.checked) {
                signed.add(((TextView) list.getChildAt(i).findViewById(R.id.title_tv)).getText().toString());
            }
        }
        assertEquals(List.of("電子交易委託約定書", "有價證券借貸契約書"), signed);
    }

    /**
     * The video signature of an investment application under way: recorded on a camera with only
     * 4:3 preview sizes, its zip (video, signature, photo, sign track) reaches the stub from the
     * supplement screen that asked for it.
     */
    @Test
    public void videoSignatureZipReachesTheStub() throws Exception {
        UserGroup.getInstance().clear();
        MainActivity main = StartTest.start();
        StartTest.login(main, FIRST, "pass1234");
        // Application data for account type I, using the member's own ID as both idNumber and
        // creditAccount.
        OpenAccountData application = new OpenAccountData();
        application.accountType = "I";
        application.idNumber = application.creditAccount = FIRST;
        application.branchId = "9A00";
        application.birthday = "1981/01/01";
        String[] filed = new String[1];
        // Files the application; onSuccess keeps the server's JSON answer, whose
        // Result.Data.Row.SEQ is the key the stub files video signatures under.
        new OpenAccountUploadTask(main, new BaseApiTask.TaskCallback() {
            public void onSuccess(Object answer) { filed[0] = (String) answer; }
            public void onFailure(Object message) { }
        }, application, "I").execute();
        StartTest.settle();
        String seq = new Gson().fromJson(filed[0], JsonObject.class).getAsJsonObject("Result").getAsJsonObject("Data")
                .getAsJsonObject("Row").get("SEQ").getAsString();
        // The supplement screen's video button starts SignVideo_Activity for a result; the
        // captured intent is passed to signVideo and later answered.
        main.findViewById(R.id.credit_InvestmentAdvisor).performClick();
        StartTest.settle();
        main.findViewById(R.id.button_signvideo).performClick();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;

        signVideo(main, started);
        main.findViewById(R.id.button_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        // The upload chain runs over several task rounds, so settling three times lets it reach
        // the stub.
        for (int i = 0; i < 3; i++) {
            StartTest.settle();
        }
        List<String> zips = server.member.videoSignatures(seq);
        assertEquals(1, zips.size());
        File zip = new File(main.getCacheDir(), "uploaded.zip");
        // Spaces in the stored Base64 text are turned back into '+' before MIME decoding, and the
        // bytes are written to a cache file for zip4j.
        Files.write(zip.toPath(), Base64.getMimeDecoder().decode(zips.get(0).replace(' ', '+')));
        List<String> names = new ArrayList<>();
        // zip4j returns an untyped list, hence the cast; the expected entry order is video,
        // signature picture, user photo, then sign track.
        for (Object header : new ZipFile(zip).getFileHeaders()) {
            names.add(((FileHeader) header).getFileName());
        }
        assertEquals(List.of("SignVideo.mp4", "SignPicture.jpg", "UserPicture.jpg", "SignXML.xml"), names);
    }

    /**
     * The video signature the screen started (SignVideo_Activity): recorded on a camera with only
     * 4:3 preview sizes while the member signs on the pad, confirmed once played back, its result
     * handed to the screen.
     */
    public static void signVideo(MainActivity main, Intent started) throws Exception {
        // Registers a front-facing camera with orientation 270 under id 1 and grants camera and
        // storage permissions, so the activity can open a camera without a permission prompt.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() carries the activity through create, start and resume before the recorder's
        // camera is read.
        SignVideo_Activity video = Robolectric.buildActivity(SignVideo_Activity.class, started).setup().get();
        StartTest.settle();
        // Reads the private camera field of the SDK recorder so that preview frames can be fed to
        // it by hand.
        Camera camera = (Camera) field(field(SignSdk.getInstance(), "recorder"), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A YUV 4:2:0 frame holds width*height*3/2 bytes; for a 640x480 preview that is 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // The first click on camera_status starts recording, and the second click below stops it.
        video.findViewById(R.id.camera_status).performClick();
        View pad = ((ViewGroup) video.findViewById(R.id.SignatureViewLayout)).getChildAt(0);
        // Five touches draw a stroke: DOWN at (10,10) at time 0, MOVEs, then UP at (90,50) at 80
        // ms. Each touch is paired with a frame filled with a different byte value from 60 upward,
        // and a 40 ms sleep spaces the frames in time.
        for (int i = 0; i < 5; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_MOVE, 10 + 20 * i, 10 + 10 * i, 0));
            Arrays.fill(frame, (byte) (60 + 30 * i));
            shadowOf(camera).invokePreviewCallback(frame);
            Thread.sleep(40);
        }
        video.findViewById(R.id.camera_status).performClick();
        VideoView playback = video.findViewById(R.id.videoView);
        // The photo is taken from the next camera frame; then the files are signed and zipped.
        for (int i = 0; i < 100 && shadowOf(playback).getVideoPath() == null; i++) {
            shadowOf(camera).invokePreviewCallback(frame);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The shadow VideoView does not play anything, so completion is signalled by hand before
        // confirming.
        shadowOf(playback).getOnCompletionListener().onCompletion(null);
        video.findViewById(R.id.button_confirm).performClick();
        // Delivers the activity's result intent to MainActivity as an OK answer to the request
        // that started it.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(video).getResultIntent());
        StartTest.settle();
    }

    /**
     * getDeclaredField looks only at the object's own class, so a field inherited from a
     * superclass throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** From the menu's 會員專區, the member area's 證券 sign-online list, laid out. */
    private static ListView openList(MainActivity main) throws Exception {
        main.findViewById(R.id.button_menu).performClick();
        main.findViewById(R.id.nav_login).performClick();
        StartTest.settle();
        main.findViewById(R.id.stock_layout).performClick();
        StartTest.settle();
        // Fails early if the member area did not open the sign-online fragment, so the returned
        // list is the one under test.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof SignOnlineFragment);
        return main.findViewById(R.id.listview);
    }

    /**
     * Clicks every row whose title matches and settles even when no row matches, in which case
     * nothing opens.
     */
    private static void openRow(ListView list, String title) throws Exception {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.title_tv)).getText().toString().equals(title)) {
                row.performClick();
            }
        }
        StartTest.settle();
    }

    /** The page's script, as the WebView would run it: each ctsapp call of the page the screen loaded. */
    private static void playPage(MainActivity main, String id) throws Exception {
        // Reads the private signUrl, POSTs p0=id to it, and runs the returned page's ctsapp calls
        // on the fragment's own bridge, so the fragment sees the calls its WebView would make.
        SignFileFragment screen = (SignFileFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_layout);
        Object bridge = shadowOf((android.webkit.WebView) screen.requireView().findViewById(R.id.webview)).getJavascriptInterface("ctsapp");
        Field url = SignFileFragment.class.getDeclaredField("signUrl");
        url.setAccessible(true);
        HttpURLConnection http = (HttpURLConnection) new URL(url.get(screen) + "?platform=android").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("p0=" + id).getBytes(StandardCharsets.UTF_8));
        }
        ServedPages.play(bridge, new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        StartTest.settle();
    }

    /** The confirmation of the signing: its 確認簽署, then the certificate, the signing and the upload. */
    private static void confirm() throws Exception {
        // After 確認簽署, five settle rounds give the certificate, signing and upload tasks time to
        // finish in turn.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        for (int i = 0; i < 5; i++) {
            StartTest.settle();
        }
    }

    private static String storedPfx(MainActivity main, String id) {
        // Looks the member up in the MODEL_CA table by id and returns the second field of the
        // match, or null when there is no row.
        MODEL_CA ca = new MODEL_CA();
        Map<String, String> byId = new LinkedHashMap<>();
        byId.put("id", id);
        return main.app.getDbHelper().searchBySQL(ca, new java.util.HashMap<>(byId)) ? ca.fields[1].value : null;
    }

    /** The consent kinds the stub kept for the member, each verified against the member's certificate. */
    private static List<String> types(String id) {
        List<String> types = new ArrayList<>();
        for (JsonObject consent : server.member.signedConsents(id)) {
            types.add(consent.get("Type").getAsString());
        }
        return types;
    }
}
