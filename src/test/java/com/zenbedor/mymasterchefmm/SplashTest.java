/*
 * Robolectric tests of start-up from Splash. Online, Splash hands over an intent for MainActivity,
 * and that activity starts UpdateService and fills a fourteen-item drawer. Offline, Splash shows a
 * "No internet connection" dialog whose OK button finishes it without starting anything.
 */
package com.zenbedor.mymasterchefmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.zenbedor.Screens;
import com.zenbedor.mymasterchef.FeedActivity6;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void onlineSplashOpensMainScreenThatStartsUpdateCheck() throws Exception {
        // Confirms that the test runs under the app's own MyApp application class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        Intent next = Screens.handedOver(Splash.class);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // MainActivity is built from the very intent Splash produced, so anything Splash put in it
        // is carried along.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // getNextStartedService gives the earliest queued service start, so UpdateService must be
        // the first service MainActivity starts.
        assertEquals(UpdateService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        // Fourteen matches the drawer items driven in MainScreenTest: eight guides plus about,
        // developer, rate, update, store and share. Adding or removing an item means changing this
        // count.
        assertEquals(14, ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().size());
        Screens.assertDrawerOpens(main, R.id.drawer_layout, R.id.navigation_view, R.id.guide6, FeedActivity6.class);
    }

    @Test
    public void offlineSplashShowsNoConnectionWhoseOkCloses() {
        // Set before Splash is built, so any connection check made during setup sees no network.
        Screens.offline();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No internet connection", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's effects may be posted to the main looper, so it is drained before finishing
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // No started activity shows that OK ends the app instead of going on to MainActivity.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
