/*
 * Shows one post, passed in the intent extras "title" and "content", as styled HTML in a WebView,
 * with two banner ads and an interstitial. onCreate sets the layout and calls adBackload, which
 * sets up the ads and the WebView and builds the page into output. It then reads the saved font
 * mode and calls showPost. showPost runs output through FontConverter according to currentFont and
 * loads the result. changeFont cycles and saves that mode. A long press on an image offers Save,
 * which runs ImageDownloadTask off the UI thread to copy the image into Downloads.
 */
package com.zenbedor.mymasterchef;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ViewerActivity extends AppCompatActivity {
	

	/**
	 * Created and requested in adBackload, then shown by the back, back-button and font handlers
	 * before they act.
	 */
	private InterstitialAd mInterstitialAd;

	/**
	 * Reassigned in adBackload, so afterwards it refers to the second banner (adView2); the first
	 * banner has already been sent its request.
	 */
	private AdView madView;
	WebView wv;
	
	/**
	 * The three modes must stay 0, 1 and 2, because changeFont increments currentFont and wraps it
	 * to FONT_NONE at 3.
	 */
	final int FONT_ZAWGYI = 1;
	final int FONT_UNI = 2;
	final int FONT_NONE = 0;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.viewer_layout);
		
		// adBackload does all remaining setup, including the first showPost, so it must run after
		// setContentView has inflated the views it looks up.
		adBackload();
	}
	
	private void adBackload(){
		MobileAds.initialize(this, getString(R.string.inter_ad_code2));
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.inter_ad_code));
		AdRequest adRequestinterstitial = new AdRequest.Builder()
		.build();
		mInterstitialAd.loadAd(adRequestinterstitial);
		mInterstitialAd.setAdListener(new AdListener(){
				@Override
				public void onAdLoaded()
				{
					if (mInterstitialAd.isLoaded())
					{
						
					}
				}
			});
		madView = findViewById(R.id.adView);
		AdRequest adRequestview = new AdRequest.Builder().build();
		madView.loadAd(adRequestview);
		
		madView = findViewById(R.id.adView2);
		AdRequest adRequestview2 = new AdRequest.Builder().build();
		madView.loadAd(adRequestview2);
		
		
		wv = findViewById(R.id.wv);
		wv.getSettings().setJavaScriptEnabled(true);
		// Setting any WebViewClient, even an empty one, makes clicked links load inside this
		// WebView instead of being handed to another app.
		wv.setWebViewClient(new WebViewClient() {
			});
			wv.getSettings().setDomStorageEnabled(true);
			wv.getSettings().setDatabaseEnabled(true);
			// 8 * 1024 * 1024 = 8,388,608 bytes of app cache, kept in this app's cache directory.
			wv.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
			wv.getSettings().setAppCachePath(getCacheDir().getAbsolutePath());
			wv.getSettings().setAllowFileAccess(true);
			wv.getSettings().setAppCacheEnabled(true);
			wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		
		// Hands each file the page starts downloading to the system DownloadManager. It passes the
		// WebView's cookies and user agent so the server sees the same session. The file is saved
		// in public Downloads under a name guessed from the URL, Content-Disposition and MIME
		// type, and its notification stays after completion.
		wv.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
					DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
					request.setMimeType(mimetype);
					String cookies = CookieManager.getInstance().getCookie(url);
					request.addRequestHeader("cookie", cookies);
					request.addRequestHeader("User-Agent", userAgent);
					request.setDescription("Downloading File ...");
					request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
					request.allowScanningByMediaScanner();
					request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
					request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
					DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
					dm.enqueue(request);
					Toast.makeText(getApplicationContext(), "Downloading File ...", Toast.LENGTH_SHORT).show(); 
				}});
		// Required for a long press on the WebView to reach onCreateContextMenu.
		registerForContextMenu(wv);

		// Both extras are concatenated into the HTML without escaping, so markup inside content
		// renders as HTML.
		String title = getIntent().getStringExtra("title");
		String content = getIntent().getStringExtra("content");
		output = "<head><style>"
		+"#div1 {"
		+"border: 2px solid @null;"
		+"padding: 2% 2%;"
		+"background: @null;"
		+"width: 96%;"
		+"border-radius: 16px;"
		+"}"
		+"</head>"
		+"<body>"
		+"</style>";
		output += "<div id='div1'><h2 style='color:#009FDA'>"+title+"</h2>";
		output += "<p style='color:#00BFFE'>" + content + "<br></div><br>";
		
		// The mode is shared through the "MyData" preferences; FONT_NONE applies when nothing has
		// been saved yet.
		SharedPreferences preferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
		currentFont = preferences.getInt("font_viewer", FONT_NONE);
		showPost();
	}
	/**
	 * Menu item id for the Save entry added in onCreateContextMenu.
	 */
	final private int IMAGE_DOWNLOAD_LINK = 666;
	private void showPost(){
		String raw = null;
		// Any value other than FONT_ZAWGYI or FONT_UNI, including FONT_NONE, shows output
		// unconverted.
		switch(currentFont){
			case FONT_ZAWGYI:
				raw = FontConverter.uni2zg(output);
				break;
			case FONT_UNI:
				raw =  FontConverter.zg2uni(output);
				break;
			default:
				raw =  output;
				break;
		}
		wv.loadDataWithBaseURL("file:///", raw, "text/html", "UTF-8", null);
	}
	int currentFont = FONT_NONE;
	private void changeFont(){
		// Cycles 0 → 1 → 2 → 0; for example, 2 becomes 3 and is reset to FONT_NONE.
		currentFont ++;
		if (currentFont == 3) currentFont = FONT_NONE;
		SharedPreferences preferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("font_viewer", currentFont);
		// commit writes synchronously, so the new mode is stored before the page is redrawn.
		editor.commit();
		showPost();
	}
	String output = "";
	@Override
	public void onBackPressed() {
		mInterstitialAd.show();
		// Back first walks the WebView's history; the activity closes only when there is none.
		if(wv.canGoBack()) wv.goBack();
		else super.onBackPressed();
	}

	public void _Back_Click (View _view) {
		mInterstitialAd.show();
		finish();
	}
	
	public void _Font_Click (View _view) {
		mInterstitialAd.show();
		changeFont();
	}

	/**
	 * Expects a String[] whose first element is the image URL. doInBackground streams the image
	 * into public Downloads as a .png named with the current milliseconds and returns true on
	 * success. It closes both streams and returns false on any exception. onPostExecute reports
	 * the result in a toast on the UI thread.
	 */
	class ImageDownloadTask extends AsyncTask<String[], Void, Boolean> {
		@Override
		protected Boolean doInBackground(String[]... postItems) {
			InputStream is = null;
			OutputStream os = null;
			try {
				String name = "sofi" + "_" + System.currentTimeMillis() + ".png";
				is = new URL(postItems[0][0]).openStream();
				
				File sdcard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
				File file = new File(sdcard.getAbsolutePath(), name);
				os = new FileOutputStream(file);
				byte[] data = new byte[1024];
				int count;
				while (true) {
					count = is.read(data, 0, data.length);
					// read returns -1 only at end of stream; a read of 0 bytes just writes nothing
					// and loops again.
					if (count < 0) {
						break;
					}
					os.write(data, 0, count);
				}
				is.close();
				os.close();
				return true;
			} catch (Exception e) {
				try { if (is != null) is.close(); } catch (IOException ignored) {}
				try { if (os != null) os.close(); } catch (IOException ignored) {}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean b) {
			if (b) Toast.makeText(getApplicationContext(), "Downloaded File", Toast.LENGTH_SHORT).show();
			else  Toast.makeText(getApplicationContext(), "Please again download file", Toast.LENGTH_SHORT).show();
			super.onPostExecute(b);
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		final WebView.HitTestResult webViewHitTestResult = wv.getHitTestResult();
		// Only plain images and images inside links get the Save item; other long presses show the
		// default menu.
		if (webViewHitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || webViewHitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
			menu.setHeaderTitle(webViewHitTestResult.getExtra());
			menu.add(0, IMAGE_DOWNLOAD_LINK, 0, "Save").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// Passes a one-element array, which doInBackground reads as
						// postItems[0][0].
						new ImageDownloadTask().execute(new String[] {webViewHitTestResult.getExtra()});
						return true;
					}
				}
			);
		}
	}
	
}
