/*
 * Shows the developer screen with two banner ads, an interstitial ad and a toolbar with an up
 * button, and sends contact taps to outside apps. onCreate sets the developer_layout view before
 * adBackload runs, because adBackload looks up both banners and the toolbar by id in that layout.
 * The interstitial loaded there is shown when the up button is pressed, just before the activity
 * finishes.
 */
package com.zenbedor.mymasterchef;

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

public class DevActivity extends AppCompatActivity
{
	Toolbar tb;
	private InterstitialAd mInterstitialAd;
	private AdView madView;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.developer_layout);
		
		adBackload();
	}

	private void adBackload(){

		//Inter Ad Loader
		MobileAds.initialize(this, getString(R.string.inter_ad_code2)); 
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.inter_ad_code));
		AdRequest interrequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(interrequest);
		mInterstitialAd.setAdListener(new AdListener() {
			public void onAdLoaded() {
				if(mInterstitialAd.isLoaded()){
				}
			}
		});

		// Both banners use the same field in turn. After the second lookup the field refers to the
		// second banner, while the first one keeps the load request it was already given.
		madView= findViewById(R.id.adView); 
		AdRequest mrequest = new AdRequest.Builder().build(); 
		madView.loadAd(mrequest);

		madView= findViewById(R.id.adView2); 
		AdRequest mrequest2 = new AdRequest.Builder().build(); 
		madView.loadAd(mrequest2);


		
		// getSupportActionBar returns the toolbar only after setSupportActionBar, so these two
		// steps must stay in this order.
		tb = findViewById(R.id.general_layout_toolbar);
        setSupportActionBar(tb);
		getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item is handled here. Every other item, and the home item after
        // finish, still goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
				mInterstitialAd.show();
                finish();
                break;
			
        }	
	return super.onOptionsItemSelected(item);
	}
	
	public void onClick(View view){
		// Any view id other than the two cases below is ignored.
		switch(view.getId()){
			case R.id.myfacebook:
			// The fb scheme needs an installed app that handles it. With none, the tap does
			// nothing.
			Intent myfacebook = new Intent(Intent.ACTION_VIEW,
                       Uri.parse("fb://profile/100000000000001"));
            try {
                startActivity(myfacebook);
            } catch (ActivityNotFoundException e) {
            }
			break;
			
			case R.id.mymessenger:
			Intent myfb = new Intent(Intent.ACTION_VIEW,
                       Uri.parse("https://m.me/100000000000001"));
            startActivity(myfb);
			break;
		}
	}
}
