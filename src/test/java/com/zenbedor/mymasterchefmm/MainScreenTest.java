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

    static final String STORE = "https://play.google.com/store/apps/details?id=com.zenbedor.mymasterchefmm";

    @Test
    public void drawerItemsOpenTheirScreensStorePagesAndShare() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] screens = {R.id.guide1, R.id.guide2, R.id.guide3, R.id.guide4, R.id.guide5, R.id.guide6, R.id.guide7,
                R.id.guide8, R.id.menu_about, R.id.menu_developer};
        String[] opened = {"mymasterchefmm.FeedActivity", "mymasterchefmm.FeedActivity2", "mymasterchefmm.FeedActivity3",
                "mymasterchefmm.FeedActivity4", "mymasterchefmm.FeedActivity5", "mymasterchef.FeedActivity6",
                "mymasterchef.FeedActivity7", "mymasterchef.FeedActivity8", "mymasterchefmm.AboutActivity", "mymasterchefmm.DevActivity"};
        for (int i = 0; i < screens.length; i++) {
            assertEquals("com.zenbedor." + opened[i], Screens.select(main, R.id.navigation_view, screens[i]).getComponent().getClassName());
        }
        Screens.assertOpens(main, R.id.navigation_view, R.id.menu_rate, STORE);
        Screens.assertOpens(main, R.id.navigation_view, R.id.menu_update, STORE);
        Screens.assertOpens(main, R.id.navigation_view, R.id.menu_playstore, "https://play.google.com/store/apps/developer?id=Example+Developer");
        Intent share = Screens.select(main, R.id.navigation_view, R.id.menu_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("My Master Chef Application Download Google Play Store Link " + STORE
                + " Or APK Pure Link  https://m.apkpure.com/p/com.zenbedor.mymasterchefmm", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void storagePermissionAndExitDialog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.assertStorageFlow(main, "My Master Chef");
        Screens.assertExitDialog(main, "Do you want to exit..?");
    }
}
