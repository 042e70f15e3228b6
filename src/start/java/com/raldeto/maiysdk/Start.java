package com.raldeto.maiysdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the program as Android starts it, under Robolectric and against the game server stand-in:
 * the manifest's launcher activity is created, the texts on its screen are printed and a PNG of the
 * screen is written into target/. Run by `mvn -B -Pstart test` (not part of the tests).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Runs before the activity exists, so the app's first requests already go to the local
        // server.
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Taken from the manifest, so a new launcher activity needs no edit here. A manifest with
        // no launcher activity makes launch null.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String name = launch.getComponent().getClassName();
        System.out.println("Launcher activity: " + name + ", game server stand-in: " + TestServer.url(""));
        // setup() runs create, start and resume, and then makes the window visible.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
        // Lets the stand-in's answers arrive and the screen settle.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Texts on screen:");
        printTexts(root);
        // Only peeks, so the intent stays queued; it shows a launcher that moves on at once.
        Intent next = shadowOf(app).peekNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            System.out.println("Activity started next: " + next.getComponent().getClassName());
        }
        // Needs a laid-out root; a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory, which under Maven is the module root.
        File png = new File("target", "start-screen.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png);
    }

    private static void printTexts(View view) {
        // Skips hidden subtrees, so only what a user would see is printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
