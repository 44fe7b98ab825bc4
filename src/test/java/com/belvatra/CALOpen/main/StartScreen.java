package com.belvatra.CALOpen.main;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import stubserver.StubServer;

/**
 * The README's start command, not a test (surefire runs it only when named): starts the stub server,
 * points the app at it, launches the launcher activity as the host does, follows it to MainActivity,
 * prints the texts the screen shows and writes it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    private static StubServer server;

    /** Started before the app is created, so the app's hosts point at it from its start. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.out.println("stub server: " + server.pointApp());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        MainActivity main = StartTest.start();
        // The first-time checks answer on the main looper, one after another; the version check is the last.
        for (int i = 0; i < 200 && main.app.getPrefs().getString("Invest_open_status").isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = main.getWindow().getDecorView();
        System.out.println("screen: " + main.getClass().getSimpleName() + " showing "
                + main.getSupportFragmentManager().findFragmentById(com.belvatra.CALOpen.R.id.main_layout).getClass().getSimpleName());
        for (String text : StartTest.visibleTexts(screen, new ArrayList<>())) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }
}
