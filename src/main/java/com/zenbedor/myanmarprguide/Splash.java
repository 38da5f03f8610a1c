/*
 * Start screen that needs an active network. With one, a Timer opens MainActivity after three
 * seconds and the splash finishes itself. Without one, a dialog that cannot be cancelled offers
 * only a button that closes the splash, so MainActivity never opens. onCreate and onDestroy share
 * the timer field.
 */
package com.zenbedor.myanmarprguide;

import adrt.ADRTLogCatReader;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

public class Splash extends AppCompatActivity
{
	/**
	 * Stays null when offline because no timer is made, which is why onDestroy checks it.
	 */
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ADRTLogCatReader.onContext(this,"com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		if (NetTest())
		{
			// 3000 ms is a 3-second splash; Timer runs the task on its own background thread, not
			// the UI thread. onDestroy cancels it, so a splash that is left opens nothing.
			timer = new Timer();
			timer.schedule(new LaunchMainTask(),3000);
		}
		else
		{
			AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
			String message = "Unicode ==> \u1000\u103b\u1031\u1038\u1007\u1030\u1038\u1015\u103c\u102f\u104d \u1021\u1004\u103a\u1010\u102c\u1014\u1000\u103a\u1016\u103d\u1004\u103a\u1037\u1015\u1031\u1038\u1015\u102b\n\nZawgyi ==> \u1031\u1000\u103a\u1038\u1007\u1030\u1038\u103b\u1015\u1033\u104d \u1021\u1004\u1039\u1010\u102c\u1014\u1000\u1039\u1016\u103c\u1004\u1039\u1037\u1031\u1015\u1038\u1015\u102b"; 

			myAlertDialog.setMessage(message);
			myAlertDialog.setCancelable(false);
			// The dialog cannot be cancelled, so this button is the only way out.
			myAlertDialog.setPositiveButton("\u101f\u102f\u1010\u103a\u1015\u102b\u1015\u200b\u103c\u102e",new ExitClickListener());
			myAlertDialog.create().show();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// cancel() drops the launch task if it has not run yet.
		if (timer != null) timer.cancel();
		super.onDestroy();
	}

	class ExitClickListener implements DialogInterface.OnClickListener
	{
		public void onClick(DialogInterface dialog,int which)
		{
			Splash.this.finish();
		}
	}

	/**
	 * Counts any active network as online, even one still connecting; only a null result, meaning
	 * no default network, counts as offline.
	 */
	private boolean NetTest()
	{
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null;
	}

	class LaunchMainTask extends TimerTask
	{
		
		/**
		 * Runs on the Timer's thread. Finishing the splash removes it from the back stack, so Back
		 * from MainActivity does not return here.
		 */
		public void run()
		{
			startActivity(new Intent(Splash.this,MainActivity.class));
			Splash.this.finish();
		}
	}
}
