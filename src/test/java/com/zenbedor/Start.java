/*
 * Drives the app's start by hand under Robolectric. It starts the server over stubs/site and takes
 * the launch intent, or an explicit intent for the class named by start.activity. It then loops
 * for start.seconds of wall-clock time (default 8). Each round builds the activity and the service
 * started in the round before, advances the main looper 100 ms and sleeps 100 ms so background
 * threads can post back. The last activity built is kept as top. Its decor view is drawn into a
 * bitmap, each dialog still showing is dimmed over it and drawn centred, their texts are printed,
 * and the image is saved as a PNG.
 */
package com.zenbedor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the program whose manifest this run was given (README: start commands) as Android would:
 * its Application, its LAUNCHER activity, then every activity and service that those start, for a
 * few seconds of the main looper, with the stand-in server serving stubs/site (or, given
 * -Dstart.activity=class, that declared activity as Android starts it); prints the screen on top, its dialogs and toasts, and writes
 * target/screen-<package>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Site.serve(new File("stubs/site"));
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The property replaces the launch intent outright, so any declared activity can be the
        // first one built, with no extras in its intent.
        if (System.getProperty("start.activity") != null) next = new Intent().setClassName(app, System.getProperty("start.activity"));
        Activity top = null;
        // The limit is real time, not looper time: with the default of 8 seconds and 100 ms of
        // sleep per round, there are at most about 80 rounds, fewer when building screens is slow.
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 8) * 1000;
        while (System.currentTimeMillis() < end) {
            // An intent without a component is an implicit request, such as a store page or a
            // chooser, that nothing here resolves; only its action is printed and top stays as it
            // was.
            if (next != null && next.getComponent() == null) {
                System.out.println("Asked the system for: " + next.getAction());
            } else if (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // setup runs create, start, resume and the first layout with the given intent; the
                // new activity becomes top, and the previous one is not paused or stopped.
                top = Robolectric.buildActivity(type, next).setup().get();
                System.out.println("Started activity: " + type.getName());
            }
            // Services are read from the application's queue, so one started by any activity is
            // found; only one is taken per round, and startCommand passes no flags and start id 1.
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(type, service).create().startCommand(0, 1);
                System.out.println("Started service: " + type.getName());
            }
            // Runs every posted message and every delayed one due within the next 100 ms; the real
            // sleep that follows gives timer and download threads time to post before the next
            // round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            // The current top's started activities are read first, then the application's, so a
            // start made through the application context is picked up too.
            next = shadowOf(top).getNextStartedActivity();
            if (next == null) next = shadowOf(app).getNextStartedActivity();
        }
        // An activity must have been built during the run; otherwise top is still null here.
        System.out.println("Activity on top: " + top.getClass().getName() + (top.isFinishing() ? " (finishing)" : ""));
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
        View screen = top.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size from setup; the NATIVE graphics mode on
        // the class makes drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            View window = dialog.getWindow().getDecorView();
            System.out.println("Dialog:" + texts(window));
            // Black at alpha 120 of 255 dims everything drawn so far; then the window is centred,
            // e.g. a 400x300 dialog on a 480x800 screen is drawn at (40, 250), and restore undoes
            // the translate for the next dialog.
            canvas.drawColor(Color.argb(120, 0, 0, 0));
            canvas.save();
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        File png = new File("target/screen-" + app.getPackageName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Collects, depth first, the text of every shown, non-empty TextView below view, each on its
     * own line indented two spaces; a TextView ends the descent, and views that are neither give
     * an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return view.isShown() && text.length() > 0 ? "\n  " + text : "";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
