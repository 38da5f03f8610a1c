package com.zenbedor.mymasterchef;

import adrt.ADRTLogCatReader;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base activity that downloads a feed, caches the raw text in SharedPreferences "MyData" under
 * "lastData", shows it in a RecyclerView with a title search, and loads banner and interstitial
 * ads. Subclasses supply the feed address, the parser and the layout choice.
 */
public abstract class AdManager extends AppCompatActivity {

    FeedAdapter adapter;
    RecyclerView rv;
    List<PostItem> posts;
    List<PostItem> filteredposts;
    Toolbar tb;

    private InterstitialAd mInterstitialAd;
    private SwipeRefreshLayout mSwipeLayout;
    private AdView madView;
    boolean result;
    boolean online = true;
    private ProgressDialog dialog;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
	super.onCreate(savedInstanceState);
	setContentView(R.layout.jsonfeed_layout);
        
	// Shown on every creation and dismissed by the timer below, or by onDestroy.
	dialog = new ProgressDialog(this);
		dialog.setMessage("\u200b\u1000\u103c\u1031\u102c\u103a\u1004\u103c\u102c\u1019\u103b\u102c\u1038\u101b\u101a\u1030\u200b\u1014\u200b\u1031\u101e\u100a\u103a \u2026\n\u1000\u103c\u1031\u102c\u103a\u1004\u103c\u102c\u1019\u103b\u102c\u1038\u200b\u1015\u200b\u1031\u102b\u103a\u101c\u102c\u1015\u102b\u1000 \u1005\u1000\u101b\u1004\u103a\u1021\u102c\u1038\u1010\u1001\u103b\u1000\u103a\u1014\u103e\u102d\u1015\u103a\u1015\u102b");
		dialog.show();
        // On API 23+ this is false until the user grants storage access; the answer arrives later
        // in onRequestPermissionsResult.
        result = checkPermission();
        if (result) checkFolder();
			// Closes the progress dialog after a fixed 60000 ms (60 s), whether or not the feed
			// has arrived.
			handler = new Handler(); 
				handler.postDelayed(new Runnable() { 
					public void run() { 
					dialog.dismiss();
					} 
				}, 60000);
		
        tb = findViewById(R.id.nnl_toolbar);
        setSupportActionBar(tb);
        mSwipeLayout = findViewById(R.id.swipeRefreshLayout);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
					if (isOnline())
					refresh();
					
					else{
						//this will handle disabling the loading animation if internet connection not available
						mSwipeLayout.setRefreshing(false);
						Toast.makeText(getApplicationContext(),
							"Unicode ==> \u1000\u103b\u1031\u1038\u1007\u1030\u1038\u1015\u103c\u102f\u104d \u1021\u1004\u103a\u1010\u102c\u1014\u1000\u103a\u1016\u103d\u1004\u103a\u1037\u1015\u1031\u1038\u1015\u102b" + "\n\nZawgyi ==> \u1031\u1000\u103a\u1038\u1007\u1030\u1038\u103b\u1015\u1033\u104d \u1021\u1004\u1039\u1010\u102c\u1014\u1000\u1039\u1016\u103c\u1004\u1039\u1037\u1031\u1015\u1038\u1015\u102b", Toast.LENGTH_SHORT).show();
					}
				}
        });
		mSwipeLayout.setColorSchemeResources(R.color.refresh_progress_1,
			R.color.refresh_progress_2,
			R.color.refresh_progress_3);
        
        
        
		posts = new ArrayList<PostItem>();
        filteredposts = new ArrayList<PostItem>();
        rv = findViewById(R.id.recyclerview);
        
		if (useGridLayout()) {
            // A span count of 1 gives a single column, so the grid and list choices look alike
            // here.
            rv.setLayoutManager(new GridLayoutManager(this, 1));
        } 
		else {
            rv.setLayoutManager(new LinearLayoutManager(this));
        }
        
		final FloatingActionButton button = findViewById(R.id.nnl_fab);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Hide the floating button when scrolling down, or when scrolling up
                    // while the floating button is visible.
                    if (dy > 0 || (dy < 0 && button.isShown())) {
                        button.hide();
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Show the floating button when the scroll is idle.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        button.show();
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });

		// automatically fetch the JSON feed for the first time
        refresh();
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so a fresh launch calls refresh from both
        // methods.
        refresh();
        super.onResume();
		// Builds a new interstitial and reloads both banners on every resume.
		adBackload();
    }

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		dialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Both banner ids must exist in jsonfeed_layout, because the loadAd calls
	 * depend on them.
	 */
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



		madView= findViewById(R.id.adView); 
		AdRequest mrequest = new AdRequest.Builder().build(); 
		madView.loadAd(mrequest);

		madView= findViewById(R.id.adView2); 
		AdRequest mrequest2 = new AdRequest.Builder().build(); 
		madView.loadAd(mrequest2);
	}

	@Override
	public void onBackPressed() {
		mInterstitialAd.show();
		super.onBackPressed();
	}

	public void _Back_Click(View v) {
		mInterstitialAd.show();
		finish();
	}

    /**
     * Online, starts a download that replaces the list. Offline, rebuilds the list from the last
     * saved download. The online flag set here also decides in the adapter whether thumbnails are
     * fetched.
     */
    private void refresh()
	{
		// Collapses the search field, since the rebuilt adapter shows the whole list regardless of
		// any typed query.
		tb.collapseActionView();
        // call AsyncTask to perform network operation on separate thread
		
		
		if (isOnline())
		{	online = true;
			DownloadTask downloadTask = new DownloadTask();
            downloadTask.execute(getFeedAddress());
			
					
		} else {
			online = false;
			Toast.makeText(getApplicationContext(),
						   "Unicode ==> \u1000\u103b\u1031\u1038\u1007\u1030\u1038\u1015\u103c\u102f\u104d \u1021\u1004\u103a\u1010\u102c\u1014\u1000\u103a\u1016\u103d\u1004\u103a\u1037\u1015\u1031\u1038\u1015\u102b" + "\n\nZawgyi ==> \u1031\u1000\u103a\u1038\u1007\u1030\u1038\u103b\u1015\u1033\u104d \u1021\u1004\u1039\u1010\u102c\u1014\u1000\u1039\u1016\u103c\u1004\u1039\u1037\u1031\u1015\u1038\u1015\u102b", Toast.LENGTH_SHORT).show();
			SharedPreferences settings = getSharedPreferences("MyData", MODE_PRIVATE);
			// This is empty when no download has completed yet. If processJson throws, the
			// exception is shown as a toast and the adapter is not replaced.
			String jsonString = settings.getString("lastData", "");
			try{
				processJson(jsonString);
				adapter = new FeedAdapter();
				rv.setAdapter(adapter);
			}catch(Exception ex)
				{Toast.makeText(this,ex.toString(),Toast.LENGTH_SHORT).show();}
			
		}

    }
////////////////////////////////////
	private class DownloadTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
			// force swipe to refresh programmatically, in case refresh is
            // called outside of the swipe event
			mSwipeLayout.setRefreshing(true);
        }

        /**
         * Runs off the UI thread. params[0] is the address from getFeedAddress.
         */
        @Override
        protected String doInBackground(String... params) {
            return JSONDownloader.download(params[0]);
        }

        /**
         * Runs on the UI thread with the downloaded text. The adapter is rebuilt only after
         * processJson because its constructor copies posts.
         */
        @Override
        public void onPostExecute(String result) {
            // deliver the result to the UI thread
			processJson(result);

            // store the downloaded JSON in SharedPreferences for offline use
            SharedPreferences.Editor editor = getSharedPreferences("MyData", MODE_PRIVATE).edit();
			// Every completed download overwrites the offline copy; a failed one (empty) keeps
			// it. refresh reads it back under the same file name and key.
			if (result.length() > 0) editor.putString("lastData", result);
            // commit writes synchronously, so the cache is stored before the list is rebuilt.
            editor.commit();
			
			// the refresh operation is now complete, so the loading animation disappears
			mSwipeLayout.setRefreshing(false);
            // create an adapter
            // and bind it to the list view
            adapter = new FeedAdapter();
            rv.setAdapter(adapter);

        }
		
    }


	/**
	 * A network that is still connecting counts as online. No active network (null) means offline.
	 */
	protected boolean isOnline() {
		ConnectivityManager cm =
			(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
    }
////////////////////////////////////
	
	 public abstract void processJson(String json);

	 /**
	  * processJson must fill posts, for example through addItem, before returning, because the
	  * adapter created right after it copies posts.
	  */
	 public abstract String getFeedAddress();
	// If you want the RecyclerView to be displayed as a list of items, return false
    // but if you want the RecyclerView to be displayed as a grid, return true. This
    // method must be implemented by the subclass
    public abstract boolean useGridLayout();
	public abstract void _FAB_Click(View v);
    public abstract void _Options_Menu_Click(MenuItem item);

	public void dismiss() {
	}
////////////////////////////////////
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.main_menu, menu);

		MenuItem item = menu.findItem(R.id.menu_search);
		SearchView searchView = (SearchView) item.getActionView();

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextSubmit(String s) {
					return false;
				}

				@Override
				public boolean onQueryTextChange(String s) {
					// Filters on every keystroke, once the first download or the offline cache is
					// shown. Submit returns false so the SearchView keeps its default handling.
					if (adapter != null) adapter.filter(s);
					return false;
				}
			});

		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Refresh shows the interstitial before reloading. Every other item goes to the subclass
		// through _Options_Menu_Click.
		if(id == R.id.menu_refresh){
			mInterstitialAd.show();
			refresh();
		}
		else
		_Options_Menu_Click(item);
		return super.onOptionsItemSelected(item);

	}
	//-------------------------------------------------------------
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public boolean checkPermission()
    {

        // Runtime permissions exist from API 23; older versions grant them at install, so true is
        // returned directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {

                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    // Explain to the user why we need to write to external storage,
                    // then request the permission again when the user confirms.
                    AlertDialog.Builder b = new AlertDialog.Builder(AdManager.this);
                    b.setCancelable(true);
                    b.setTitle("Permission necessary");
                    b.setMessage("Write Storage permission is necessary to Download Images and Videos!!!");
                    b.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
					{
						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ActivityCompat.requestPermissions(AdManager.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_STORAGE);

						}
					});
                    b.create().show();


                }
                else
                {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_STORAGE);

                    // MY_PERMISSIONS_REQUEST_WRITE_STORAGE is an
                    // app-defined int constant. The callback method gets the
                    // result of the request.
                }
                // False means a request or explanation dialog is pending. The outcome comes
                // through onRequestPermissionsResult.
                return false;
            } else
            {
                return true;
            }
        }
        else
        {
            return true;
        }

    }

    /**
     * This request code is shared by every storage request here and matched in
     * onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 123;

    /**
     * Asks again after a denial, first explaining why when the system says a rationale should be
     * shown. onRequestPermissionsResult calls it only then, so a denial with "don't ask again"
     * ends the asking.
     */
    public void checkAgain()
    {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setCancelable(true);
            b.setTitle("Permission necessary");
            b.setMessage("Write Storage permission is necessary to Download Images and Videos!!!");
            b.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityCompat.requestPermissions(AdManager.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_STORAGE);

					}
				});
            b.create().show();


        }
        else
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_STORAGE);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            // An empty grantResults means the request was cancelled. That case is treated like a
            // denial, so the user is asked again while the system gives a reason to.
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {

                    // permission was granted

                    //Create a new folder in SDCard
                    checkFolder();

                }
                else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    checkAgain();
                }
                return;
            }
        }
    }
    /**
     * mkdir creates only the last directory of the path, under the external storage root. The log
     * line is written both when the folder existed and when it was just made. When mkdir returns
     * false, nothing is logged.
     */
    public void checkFolder()
    {
        String parent_dir_name = "Myanmar PR Guide";
        String location = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + parent_dir_name + "/";
        File dir = new File(location);
        boolean folder_result = dir.exists();
        if (!folder_result)
        {
            folder_result = dir.mkdir();
        }
        if (folder_result)
        {
            Log.d("Folder", "Already Created");
        }
    }
	/////////////////////////////////////////////////////////////////////////////
	public void MsgBox(String title, String msg) {
        // The single neutral button only dismisses the dialog; no result is reported to the
        // caller.
        AlertDialog d = new AlertDialog.Builder(this)
            .create();
        d.setTitle(title);
        d.setMessage(msg);
        d.setButton(AlertDialog.BUTTON_NEUTRAL, "Ok", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
        d.show();
    }
	//////////
    public void addItem(PostItem item) {
        // Appends to posts only. filteredposts and the view change only when an adapter is built
        // or filter runs.
        posts.add(item);
    }
	/////////////////////////////////////////////////////////////////////////////
	public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView iv;
            TextView tv;

            public ViewHolder(View v) {
                super(v);
                iv = v.findViewById(R.id.ivItemImage);
                tv = v.findViewById(R.id.tvItemText);

                v.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // get the post that corresponds to this cell that has been clicked,
                // then pass its title and content to the viewer
				Intent i = new Intent(AdManager.this, ViewerActivity.class);
				// getAdapterPosition indexes the filtered list, not posts, so a click opens the
				// item as it is shown after filtering.
				PostItem pi = filteredposts.get(getAdapterPosition());
				i.putExtra("title",pi.title);
				i.putExtra("content",pi.content);
				startActivity(i);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View v = getLayoutInflater().inflate(R.layout.item_layout, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        /**
         * Matches on the title only, as a case-insensitive substring, e.g. query "Soup" matches
         * "Chicken soup". An empty query restores every post. Both sides are lowercased with the
         * default locale.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase();
            filteredposts.clear();
            if (charText.length() == 0) {
                filteredposts.addAll(posts);
            } else {
                for (PostItem p : posts) {
                    if (p.title.toLowerCase().contains(charText)) {
                        filteredposts.add(p);
                    }
                }
            }

            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return filteredposts.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
			// A thumbnail is fetched only when its URL is non-empty and the last refresh found a
			// connection; otherwise the bundled placeholder is shown. Html.fromHtml turns entities
			// such as &amp; in the stored URL back into plain characters before Picasso loads it.
			if (filteredposts.get(position).thumbnailUrl.length() > 0 
			&& online )
            Picasso.with(getApplicationContext()).load(Html.fromHtml(filteredposts.get(position).thumbnailUrl).toString()).into(viewHolder.iv);
			else
			viewHolder.iv.setImageResource(R.drawable.developer_logo);
            viewHolder.tv.setText(filteredposts.get(position).title);
        }

        public PostItem getItem(int position) {
            return filteredposts.get(position);
        }
        
        /**
         * Clears both lists, so nothing is shown until posts are refilled and a new adapter or a
         * filter call copies them.
         */
        public void reset() {
		posts.clear();
		filteredposts.clear();
		notifyDataSetChanged();
		}

		/**
		 * Copies the current posts into a fresh filteredposts list, so posts must already hold the
		 * parsed feed when the adapter is built. Items added later stay hidden until a new adapter
		 * is built or filter runs.
		 */
		public FeedAdapter() {
            super();
            filteredposts = new ArrayList<PostItem>();
            filteredposts.addAll(posts);
        }
    }
	///////////////////////////////////////////////////////////////////////////////////////////////
}
