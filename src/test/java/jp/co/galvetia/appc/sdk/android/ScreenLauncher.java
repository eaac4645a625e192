/*
 * Loads the activity class named by simple name through the screen property, then lets it settle
 * for about four seconds of both real and looper time. It walks the visible view tree, printing
 * each non-empty text in depth-first order, and draws the decor view into a PNG. If the newest
 * dialog is still showing, it is printed and saved the same way. Native graphics mode is what lets
 * draw produce real pixels.
 */
package jp.co.galvetia.appc.sdk.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test: the README's start command runs it. Starts the screen named by -Dscreen
 * (AgreementStarter, FloatContents or AppCTest) against the ad server that the manifest names,
 * prints the texts it shows and saves target/SCREEN.png (and target/SCREEN-dialog.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class ScreenLauncher {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "AppCTest");
        // Throws when the named class is missing or isn't an Activity, which fails the run.
        Class<? extends Activity> type = Class.forName("jp.co.galvetia.appc.sdk.android." + screen).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // Forty rounds of a 100 ms sleep and 100 ms of looper time: the sleep lets background
        // loads progress and the idle runs their posted and delayed main-thread work.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("== " + screen);
        show(activity.getWindow().getDecorView(), "target/" + screen + ".png");
        // Null when no dialog was ever created; a dismissed one is skipped by the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            show(dialog.getWindow().getDecorView(), "target/" + screen + "-dialog.png");
        }
    }

    private static void show(View root, String png) throws Exception {
        print(root);
        // The size comes from the laid-out root, which the w480dp-h800dp qualifiers fix.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png);
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor isn't visible, so hidden subtrees print
        // nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
