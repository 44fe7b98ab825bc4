package com.belvatra.CALOpen.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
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
 * points the app at it, seeds what the main menu's first-time checks read and the documents of the
 * web pages the flows load (StartTest.seed, ServedPages.seed: each put with putDocument), launches
 * the launcher activity as the host does, follows it to MainActivity, prints the texts the screen
 * shows and the popup banner's over it, and writes both as target/start-screen.png.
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
        StartTest.seed(server);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        // StartTest.launch waits for the first-time checks, which answer one after another on the main looper.
        MainActivity main = StartTest.launch();
        View screen = main.getWindow().getDecorView();
        System.out.println("screen: " + main.getClass().getSimpleName() + " showing "
                + main.getSupportFragmentManager().findFragmentById(com.belvatra.CALOpen.R.id.main_layout).getClass().getSimpleName());
        for (String text : StartTest.visibleTexts(screen, new ArrayList<>())) {
            System.out.println("  " + text);
        }
        // The popup banner, shown in its own window over the screen.
        View banner = StartTest.banner();
        System.out.println("popup banner over it:");
        for (String text : StartTest.visibleTexts(banner, new ArrayList<>())) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        int[] at = new int[2];
        banner.getLocationOnScreen(at);
        canvas.translate(at[0], at[1]);
        banner.draw(canvas);
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }
}
