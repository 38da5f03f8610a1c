/*
 * Home screen: onCreate loads the layout and calls showAlertDialog2, which shows a notice that
 * cannot be cancelled and then wires the toolbar, navigation drawer, three ad banners and an
 * auto-flipping view. mDrawerLayout and mDrawerToggle are set there, so that call must finish
 * before onPostCreate, onConfigurationChanged or onOptionsItemSelected use them. Drawer items
 * start other activities, open store pages or share a text link. Storage access runs from
 * checkPermission through the system request to onRequestPermissionsResult, which calls
 * checkFolder once access is granted or asks again through checkAgain. Back asks for confirmation
 * before the activity finishes.
 */
package com.zenbedor.myanmarprguide;

import adrt.ADRTLogCatReader;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zenbedor.mymasterchef.DevActivity;
import com.zenbedor.mymasterchef.FeedActivity;
import com.zenbedor.mymasterchef.FeedActivity3;
import com.zenbedor.mymasterchefmm.AboutActivity;

import java.io.File;

public class MainActivity extends AppCompatActivity {
	
    /**
     * Request code sent by checkPermission, checkAgain and both permission listeners, and matched
     * in onRequestPermissionsResult; all five places must use the same value or the result is
     * ignored.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 123;
    Toolbar toolbar ;
    private ViewFlipper mViewFlipper;
    private DrawerLayout mDrawerLayout;
    private AdView madView;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Holds the latest checkPermission outcome; it is read only right after it is assigned in
     * showAlertDialog2.
     */
    boolean result;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(savedInstanceState);
		// Must come before showAlertDialog2, whose findViewById calls look up views in this
		// layout.
		setContentView(R.layout.main);
		//Check Thanks Alert
		showAlertDialog2();
	}

	/**
	 * Only button of the opening notice; because that dialog cannot be cancelled, tapping this is
	 * the only way to close it.
	 */
	class ThanksClickListener implements DialogInterface.OnClickListener
	{
		public void onClick(DialogInterface dialog,int which)
		{
			dialog.dismiss();
			Toast.makeText(getApplicationContext(),"Thanx You\u200b",Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Does more than show the notice: show() returns at once, so all the view setup below runs
	 * while the dialog is still on screen.
	 */
	private void showAlertDialog2()
	{
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this); 
		
		// Back presses and taps outside the dialog do not close it.
		myAlertDialog.setCancelable(false); 
		myAlertDialog.setTitle("\u1019\u1002\u103a\u101c\u102c\u1015\u102b \u2026 \u1021\u101e\u102f\u1036\u1038\u200b\u1015\u200b\u103c\u102f\u101e\u1030");
		//unicode and Zawgyi
		myAlertDialog.setMessage("Unicode ==> \u1000\u103b\u103d\u1014\u103a\u1010\u1031\u102c\u103a\u1037\u101b\u1032\u1037   [ Myanmar PR Guide - \u1016\u102f\u1014\u103a\u1038\u101c\u1031\u102c\u1037\u1001\u103a\u1016\u103c\u100a\u103a\u1014\u100a\u103a\u1038 \u104a \u1016\u102f\u1014\u103a\u1038\u1006\u1031\u1038\u1014\u100a\u103a\u1038  ]  \u1019\u103e \u1000\u103c\u102d\u102f\u1006\u102d\u102f\u1015\u102b\u1010\u101a\u103a\u1001\u1004\u103a\u1017\u103b\u102c\n\nZawgyi ==> \u1000\u103c\u107d\u1014\u1039\u1031\u1010\u102c\u1039\u1037\u101b\u1032\u1095   [ Myanmar PR Guide - \u1016\u102f\u1014\u1039\u1038\u1031\u101c\u102c\u1037\u1001\u1039\u103b\u1016\u100a\u1039\u1014\u100a\u1039\u1038 \u104a \u1016\u102f\u1014\u1039\u1038\u1031\u1006\u1038\u1014\u100a\u1039\u1038  ]  \u1019\u103d \u1080\u1000\u102d\u1033\u1006\u102d\u102f\u1015\u102b\u1010\u101a\u1039\u1001\u1004\u1039\u1017\u103a\u102c"); 
		myAlertDialog.setNegativeButton("\u101f\u102f\u1010\u103a\u1000\u1032\u1037\u1015\u102b",new ThanksClickListener());
		myAlertDialog.create().show();
		
		// Runs on every onCreate, including after recreation. On API 23+ without access, a request
		// or explanation dialog opens over the notice, and the folder is made later from
		// onRequestPermissionsResult.
		result = checkPermission();
		if (result) checkFolder();
		//Toolbar and Navigation Drawer
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// The action bar exists because the toolbar was just installed. The up arrow reports
		// android.R.id.home, which onOptionsItemSelected turns into opening the drawer.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		mDrawerLayout = findViewById(R.id.drawer_layout);
		// Kept in a field because onPostCreate and onConfigurationChanged must forward to this
		// same toggle to keep the toolbar icon in step with the drawer.
		mDrawerToggle = new ActionBarDrawerToggle(this,mDrawerLayout,0,0);
		// setDrawerListener holds one listener and replaces any earlier one.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		
		NavigationView navigationView = findViewById(R.id.navigation_view);
		navigationView.setNavigationItemSelectedListener(new NavigationListener());
		
		//Ad Banner
		madView = findViewById(R.id.adView);
        // Each banner gets its own request. madView is reassigned for each one, so afterwards the
        // field refers only to adView3.
        AdRequest madRequest = new AdRequest.Builder().build();
        madView.loadAd(madRequest);
		
		madView = findViewById(R.id.adView2);
        AdRequest madRequest2 = new AdRequest.Builder().build();
        madView.loadAd(madRequest2);
		
		madView = findViewById(R.id.adView3);
        AdRequest madRequest3 = new AdRequest.Builder().build();
        madView.loadAd(madRequest3);
		
		//ViewFlipper
		mViewFlipper = findViewById(R.id.view_flipper);
	    mViewFlipper.setAutoStart(true);
		// 3000 ms between flips. The slide animations are set after flipping starts, so they apply
		// only to flips made after these calls.
		mViewFlipper.setFlipInterval(3000);
		mViewFlipper.startFlipping();
		mViewFlipper.setInAnimation(this, android.R.anim.slide_in_left);
		mViewFlipper.setOutAnimation(this, android.R.anim.slide_out_right);
		mViewFlipper.startFlipping();
	}
	
	/**
	 * Closes the drawer, then dispatches on the item id. It always returns true, so the tapped
	 * item stays checked, even for ids that reach the default case.
	 */
	class NavigationListener implements NavigationView.OnNavigationItemSelectedListener
	{
		public boolean onNavigationItemSelected(MenuItem menuItem)
		{
			menuItem.setChecked(true);
			mDrawerLayout.closeDrawers();

			switch (menuItem.getItemId())
			{
				//Feed
				case R.id.menu_guide:
					startActivity(new Intent(MainActivity.this,FeedActivity.class));
					break;
				case R.id.menu_about:
					//About
					startActivity(new Intent(MainActivity.this,AboutActivity.class));
					break;
				//Developer Profile
				case R.id.menu_developer:
					startActivity(new Intent(MainActivity.this,DevActivity.class));
					break;	
				case R.id.menu_ads:
					startActivity(new Intent(MainActivity.this,FeedActivity3.class));
					break;
				case R.id.menu_rate:
					// Built from getPackageName(), so the link follows whatever package the app is
					// installed under; menu_update below opens the same address.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
					break;
				case R.id.menu_playstore:
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
					break;
				//Update App
				case R.id.menu_update:
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
					break;
				//Share App
				case R.id.menu_share:
	                // Plain-text ACTION_SEND inside a chooser, so the user picks the target app
	                // each time. The text joins two sections, each carrying two download links
	                // built from the package name.
	                Intent sendIntent = new Intent();
	                sendIntent.setAction(Intent.ACTION_SEND);
	                sendIntent.putExtra(Intent.EXTRA_TEXT, "Unicode ==> \u101f\u1031\u1037 \u101e\u1030\u1004\u101a\u103a\u1001\u103b\u1004\u103a\u1038\u101b\u1031 \u1019\u1004\u103a\u1038\u1021\u1010\u103d\u1000\u103a \u1021\u1015\u101c\u102e\u1000\u1031\u1038\u101b\u103e\u1004\u103a\u1038\u1010\u1005\u103a\u1001\u102f \u1004\u102b\u101a\u1030\u101c\u102c\u1010\u101a\u103a\u1014\u1031\u102c\u103a \u1021\u1001\u102f\u1015\u1032 " + 
								"https://play.google.com/store/apps/details?id=" + getPackageName() + 
								" \u1019\u103e\u102c\u101e\u102d\u102f\u1037\u1019\u101f\u102f\u1010\u103a " +
								" https://m.apkpure.com/p/" + getPackageName() +
								" \u1000\u103c\u102d\u102f\u1000\u103a\u1010\u1032\u1037 \u101c\u1004\u103a\u1037\u1001\u103a\u1019\u103e\u102c\u1012\u1031\u102b\u1004\u103a\u1038\u101c\u102f\u1012\u103a\u101c\u102f\u1015\u103a\u101c\u102d\u102f\u1000\u103a\u1014\u1031\u102c\u103a "
								+
	                			"Zawgyi ==> \u1031\u101f\u1037 \u101e\u1030\u1004\u101a\u1039\u1001\u103a\u1004\u1039\u1038\u1031\u101b \u1019\u1004\u1039\u1038\u1021\u1010\u103c\u1000\u1039 \u1021\u1015\u101c\u102e\u1031\u1000\u1038\u101b\u103d\u1004\u1039\u1038\u1010\u1005\u1039\u1001\u102f \u1004\u102b\u101a\u1030\u101c\u102c\u1010\u101a\u1039\u1031\u1014\u102c\u1039 \u1021\u1001\u102f\u1015\u1032 " +
		                		"https://play.google.com/store/apps/details?id=" + getPackageName() +
		                		" \u1019\u103d\u102c\u101e\u102d\u102f\u1094\u1019\u101f\u102f\u1010\u1039 " +
		                		" https://m.apkpure.com/p/" + getPackageName() +
		                		" \u1080\u1000\u102d\u1033\u1000\u1039\u1010\u1032\u1037 \u101c\u1004\u1039\u1037\u1001\u1039\u1019\u103d\u102c\u1031\u1012\u102b\u1004\u1039\u1038\u101c\u102f\u1012\u1039\u101c\u102f\u1015\u1039\u101c\u102d\u102f\u1000\u1039\u1031\u1014\u102c\u1039 "
		                		);
	                sendIntent.setType("text/plain");
	                startActivity(Intent.createChooser(sendIntent, "Share with your muslim friends"));
					break;
				default:
					break;	
			}
			return true;
		}
	}

	/**
	 * syncState runs after state restore so the icon matches whether the drawer is open; it needs
	 * mDrawerToggle, which was set during onCreate.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		// Lets the toggle refresh its icon after a configuration change.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}
	
	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		// android.R.id.home is the up arrow enabled in showAlertDialog2. START opens from the left
		// in left-to-right layouts and from the right in right-to-left ones.
		if (menuItem.getItemId() == android.R.id.home)
		{
			mDrawerLayout.openDrawer(GravityCompat.START);
			return true;
		}
		else
		{
			return super.onOptionsItemSelected(menuItem);
		}
	}
		
	/**
	 * Returns true only if the app has access now, or if the API is below 23, where this
	 * permission is granted at install. False means a request is under way: the answer arrives in
	 * onRequestPermissionsResult, directly or after the user taps yes on the explanation dialog.
	 * Cancelling that dialog sends no request.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public boolean checkPermission()
	{
		boolean result;
		// Runtime permissions start at API 23 (M); older devices take the else branch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
            int checkPermissionResult = ContextCompat.checkSelfPermission
			(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkPermissionResult == PackageManager.PERMISSION_GRANTED)
			{
                result = true;
            }
			else
			{
                // True after an earlier denial without "don't ask again", so the reason is shown
                // first and the request is sent from the dialog button.
                if (ActivityCompat.shouldShowRequestPermissionRationale
				(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
				{
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Write Storage permission is necessary to Download Images and Videos!!!");
                    alertBuilder.setPositiveButton(android.R.string.yes, new PermissionRequestListener());
                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                }
				else
				{
                    ActivityCompat.requestPermissions
					(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
                }
                // False in both branches, because neither the dialog nor the request has an answer
                // yet.
                result = false;
            }
        }
		else
		{
		 result = true;	
	    }
		return result;
	}

	/**
	 * Asks again after a denial. onRequestPermissionsResult calls it only while the system still
	 * gives a reason to ask, so a denial with "don't ask again" ends the asking.
	 */
	public void checkAgain()
	{
		if (ActivityCompat.shouldShowRequestPermissionRationale
                (MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
		{
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setCancelable(true);
            alertBuilder.setTitle("Permission necessary");
            alertBuilder.setMessage("Write Storage permission is necessary to Download Images and Videos!!!");
            alertBuilder.setPositiveButton(android.R.string.yes, new RetryPermissionListener());
            AlertDialog alert = alertBuilder.create();
            alert.show();
        }
		else
		{
            ActivityCompat.requestPermissions
                    (MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
        }
    }
	
    /**
     * grantResults can be empty when the request is interrupted, hence the length check; index 0
     * is the only permission asked. A denial with the rationale now false, as after "don't ask
     * again", does nothing, so no folder is made.
     */
    @Override
	public void onRequestPermissionsResult
	(int requestCode, String permissions[], int[] grantResults)
	{
        switch (requestCode) 
		{
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE:
			{
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) 
				{
                    checkFolder();
                }
				else if (ActivityCompat.shouldShowRequestPermissionRationale
						(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
				{
                    checkAgain();
                }
                // Any other request code falls out of the switch with no action.
                return;
            }
        }
    }
		
	/**
	 * Used by checkPermission's explanation dialog; the system's answer comes back through
	 * onRequestPermissionsResult.
	 */
	class PermissionRequestListener implements DialogInterface.OnClickListener
	{
	   @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	   public void onClick(DialogInterface dialog, int id)
	   {
		   ActivityCompat.requestPermissions
		   (MainActivity.this,new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
	   }
   }
	
	/**
	 * Sends the same request as PermissionRequestListener, but from the dialog shown by
	 * checkAgain.
	 */
	class RetryPermissionListener implements DialogInterface.OnClickListener
	{
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	   public void onClick(DialogInterface dialog, int id)
	   {
		   ActivityCompat.requestPermissions
		   (MainActivity.this,new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
	   }
   }
   
/**
 * Builds a folder path at the external storage root and makes a single level with mkdir. Its
 * callers reach it only once write access is known. The same message is logged whether the folder
 * existed or was just made, and a failed mkdir logs nothing.
 */
public void checkFolder()
{
	String location = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Myanmar PR Guide/";
	
	File folder = new File(location);
	boolean success = true;
	if (!folder.exists())
	{
		success = folder.mkdir();
	}
	if (success)
	{
		Log.d("Folder", "Already Created");
	}
}
	
	/**
	 * Does not call super, so Back never closes the activity directly; only the confirm button in
	 * showAlertDialog finishes it.
	 */
	public void onBackPressed()
	{
		showAlertDialog();
	}
	
	private void showAlertDialog()
	{
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this); 
		
		// With this dialog showing, another Back press is ignored because the dialog cannot be
		// cancelled.
		myAlertDialog.setCancelable(false); 
		//unicode and Zawgyi
	    myAlertDialog.setMessage("Unicode ==> \u1021\u1015\u101c\u102e\u1000\u1031\u1038\u101b\u103e\u1004\u103a\u1038\u1019\u103e\u1011\u103d\u1000\u103a\u101b\u1014\u103a\u1021\u1010\u100a\u103a\u1015\u103c\u102f\u1015\u102b\n\nZawgyi ==> \u1021\u1015\u101c\u102e\u1031\u1000\u1038\u101b\u103d\u1004\u1039\u1038\u1019\u103d\u1011\u103c\u1000\u1039\u101b\u1014\u1039\u1021\u1010\u100a\u1039\u103b\u1015\u1033\u1015\u102b ");
	    myAlertDialog.setPositiveButton("\u1021\u1010\u100a\u103a\u1015\u200b\u103c\u102f\u1019\u100a\u103a",new ExitClickListener()); 
	    myAlertDialog.setNegativeButton("\u1021\u1001\u102f\u1019\u101f\u102f\u1010\u103a\u1015\u102b",new DismissClickListener());
	    myAlertDialog.create().show();
	}
	
	class ExitClickListener implements DialogInterface.OnClickListener
	{
		public void onClick(DialogInterface dialog,int which)
		{
			// Finishes only this activity.
			MainActivity.this.finish();
		}
	}

	class DismissClickListener implements DialogInterface.OnClickListener
	{
		public void onClick(DialogInterface dialog,int which)
		{
			// Closes the dialog and leaves the activity running.
			dialog.dismiss();
		}
	}
}
