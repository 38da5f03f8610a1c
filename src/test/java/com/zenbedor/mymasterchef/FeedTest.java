/*
 * Runs the feed screens against files served by Site. The served feed has three posts, and the
 * screens list them last-served first. They also cache the raw body in MyData, load large
 * thumbnails, filter by search text, open the viewer and rebuild rows from the cache when offline.
 * The @Before method runs AsyncTask work on the test thread. One test swaps in an executor that
 * drops tasks, so the first download never ends while the screen is searched and closed.
 */
package com.zenbedor.mymasterchef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbedor.Screens;
import com.zenbedor.Site;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * Entries are served in the order Apple, Beef, Chicken, and Beef has no thumbnail; each
     * thumbnail URL carries an s72-c size segment and a query, and the screens are expected to ask
     * for s1200 without the query.
     */
    static final String FEED = "{\"feed\":{\"entry\":["
            + "{\"title\":{\"$t\":\"Apple Cake\"},\"content\":{\"$t\":\"<p>cake</p>\"},"
            + "\"media$thumbnail\":{\"url\":\"https://feed-host.example/img/s72-c/cake.png?imgmax=800\"}},"
            + "{\"title\":{\"$t\":\"Beef Curry\"},\"content\":{\"$t\":\"<p>curry</p>\"}},"
            + "{\"title\":{\"$t\":\"Chicken Soup\"},\"content\":{\"$t\":\"<p>soup</p>\"},"
            + "\"media$thumbnail\":{\"url\":\"https://feed-host.example/img/s72-c/soup.png?imgmax=800\"}}]}}";

    @Before
    public void downloadsRunInLine() {
        // the download tasks run on the test thread; their results reach the main looper as usual
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void serveFeed(String host) throws Exception {
        Site.put(host, "/feeds/posts/default", FEED.getBytes(StandardCharsets.UTF_8));
        // Both thumbnails are answered with the same PNG bytes at the s1200 paths the screen
        // derives from the feed.
        byte[] png = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");
        Site.put(host, "/img/s1200/cake.png", png);
        Site.put(host, "/img/s1200/soup.png", png);
    }

    /**
     * The list is laid out 4000 px tall so that a view holder exists for every adapter position; a
     * row without one would make findViewHolderForAdapterPosition return null. Titles come back in
     * adapter order.
     */
    static List<String> rows(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvItemText)).getText().toString());
        }
        return titles;
    }

    static ImageView image(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivItemImage);
    }

    @Test
    public void feedListsServedPostsNewestFirstFiltersAndOpensViewer() throws Exception {
        serveFeed("feed-host.example");
        ActivityController<FeedActivity> controller = Robolectric.buildActivity(FeedActivity.class).setup();
        FeedActivity feed = controller.get();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // With downloads run in line, idling delivers the finished download to the main thread,
        // which fills the list.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rv = feed.findViewById(R.id.recyclerview);
        // The served order is reversed: Chicken Soup, the last entry, is shown first.
        assertEquals(java.util.Arrays.asList("Chicken Soup", "Beef Curry", "Apple Cake"), rows(rv));
        assertEquals("https://feed-host.example/img/s1200/soup.png", feed.posts.get(0).thumbnailUrl);
        assertEquals("", feed.posts.get(1).thumbnailUrl);
        // The cached body ends in "\n" because the downloader appends one after each line it
        // reads.
        assertEquals(FEED + "\n", feed.getSharedPreferences("MyData", 0).getString("lastData", null));
        // Thumbnails arrive from another thread, so this waits up to 50 rounds of 100 ms of looper
        // time plus 20 ms of real sleep for the first row's drawable to become a bitmap.
        for (int i = 0; i < 50 && !(image(rv, 0).getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(image(rv, 0).getDrawable() instanceof BitmapDrawable);

        SearchView search = (SearchView) ((Toolbar) feed.findViewById(R.id.nnl_toolbar)).getMenu().findItem(R.id.menu_search).getActionView();
        // The filter ignores case: "CURRY" leaves only "Beef Curry", and a click on position 0
        // must pass that filtered post's title and content, not the first post of the full list.
        search.setQuery("CURRY", false);
        assertEquals(java.util.Arrays.asList("Beef Curry"), rows(rv));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent viewer = shadowOf(feed).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("Beef Curry", viewer.getStringExtra("title"));
        assertEquals("<p>curry</p>", viewer.getStringExtra("content"));
        // An empty query brings back all three rows.
        search.setQuery("", false);
        assertEquals(3, rows(rv).size());

        FloatingActionButton fab = feed.findViewById(R.id.nnl_fab);
        // At 300 px the list scrolls, so scrollBy moves it; scrolling down hides the button, and a
        // second of looper time lets the hide animation end.
        rv.layout(0, 0, 480, 300);
        rv.scrollBy(0, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(fab.isShown());

        // After a further minute of looper time the progress dialog shown at start must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(progress.isShowing());
        feed.onBackPressed();
        assertTrue(feed.isFinishing());
    }

    @Test
    public void offlineFeedRebuildsRowsFromCacheKeptThroughAFailedDownload() {
        // The cache is written before any activity is built; commit writes at once, so the
        // activities read it.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyData", 0).edit().putString("lastData", FEED).commit();
        // This screen's feed host has no files, so its download fails once the looper idles; the
        // offline rows later show that the cached body survived that failure.
        Robolectric.buildActivity(FeedActivity7.class).setup(); // its feed is not served: the download fails
        shadowOf(Looper.getMainLooper()).idle();
        Screens.offline();
        FeedActivity7 feed = Robolectric.buildActivity(FeedActivity7.class).setup().get();
        assertEquals("Please open your internet connetion", ShadowToast.getTextOfLatestToast());
        RecyclerView rv = feed.findViewById(R.id.recyclerview);
        assertEquals("Chicken Soup", rows(rv).get(0));
        // Rows rebuilt from the cache show the my_master drawable instead of loading thumbnails.
        assertEquals(R.drawable.my_master, shadowOf(image(rv, 0).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void searchWhileTheFirstDownloadRunsAndLeavingCloseTheProgressDialog() {
        // Tasks handed to this executor never run, so each download stays pending and its progress
        // dialog stays up.
        ShadowPausedAsyncTask.overrideExecutor(download -> { });
        // Three feed screens from two packages share the toolbar, search and progress ids, so one
        // loop checks them all.
        for (Class<? extends Activity> type : java.util.Arrays.asList(FeedActivity.class, FeedActivityAds.class, com.zenbedor.mymasterchefmm.FeedActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            ((SearchView) ((Toolbar) controller.get().findViewById(R.id.nnl_toolbar)).getMenu().findItem(R.id.menu_search).getActionView()).setQuery("soup", false);
            controller.pause().stop().destroy();
            // Destroying the screen must dismiss its progress dialog even though the download
            // never finished.
            assertFalse(progress.isShowing());
        }
    }

    @Test
    public void adsFeedListsPostsAndMakesItsFolderOnceStorageIsGranted() throws Exception {
        serveFeed("ad-feed.example");
        FeedActivityAds feed = Robolectric.buildActivity(FeedActivityAds.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("Chicken Soup", "Beef Curry", "Apple Cake"), rows((RecyclerView) feed.findViewById(R.id.recyclerview)));

        // The ads feed asks for storage with AdManager's request code and makes a folder of the
        // same name as the guide's.
        Screens.assertStorageFlow(feed, "Myanmar PR Guide", AdManager.MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
        // The back handler is called with a null view, so it must not read its argument.
        feed._Back_Click(null);
        assertTrue(feed.isFinishing());
    }
}
