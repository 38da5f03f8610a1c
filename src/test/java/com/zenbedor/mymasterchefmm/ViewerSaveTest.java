/*
 * Robolectric test of saving in ViewerActivity. Choosing "Save" from the context menu on an image
 * fetches it on an AsyncTask into public Downloads, and a failed fetch shows a toast. A download
 * started by the WebView is handed to DownloadManager, with the title and destination named after
 * the file.
 */
package com.zenbedor.mymasterchefmm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.view.MenuItem;
import android.webkit.WebView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.zenbedor.Site;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ViewerSaveTest {

    @Test
    public void longPressOnImageSavesItToDownloadsAndPageDownloadsGoToDownloadManager() throws Exception {
        // AsyncTasks run inline on the caller, so each save completes inside invoke(), before the
        // next URL is tried.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        byte[] image = {1, 2, 3, 4, 5};
        // Only dish.png is served; missing.png has no file, so fetching it fails.
        Site.put("blog3.example", "/img/s1200/dish.png", image);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Created first because listFiles() returns null for a directory that does not exist.
        downloads.mkdirs();
        ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class).setup().get();
        WebView wv = viewer.findViewById(R.id.wv);

        for (String url : new String[] {"https://blog3.example/img/s1200/dish.png", "https://blog3.example/img/missing.png"}) {
            // A fake hit-test result makes the long press look like a press on an image at this
            // URL.
            shadowOf(wv).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url));
            ContextMenuBuilder menu = new ContextMenuBuilder(viewer);
            // menuInfo is null here, so the image URL comes from the WebView's hit-test result.
            viewer.onCreateContextMenu(menu, wv, null);
            MenuItem save = menu.getItem(0);
            assertEquals("Save", save.getTitle());
            ((MenuItemImpl) save).invoke();
            // Runs posted callbacks such as the toasts.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        File[] saved = downloads.listFiles();
        // Exactly one file, so the failed image leaves nothing behind.
        assertEquals(1, saved.length);
        assertArrayEquals(image, Files.readAllBytes(saved[0].toPath()));
        assertEquals("Please again download file", ShadowToast.getTextOfLatestToast());
        // Two toasts in all, the later one being the failure text from the missing image.
        assertEquals(2, ShadowToast.shownToastCount());

        // Arguments are the URL, user agent, content disposition, MIME type and a content length
        // of 10.
        shadowOf(wv).getDownloadListener().onDownloadStart("https://blog3.example/files/menu.pdf", "agent",
                "attachment; filename=menu.pdf", "application/pdf", 10);
        ShadowDownloadManager manager = shadowOf((DownloadManager) viewer.getSystemService(Context.DOWNLOAD_SERVICE));
        // The last request is the one this download just queued.
        DownloadManager.Request request = manager.getRequest(manager.getRequestCount() - 1);
        assertEquals("menu.pdf", shadowOf(request).getTitle());
        assertEquals("Downloading File ...", shadowOf(request).getDescription());
        // The file is expected as menu.pdf directly in the public Downloads folder.
        assertEquals(new File(downloads, "menu.pdf").getAbsolutePath(), shadowOf(request).getDestination().getPath());
    }
}
