/*
 * Displays a post, passed in the launching intent's "title" and "content" extras, as styled HTML
 * in a WebView between two banner ads, with an interstitial ad shown on navigation buttons.
 * onCreate hands off to adBackload, which sets up the ads and the WebView, builds the HTML once
 * into output, restores the saved font mode and calls showPost. Each font button press cycles
 * currentFont, saves it under "font_viewer" in the "MyData" preferences, and re-renders from the
 * same output. Downloads started by the page go to DownloadManager, and long-pressing an image
 * offers a Save item that copies the image into the public Downloads folder on a background task.
 */
package com.zenbedor.mymasterchefmm;

import adrt.ADRTLogCatReader;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.zenbedor.mymasterchef.FontConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ViewerActivity extends AppCompatActivity {
WebView wv;
    private InterstitialAd mInterstitialAd;
    private AdView madView;

    /**
     * Font modes used by showPost; changeFont wraps past the last mode, so currentFont stays
     * between 0 and 2.
     */
    final int FONT_ZAWGYI = 1, FONT_UNI = 2, FONT_NONE = 0;
    int currentFont = FONT_NONE;
    /**
     * Holds the unconverted HTML so every font change converts from the same source rather than
     * from an already converted page.
     */
    String output = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewer_layout);

        adBackload();
    }

    
    /**
     * MobileAds is initialized before any ad is requested, and the WebView is configured here
     * before showPost loads content into it.
     */
    private void adBackload() {
        MobileAds.initialize(this, getString(R.string.inter_ad_code2));

        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId(getString(R.string.inter_ad_code));

        AdRequest adRequestInter = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequestInter);
        mInterstitialAd.setAdListener(new InterstitialListener());

        madView = findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder()
                .build();
        madView.loadAd(request);

        // The field is reused, so after this line madView refers to adView2; the first banner's
        // request has already been issued.
        madView = findViewById(R.id.adView2);
        request = new AdRequest.Builder()
                .build();
        madView.loadAd(request);

        wv = findViewById(R.id.wv);

        wv.getSettings().setJavaScriptEnabled(true);

        wv.setWebViewClient(new PageClient());

        wv.getSettings().setDomStorageEnabled(true);

        

        wv.getSettings().setDatabaseEnabled(true);

        // 1024 * 1024 * 8 gives 8,388,608 bytes of app cache.
        wv.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);

        wv.getSettings().setAppCachePath(getCacheDir().getAbsolutePath());

        wv.getSettings().setAllowFileAccess(true);

        wv.getSettings().setAppCacheEnabled(true);

        wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        wv.setDownloadListener(new FileDownloadListener());

        registerForContextMenu(wv);

        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");

        output += "<head><style>";
        output += "#div1 {";
        output += "border: 2px solid @null;";
        output += "padding: 2% 2%;";
        output += "background: @null;";
        output += "width: 96%;";
        output += "border-radius: 16px;";
        output += "}";
        output += "</head>";
        output += "<body>";
        output += "</style>";

        // Title and content are inserted without escaping, so any markup they contain is rendered
        // as HTML.
        output += "<div id='div1'><h2 style='color:#009FDA'>" + title + "</h2>";
        output += "<p style='color:#00BFFE'>" + content + "<br></div><br>";

        SharedPreferences sharedPref = getSharedPreferences("MyData", MODE_PRIVATE);
        // Falls back to FONT_NONE when no mode has been saved yet.
        currentFont = sharedPref.getInt("font_viewer", FONT_NONE);

        showPost();


    }

    /**
     * Picks the conversion for the current mode: mode 1 passes output through
     * FontConverter.uni2zg, mode 2 through FontConverter.zg2uni, and mode 0 leaves it unchanged.
     */
    private void showPost() {
        String post = output;

        if (currentFont == FONT_ZAWGYI)
            post = FontConverter.uni2zg(output);
        else if (currentFont == FONT_UNI)
            post = FontConverter.zg2uni(output);

        wv.loadDataWithBaseURL("file:///", post, "text/html", "UTF-8", null);
    }

    private void changeFont() {
        // Cycles the modes in order 0, 1, 2, 0; for example, from 2 the increment gives 3, which
        // wraps back to FONT_NONE.
        currentFont++;
        if (currentFont == 3)
            currentFont = FONT_NONE;

        SharedPreferences sharedPref = getSharedPreferences("MyData", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("font_viewer", currentFont);
        // commit writes synchronously, so the new mode is stored before the page re-renders and is
        // read back on the next onCreate.
        editor.commit();


        showPost();
    }
    @Override
    public void onBackPressed() {
        // The interstitial is shown on every back press; back then moves through WebView history
        // first and leaves the activity only when no history remains.
        mInterstitialAd.show();

        if (wv.canGoBack()) {
            wv.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public void _Back_Click(View v) {
        mInterstitialAd.show();

        finish();
    }

    public void _Font_Click(View v) {
        mInterstitialAd.show();

        changeFont();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The hit test describes the element that was long-pressed to open this menu.
        WebView.HitTestResult result = wv.getHitTestResult();

        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            menu.setHeaderTitle(result.getExtra());
            // The listener captures the hit result now, so the save uses the image that was
            // pressed even if later touches change the WebView's hit test.
            menu.add(0, 666, 0, "Save")
                    .setOnMenuItemClickListener(new SaveImageListener(result));
        }
    }

    class InterstitialListener extends AdListener {
        @Override
        public void onAdLoaded() {
            if (mInterstitialAd.isLoaded()) {
            }
        }
    }

    /**
     * Setting a WebViewClient with no overrides keeps link navigation inside this WebView rather
     * than opening an external browser.
     */
    class PageClient extends WebViewClient {
    }

    class FileDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setMimeType(mimetype);
            // DownloadManager does not share the WebView's cookie store, so the page's cookies and
            // user agent are forwarded for downloads that need a session.
            String cookies = CookieManager.getInstance().getCookie(url);
            request.addRequestHeader("cookie", cookies);
            request.addRequestHeader("User-Agent", userAgent);
            request.setDescription("Downloading File ...");
            // The file name is guessed from the URL, Content-Disposition and MIME type; the same
            // guess is used for the notification title and the file saved in Downloads.
            request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
            DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // enqueue returns at once, and the system service performs the transfer and shows a
            // notification when it completes.
            dm.enqueue(request);
            Toast.makeText(getApplicationContext(), "Downloading File ...", Toast.LENGTH_SHORT).show();
        }
    }

    class SaveImageListener implements MenuItem.OnMenuItemClickListener {
        private final WebView.HitTestResult result;

        SaveImageListener(WebView.HitTestResult r) {
            result = r;
        }

        public boolean onMenuItemClick(MenuItem item) {
            ImageDownloadTask task = new ImageDownloadTask();
            // For image hit types, getExtra holds the image URL, which becomes sUrl[0] in the
            // task.
            task.execute(result.getExtra());
            return true;
        }
    }

    class ImageDownloadTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String[] sUrl) {
            InputStream input = null;
            OutputStream output = null;
            try {
                long time = System.currentTimeMillis();
                // Names are built from the current time so repeated saves get distinct files, and
                // the .png extension is used whatever the image format.
                String name = "sofi_" + time + ".png";
                input = new URL(sUrl[0]).openStream();
                File fl = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), name);
                output = new FileOutputStream(fl);
                byte data[] = new byte[1024];
                int count;
                // read returns -1 at end of stream, which ends the loop; a zero count just writes
                // nothing.
                while ((count = input.read(data, 0, data.length)) >= 0) {
                    output.write(data, 0, count);
                }
                input.close();
                output.close();
                return true;
            } catch (Exception e) {
                try { if (input != null) input.close(); } catch (IOException ignored) {}
                try { if (output != null) output.close(); } catch (IOException ignored) {}
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            String msg = "Downloaded File";
            // A false result from doInBackground replaces the success message with a prompt to
            // retry.
            if (!result)
                msg = "Please again download file";
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            super.onPostExecute(result);
        }
    }
}
