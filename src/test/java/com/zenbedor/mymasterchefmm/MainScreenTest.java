/*
 * Robolectric tests that build MainActivity and drive its navigation drawer through the Screens
 * helper. They check which activity, store page or share text each drawer item leads to, then
 * check the storage permission flow and the exit dialog. Each test builds its own activity with
 * setup(), so no state carries from one test to the next.
 */
package com.zenbedor.mymasterchefmm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zenbedor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * One store URL is expected for rate, update and the share text alike, so a change of package
     * id is made here once.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.zenbedor.mymasterchefmm";

    @Test
    public void drawerItemsOpenTheirScreensStorePagesAndShare() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Guides six to eight are expected in the mymasterchef package and the other screens in
        // mymasterchefmm. The ten menu ids below and the ten class names are given in matching
        // order, so both lists must change together.
        String chef = "com.zenbedor.mymasterchef.", chefmm = "com.zenbedor.mymasterchefmm.";
        Screens.assertScreens(main, R.id.navigation_view, new int[] {R.id.guide1, R.id.guide2, R.id.guide3, R.id.guide4,
                R.id.guide5, R.id.guide6, R.id.guide7, R.id.guide8, R.id.menu_about, R.id.menu_developer},
                chefmm + "FeedActivity", chefmm + "FeedActivity2", chefmm + "FeedActivity3", chefmm + "FeedActivity4",
                chefmm + "FeedActivity5", chef + "FeedActivity6", chef + "FeedActivity7", chef + "FeedActivity8",
                chefmm + "AboutActivity", chefmm + "DevActivity");
        Screens.assertOpens(main, R.id.navigation_view, R.id.menu_rate, STORE);
        Screens.assertOpens(main, R.id.navigation_view, R.id.menu_update, STORE);
        Screens.assertOpens(main, R.id.navigation_view, R.id.menu_playstore, "https://play.google.com/store/apps/developer?id=Example+Developer");
        // The share result is read as a chooser, with the real send intent under EXTRA_INTENT, so
        // the text comes from that inner intent.
        Intent share = Screens.select(main, R.id.navigation_view, R.id.menu_share).getParcelableExtra(Intent.EXTRA_INTENT);
        // Compared exactly, so the double space before the second link matters.
        assertEquals("My Master Chef Application Download Google Play Store Link " + STORE
                + " Or APK Pure Link  https://m.apkpure.com/p/com.zenbedor.mymasterchefmm", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void storagePermissionAndExitDialog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The request code comes from the activity's own constant, so the test follows any change
        // to it.
        Screens.assertStorageFlow(main, "My Master Chef", MainActivity.MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
        Screens.assertExitDialog(main, "Do you want to exit..?");
    }
}
