/*
 * Entry screen that gates MainActivity on network presence, using a one-shot Timer for the delay
 * and a dialog for the offline case.
 */
package com.zenbedor.mymasterchefmm;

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

public class Splash extends AppCompatActivity {

    /**
     * Stays null when no network was found, which is why onDestroy checks it before cancelling.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // With no active network an OK dialog ends the app; otherwise MainActivity opens after
        // 3000 ms, unless the splash is left before (onDestroy cancels the timer).
        if(NetTest()) {
            timer = new Timer();
            timer.schedule(new StartMainTask(), 3000);
        } else{
            // With cancelable false, back does not dismiss the dialog, so OK is the only way out.
            AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(this);
            dialogBuilder.setMessage("No internet connection")
                .setCancelable(false)
                .setPositiveButton("OK", new FinishOnClickListener());
            
            dialogBuilder.create().show();
        }
    }

    @Override
    protected void onDestroy() {
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    /**
     * True exactly when the system reports an active network entry; its connected state is not
     * read.
     */
    private boolean NetTest(){
         ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = conMgr.getActiveNetworkInfo();
        if (net!=null) {
            return true;
        }else{
             return false;
        }
    }

    /**
     * Runs on the Timer's own thread, not the main thread; finish removes the splash so that back
     * from MainActivity does not return here.
     */
    class StartMainTask extends TimerTask {

        @Override
        public void run() {

            startActivity(new Intent(Splash.this, MainActivity.class));

            finish();

        }
    }

    class FinishOnClickListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    }
}
