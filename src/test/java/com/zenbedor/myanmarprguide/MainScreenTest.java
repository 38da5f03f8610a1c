/*
 * Checks the guide's main drawer: four items start screens from the other two packages, rate and
 * update open the same store page, one item opens the developer's store page, and share wraps a
 * send intent in a chooser. A second test runs the shared storage-permission and exit-dialog flows
 * on a fresh main screen.
 */
package com.zenbedor.myanmarprguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenbedor.Screens;
import com.zenbedor.mymasterchef.DevActivity;
import com.zenbedor.mymasterchef.FeedActivity;
import com.zenbedor.mymasterchef.FeedActivity3;
import com.zenbedor.mymasterchefmm.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The share text must contain this page followed by a space, so the app has to append the page
     * with a separator after it, not end the text with it.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.zenbedor.myanmarprguide";

    @Test
    public void drawerItemsOpenTheirScreensStorePagesAndShare() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.assertScreens(main, R.id.navigation_view, new int[] {R.id.menu_guide, R.id.menu_about, R.id.menu_developer, R.id.menu_ads},
                FeedActivity.class.getName(), AboutActivity.class.getName(), DevActivity.class.getName(), FeedActivity3.class.getName());
        Screens.assertOpens(main, R.id.navigation_view, R.id.menu_rate, STORE);
        Screens.assertOpens(main, R.id.navigation_view, R.id.menu_update, STORE);
        Screens.assertOpens(main, R.id.navigation_view, R.id.menu_playstore, "https://play.google.com/store/apps/developer?id=Example+Studio");
        Intent chooser = Screens.select(main, R.id.navigation_view, R.id.menu_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT extra; the text is only
        // checked to contain both links, each followed by a space, and not for its other wording.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE + " "));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://m.apkpure.com/p/com.zenbedor.myanmarprguide "));
    }

    @Test
    public void storagePermissionAndExitDialog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The request code has to be the one MainActivity uses, because the last step of
        // assertStorageFlow calls onRequestPermissionsResult with it directly.
        Screens.assertStorageFlow(main, "Myanmar PR Guide", MainActivity.MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
        // assertExitDialog compares by prefix, so the message may carry more text after this
        // string.
        Screens.assertExitDialog(main, "Unicode ==> \u1021\u1015\u101c\u102e");
    }
}
