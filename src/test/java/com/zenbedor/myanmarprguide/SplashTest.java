/*
 * Covers both ways out of Splash. Online, its timer hands over to MainActivity, which opens with a
 * welcome dialog; the negative button closes that dialog with a toast before the drawer is
 * checked. Offline, the splash shows a dialog whose positive button finishes it without starting
 * anything.
 */
package com.zenbedor.myanmarprguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.zenbedor.Screens;
import com.zenbedor.mymasterchef.FeedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void onlineSplashOpensMainScreenWithWelcomeDialog() throws Exception {
        // Robolectric builds the application class named in the manifest, so this fails if the
        // manifest does not point at MyApp.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        // handedOver backs out of a first splash before its timer runs, so the intent returned
        // comes from the second splash alone.
        Intent next = Screens.handedOver(Splash.class);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AlertDialog welcome = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        assertTrue(((TextView) welcome.findViewById(android.R.id.message)).getText().toString().contains("Myanmar PR Guide"));
        welcome.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast text ends in a zero-width space, so the expected string has to include it for
        // equality to hold.
        assertEquals("Thanx You\u200b", ShadowToast.getTextOfLatestToast());

        Screens.assertDrawerOpens(main, R.id.drawer_layout, R.id.navigation_view, R.id.menu_guide, FeedActivity.class);
    }

    @Test
    public void offlineSplashShowsMessageWhoseButtonCloses() {
        // Clearing the active network before the splash is built makes its connectivity check find
        // nothing, so it shows the dialog instead of starting its timer.
        Screens.offline();
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        // Closing through the dialog finishes the splash and must not start MainActivity.
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
    }
}
