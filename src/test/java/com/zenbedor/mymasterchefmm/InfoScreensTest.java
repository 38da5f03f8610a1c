/*
 * Checks that the about screen's up arrow shows and finishes the screen. For the developer screens
 * of both packages, it checks that the two contact views open a profile link and a messenger link.
 * It also checks that a click where nothing can open the link starts nothing, and that the home
 * item finishes the screen.
 */
package com.zenbedor.mymasterchefmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void aboutHomeArrowCloses() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Up-as-home is a display-option bit of the action bar, so the mask must be non-zero.
        assertTrue((about.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        about.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(about.isFinishing());
    }

    @Test
    public void developerLinksOpenFacebookAndMessengerInBothPackages() {
        for (Class<? extends Activity> type : java.util.Arrays.asList(DevActivity.class, com.zenbedor.mymasterchef.DevActivity.class)) {
            Activity dev = Robolectric.buildActivity(type).setup().get();
            dev.findViewById(R.id.myfacebook).performClick();
            Intent facebook = shadowOf(dev).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, facebook.getAction());
            assertEquals("fb://profile/100000000000001", facebook.getDataString());
            dev.findViewById(R.id.mymessenger).performClick();
            assertEquals("https://m.me/100000000000001", shadowOf(dev).getNextStartedActivity().getDataString());
            // With activity checks on, starting an intent that no installed activity handles
            // throws; the click must end without an error and record no intent, so the screen has
            // to handle that case.
            shadowOf(dev.getApplication()).checkActivities(true);
            dev.findViewById(R.id.myfacebook).performClick();
            assertNull(shadowOf(dev).getNextStartedActivity());
            // Checks are turned off again so that home and the next screen in the loop behave as
            // before.
            shadowOf(dev.getApplication()).checkActivities(false);
            dev.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertTrue(dev.isFinishing());
        }
    }
}
