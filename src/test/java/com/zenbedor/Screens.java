package com.zenbedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;

/** What both programs' main screens share: the drawer, the storage permission and the exit dialog. */
public final class Screens {

    /** Takes the device offline: no active network. */
    public static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Leaves one splash (back) within its three seconds, then waits for the next one's timer thread to hand over, and
     * returns what it started: the only thing that either splash started.
     */
    public static Intent handedOver(Class<? extends Activity> splashType) throws InterruptedException {
        ActivityController<? extends Activity> left = Robolectric.buildActivity(splashType).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        Activity splash = Robolectric.buildActivity(splashType).setup().get();
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) Thread.sleep(100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNull(shadowOf(splash).getNextStartedActivity());
        return next;
    }

    /** Draws a second of frames, as the display would, so that the drawer's slide runs. */
    public static void frames(Activity activity) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /** Picks a drawer item and returns what it started. */
    public static Intent select(Activity main, int drawerId, int itemId) {
        ((NavigationView) main.findViewById(drawerId)).getMenu().performIdentifierAction(itemId, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    /** The home button opens the drawer; an item picked from it is checked, closes it and starts its screen. */
    public static void assertDrawerOpens(Activity main, int layoutId, int drawerId, int itemId, Class<?> screen) {
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        frames(main);
        DrawerLayout layout = main.findViewById(layoutId);
        assertTrue(layout.isDrawerOpen(GravityCompat.START));
        assertEquals(screen.getName(), select(main, drawerId, itemId).getComponent().getClassName());
        assertTrue(((NavigationView) main.findViewById(drawerId)).getMenu().findItem(itemId).isChecked());
        frames(main);
        assertFalse(layout.isDrawerOpen(GravityCompat.START));
    }

    /** Each drawer item starts the screen of the same place in screens (full class names). */
    public static void assertScreens(Activity main, int drawerId, int[] items, String... screens) {
        for (int i = 0; i < items.length; i++) {
            assertEquals(screens[i], select(main, drawerId, items[i]).getComponent().getClassName());
        }
    }

    public static void assertOpens(Activity main, int drawerId, int itemId, String url) {
        Intent page = select(main, drawerId, itemId);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(url, page.getDataString());
    }

    /**
     * Answers the pending storage request as the system does: denied, the reason dialog asks again; granted, the
     * folder is made; denied for good (no reason to show any more), nothing asks again.
     */
    public static void assertStorageFlow(Activity main, String folder, int code) {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ShadowApplicationPackageManager system = (ShadowApplicationPackageManager) shadowOf(main.getPackageManager());
        system.setShouldShowRequestPermissionRationale(storage[0], true);
        for (int result : new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(storage[0], request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
            shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, storage)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result}));
            if (result == PackageManager.PERMISSION_DENIED) {
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertTrue(shadowOf(main).getNextStartedActivityForResult() == null);
        assertTrue(new File(Environment.getExternalStorageDirectory(), folder).isDirectory());
        system.setShouldShowRequestPermissionRationale(storage[0], false);
        main.onRequestPermissionsResult(code, storage, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(shadowOf(main).getNextStartedActivityForResult() == null);
    }

    /** Back asks first: the negative button only dismisses, the positive one closes. */
    public static void assertExitDialog(Activity main, String message) {
        for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            main.onBackPressed();
            AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(((TextView) exit.findViewById(android.R.id.message)).getText().toString().startsWith(message));
            exit.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(exit.isShowing());
            assertEquals(button == AlertDialog.BUTTON_POSITIVE, main.isFinishing());
        }
    }
}
