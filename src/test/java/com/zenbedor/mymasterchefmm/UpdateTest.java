/*
 * Robolectric tests of the update check. UpdateService fetches a page from a locally served copy
 * and either toasts "No Update App Yet" or starts UpdateDialog, and a missing page leads to
 * neither. check() shares state with each test through the served files and ShadowToast, which it
 * resets on each call. The second test drives the buttons of UpdateDialog, which open a store page
 * only when some app resolves its view intent.
 */
package com.zenbedor.mymasterchefmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.zenbedor.Site;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * check() serves the page at this path and the first test deletes it from the same path, so
     * both always refer to one file.
     */
    static final String PAGE = "/2020/03/my-master-chef.html";

    /** Starts the service on the served page and waits for Volley's answer on the main looper. */
    static Intent check(String page) throws Exception {
        Site.put("app-update.example", PAGE, page.getBytes(StandardCharsets.UTF_8));
        // Clears earlier toasts, so the loop's stop test and the caller's asserts see only this
        // run's toast.
        ShadowToast.reset();
        Application app = RuntimeEnvironment.getApplication();
        // Called with a null intent, flags 0 and startId 1. START_NOT_STICKY means the system does
        // not restart the service after killing it.
        assertEquals(Service.START_NOT_STICKY, Robolectric.buildService(UpdateService.class).create().get().onStartCommand(null, 0, 1));
        Intent started = null;
        // Polls up to 50 times at 50 ms, about 2.5 s. It stops early once an activity was started
        // or a toast shown. Idling the main looper delivers the network answer's callback, and
        // null is returned when only a toast, or nothing, came.
        for (int i = 0; i < 50 && started == null && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void markerPageToastsAndAnyOtherPageAsksToUpdate() throws Exception {
        // Both pages carry the same post-body div and differ in its inner text (1 against 2, plus
        // a leading paragraph), so the outcome depends on that content.
        assertNull(check("<p>x</p>\n<div class='post-body entry-content float-container' id='post-body-8232602045289442987'>\n1\n</div>\n"));
        assertEquals("No Update App Yet", ShadowToast.getTextOfLatestToast());

        Intent update = check("<div class='post-body entry-content float-container' id='post-body-8232602045289442987'>\n2\n</div>");
        assertEquals(UpdateDialog.class.getName(), update.getComponent().getClassName());
        // Masking tests only NEW_TASK, so other flags do not matter; the flag is needed to start
        // an activity from a service context.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, update.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertNull(ShadowToast.getLatestToast());

        // Site.serve(null) is used as the folder of served files, laid out as host/path as
        // SiteServer reads them. Deleting the page makes the server answer 404.
        new java.io.File(Site.serve(null), "app-update.example" + PAGE).delete();
        Robolectric.buildService(UpdateService.class).create().startCommand(0, 2);
        // Nothing signals the end of the failed fetch, so the test waits a fixed 20 × 50 ms, then
        // expects no dialog and no toast.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void updateDialogOpensStorePagesOnlyWhereAnAppHandlesThem() {
        UpdateDialog activity = Robolectric.buildActivity(UpdateDialog.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please update My Master Chef App", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Not cancelable, so back or a tap outside cannot dismiss the prompt.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No app handles the store links yet, so the click starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        String[] stores = {"https://play.google.com/store/apps/details?id=com.zenbedor.mymasterchefmm", "https://apkpure.com/p/com.zenbedor.mymasterchefmm"};
        for (String store : stores) {
            // A made-up browser is registered for each store link's view intent; its package and
            // class names are arbitrary.
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "browser.example";
            browser.activityInfo.name = "Browser";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(store)), browser);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens the Play link and the negative button the APK Pure link. Both
        // are clicked on the same dialog, which stays usable after the first click.
        assertEquals(stores[0], shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stores[1], shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
