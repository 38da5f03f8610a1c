/*
 * Screen with no layout of its own that only shows a prompt to update this app. One button opens
 * the Google Play page for its package and the other the APK Pure page. Either button opens its
 * link when some app can handle it and then finishes the screen.
 */
package com.zenbedor.mymasterchefmm;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UpdateDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        
        super.onCreate(savedInstanceState);

        // Uses the platform AlertDialog, matching the plain Activity base class.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage("Please update " + getString(R.string.app_name) + " App");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Google Play", new GooglePlayListener());
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "APK Pure", new ApkPureListener());
        // Neither back nor a touch outside closes the dialog, so the screen ends only through one
        // of its buttons.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        
    }

    class GooglePlayListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            Intent intent_update = new Intent(Intent.ACTION_VIEW);
            intent_update.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));

            // When no app can open the link, the tap only closes the dialog rather than crashing
            // with ActivityNotFoundException. Either way this dialog-only screen ends with it.
            if(intent_update.resolveActivity(getPackageManager())!=null){
                startActivity(intent_update);	
            }
            finish();

        }

    }

    /**
     * Same flow as GooglePlayListener, with the APK Pure page instead.
     */
    class ApkPureListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            Intent intent_update = new Intent(Intent.ACTION_VIEW);
            intent_update.setData(Uri.parse("https://apkpure.com/p/" + getPackageName()));

            if(intent_update.resolveActivity(getPackageManager())!=null){
                startActivity(intent_update);	
            }
            finish();

        }

    }
}
