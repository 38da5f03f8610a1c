/*
 * Shows a developer screen with two banner ads, a toolbar whose up arrow closes it, and two views
 * that open profile links. onCreate sets the layout and calls adBackload, which sets up the ads
 * and installs the toolbar as the action bar. Pressing up shows the interstitial before finishing.
 * onClick maps the tapped view's id to a VIEW intent and starts it.
 */
package com.zenbedor.mymasterchefmm;

import adrt.ADRTLogCatReader;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class DevActivity extends AppCompatActivity {
	
	
	
	private InterstitialAd mInterstitialAd;

	private AdView madView;
	
	Toolbar tb;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.developer_layout);
		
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
		
		// madView ends up referring to adView2; adView has already been sent its request.
		madView = findViewById(R.id.adView2);
		AdRequest adRequestview2 = new AdRequest.Builder().build();
		madView.loadAd(adRequestview2);
		
		
		tb = findViewById(R.id.general_layout_toolbar);
		
		// Must come before getSupportActionBar, which returns the toolbar only once it is
		// installed here.
		setSupportActionBar(tb);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
			case android.R.id.home:
			mInterstitialAd.show();
			finish();
			break;
		}
		
		
		return super.onOptionsItemSelected(item);
	}
	
	
	public void onClick (View _view) {
		Intent pro = null;
		switch (_view.getId()) {
			case R.id.myfacebook:
				pro = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/" + "100000000000001"));
				break;
			case R.id.mymessenger:
				pro = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.me/" + "100000000000001"));
				break;
		}
		if(pro != null) {
			try {
				startActivity(pro);
			} catch (ActivityNotFoundException e) {
				// No app for the link (fb:// needs the Facebook app): the tap does nothing.
			}
		}
	}
	
	
}
