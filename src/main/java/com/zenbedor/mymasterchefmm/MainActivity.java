/*
 * Runs the home screen. On creation it starts UpdateService and checks write-storage permission,
 * making the app folder only if the permission is already granted. It then ties the toolbar to a
 * navigation drawer, loads three banner ads and starts an auto-flipping image gallery. The
 * permission path goes from checkPermission to a reason dialog or the system prompt, and the
 * answer lands in onRequestPermissionsResult, which calls checkFolder on a grant or checkAgain
 * while the system still offers a reason. Drawer taps open feed screens, store pages, a share
 * chooser or info screens, and back asks before closing.
 */
package com.zenbedor.mymasterchefmm;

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
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zenbedor.mymasterchef.FeedActivity6;
import com.zenbedor.mymasterchef.FeedActivity7;
import com.zenbedor.mymasterchef.FeedActivity8;

import java.io.File;

public class MainActivity extends AppCompatActivity {

    /**
     * Created in onCreate and kept in step with the drawer through onPostCreate and
     * onConfigurationChanged, so it must exist before either of those runs.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    private ViewFlipper mViewFlipper;
    private DrawerLayout mDrawerLayout;

    /**
     * Request code passed by every requestPermissions call here; onRequestPermissionsResult
     * ignores any other code.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 123;

    /**
     * Set once in onCreate from checkPermission: true only when storage access was already granted
     * at that point.
     */
    boolean result;
    Toolbar tb;
    
    /**
     * Reused for each of the three banners, so after onCreate it refers to the adView3 one.
     */
    private AdView madView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // Starts the update check each time this activity is created; the service stops itself
        // once its single request completes.
        startService(new Intent(this, UpdateService.class));

        // While the permission is still pending, the folder is made later from
        // onRequestPermissionsResult instead.
        result = checkPermission();
        if (result) checkFolder();

        tb = findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, 0, 0);
        // The toggle listens to drawer slides so its icon follows the open or closed state.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        NavigationView mNavigationView = findViewById(R.id.navigation_view);
        mNavigationView.setNavigationItemSelectedListener(new NavigationListener());
        
         //AdView
        madView = findViewById(R.id.adView);
        AdRequest adRequest1= new AdRequest.Builder().build();
        madView.loadAd(adRequest1);

        madView = findViewById(R.id.adView2);
        AdRequest adRequest2= new AdRequest.Builder().build();
        madView.loadAd(adRequest2);

        madView = findViewById(R.id.adView3);
        AdRequest adRequest3= new AdRequest.Builder().build();
        madView.loadAd(adRequest3);
        
        //ViewFlipperImageGallery
        mViewFlipper = findViewById(R.id.view_flipper);
        mViewFlipper.setAutoStart(true);
        // Moves to the next child every 3000 ms, sliding the new image in from the left and the
        // old one out to the right.
        mViewFlipper.setFlipInterval(3000);
        mViewFlipper.startFlipping();
        mViewFlipper.setInAnimation(this, android.R.anim.slide_in_left);
        mViewFlipper.setOutAnimation(this, android.R.anim.slide_out_right);
        mViewFlipper.startFlipping();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after state restore, so the toggle icon matches a drawer that was left open.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home icon is handled here; it opens the drawer at the start edge and consumes
        // the event.
        if (item.getItemId() == android.R.id.home) {
            mDrawerLayout.openDrawer(GravityCompat.START);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true when storage can be written now: below API 23 the permission comes with
     * install, and from 23 on it must already be granted. Otherwise it shows either a reason
     * dialog, whose Yes button makes the request, or the system prompt directly, and returns
     * false; the outcome arrives later in onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean checkPermission() {

        boolean perm = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage("Write Storage permission is necessary to Download Images and Videos!!!");
                    builder.setPositiveButton(android.R.string.yes, new RequestPermissionListener());

                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
                }
                perm = false;
            }
        }
        return perm;

    }

    /**
     * Yes button of the first reason dialog; it asks the system for the permission with the shared
     * request code.
     */
    class RequestPermissionListener implements DialogInterface.OnClickListener {

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void onClick(DialogInterface dialog, int which) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
        }
    }

    /**
     * Called after a denial while the system still gives a reason to ask; asks again with the same
     * request code, so each such denial starts another round until it is granted or the user chooses
     * not to be asked again.
     */
    public void checkAgain() {


        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setCancelable(true);
            builder.setTitle("Permission necessary");
            builder.setMessage("Write Storage permission is necessary to Download Images and Videos!!!");
            builder.setPositiveButton(android.R.string.yes, new RetryPermissionListener());

            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
        }
    }

    /**
     * Yes button of the dialog from checkAgain; it repeats the same request.
     */
    class RetryPermissionListener implements DialogInterface.OnClickListener {

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void onClick(DialogInterface dialog, int which) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
        }
    }


    /**
     * Results for other request codes fall through untouched. An empty grantResults, as when the
     * prompt is interrupted, takes the denial branch. A denial after which the system gives no
     * reason to ask, for example when the user chose not to be asked again, ends here with no
     * folder and no further prompt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    checkFolder();

                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    checkAgain();
                }
            }
        }

    }

    /**
     * Makes the folder "My Master Chef" directly under external storage, and mkdir creates only
     * that last level. success stays true when the folder already existed or was just made, and
     * the same debug line is logged in both cases; a failed mkdir logs nothing and is otherwise
     * ignored.
     */
    public void checkFolder() {

        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/My Master Chef/";
        File folder = new File(path);
        boolean success = true;
        if (!folder.exists()) {
            success = folder.mkdir();
        }
        if (success) {
            Log.d("Folder", "Already Created");
        }

    }
    /**
     * Does not call super, so back never closes the screen directly; only Confirm in the dialog
     * does.
     */
    @Override
    public void onBackPressed() {
        showAlertDialog();

    }

    private void showAlertDialog() {
        AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(this);
        // Not cancelable, so back or a touch outside cannot dismiss it; one of the two buttons
        // must be chosen.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setMessage("Do you want to exit..?");
        dialogBuilder.setPositiveButton("Confirm",new ConfirmExitListener());
        dialogBuilder.setNegativeButton("Later",new CancelExitListener());
        dialogBuilder.create().show();
    }

    class ConfirmExitListener implements DialogInterface.OnClickListener {


        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    }

    class CancelExitListener implements DialogInterface.OnClickListener {


        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Marks the tapped item checked and closes the drawer before acting on it, and returning true
     * keeps the item shown as selected. An id not listed only checks the item and closes the
     * drawer.
     */
    class NavigationListener implements NavigationView.OnNavigationItemSelectedListener {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {

            item.setChecked(true);
            mDrawerLayout.closeDrawers();

            switch (item.getItemId()) {

                case R.id.guide1:

                    // guide1 to guide5 open feed screens from this package; guide6 to guide8 use
                    // ones imported from com.zenbedor.mymasterchef.
                    startActivity(new Intent(MainActivity.this, FeedActivity.class));
                    break;

                case R.id.guide2:

                    startActivity(new Intent(MainActivity.this, FeedActivity2.class));
                    break;

                case R.id.guide3:

                    startActivity(new Intent(MainActivity.this, FeedActivity3.class));
                    break;

                case R.id.guide4:

                    startActivity(new Intent(MainActivity.this, FeedActivity4.class));
                    break;

                case R.id.guide5:

                    startActivity(new Intent(MainActivity.this, FeedActivity5.class));
                    break;

                case R.id.guide6:

                    startActivity(new Intent(MainActivity.this, FeedActivity6.class));
                    break;

                case R.id.guide7:

                    startActivity(new Intent(MainActivity.this, FeedActivity7.class));
                    break;

                case R.id.guide8:

                    startActivity(new Intent(MainActivity.this, FeedActivity8.class));
                    break;

                case R.id.menu_rate:
                    // Rate and update both open this app's store page, built from the package
                    // name.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    break;

                case R.id.menu_update:
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    break;

                case R.id.menu_share:

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    String shareBody = getString(R.string.app_name) + " Application Download Google Play Store Link " + "https://play.google.com/store/apps/details?id=" + getPackageName() + " Or APK Pure Link " + " https://m.apkpure.com/p/" + getPackageName();
                    intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(intent, "Share with your muslim friends"));

                    break;

                case R.id.menu_about:

                    startActivity(new Intent(MainActivity.this, AboutActivity.class));

                    break;

                case R.id.menu_developer:

                    startActivity(new Intent(MainActivity.this, DevActivity.class));

                    break;

                case R.id.menu_playstore:

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));

                    break;

            }

            return true;
        }

    }

}
