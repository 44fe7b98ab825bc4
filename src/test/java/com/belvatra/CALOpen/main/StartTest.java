package com.belvatra.CALOpen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.application.CALopenApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.consent.ui.MainMenuFragment;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static StubServer server;

    /** Started before the app is created, so the app's hosts point at it from its start. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        server.pointApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The launcher opens MainActivity on the main menu, whose first-time checks ask the stub server. */
    @Test
    public void splashOpensTheMainMenu() throws Exception {
        server.member.putDocument("UseStatement", Map.of("Title", "使用聲明", "SubTitle", "s", "BankCommonSaleTitle", "b",
                "BankCommonSaleSubTitle", "b", "BankCommonSale", "b", "PersonAgreeTitle", "個資同意", "PersonAgreeSubTitle", "p",
                "PersonAgree", "p", "Version", "3"));
        server.member.putDocument("PersonInfo", Map.of("PersonInfoTitle", "告知事項", "PersonInfoMsg", "m"));

        MainActivity main = start();
        CALopenApplication app = main.app;
        // The checks' requests run one after another; the version check is the last.
        for (int i = 0; i < 200 && app.getPrefs().getString("Invest_open_status").isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof MainMenuFragment);
        assertEquals(List.of("我要開戶", "1.0.9"), visibleTexts(main.findViewById(R.id.main_layout), new ArrayList<>()));
        assertEquals("Y", app.getPrefs().getString("Invest_open_status"));
        assertEquals("個資同意", app.getPrefs().getString("PersonAgreeTitle"));
    }

    /** Launches Splash_Activity as the launcher does and opens the activity it starts. */
    static MainActivity start() {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class,
            new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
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
