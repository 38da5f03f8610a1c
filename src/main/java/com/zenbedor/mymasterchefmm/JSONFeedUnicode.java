/*
 * Abstract screen that fetches a JSON recipe feed and shows its items as a searchable list,
 * leaving the parsing and the feed address to subclasses. onCreate shows a progress dialog, sets
 * up swipe-to-refresh and the list, then calls refresh, which onResume calls again. When online,
 * refresh starts a DownloadTask: it downloads in the background, passes the text to processJson,
 * caches the raw text in SharedPreferences and builds a new FeedAdapter. When offline, refresh
 * runs the cached text through processJson instead. Each resume also loads an interstitial ad and
 * two banner ads, and the interstitial is shown on back, on the back button click and on the
 * refresh menu item.
 */
package com.zenbedor.mymasterchefmm;

import adrt.ADRTLogCatReader;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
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
import com.zenbedor.mymasterchef.JSONDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the parsing, feed address, layout choice and menu and FAB handlers; this base
 * class owns downloading, caching, ads and the list.
 */
public abstract class JSONFeedUnicode extends AppCompatActivity {


    /**
     * Created anew in every adBackload, which runs from onResume, so it exists before the back or
     * menu actions that call show on it.
     */
    private InterstitialAd mInterstitialAd;

    FeedAdapter adapter;
    RecyclerView rv;

    Toolbar tb;
    /**
     * Set by refresh; onBindViewHolder only fetches thumbnails over the network while this is true
     * and shows the placeholder drawable otherwise.
     */
    boolean online = true;

    //Swipe layout
    private SwipeRefreshLayout mSwipeLayout;
    private AdView madView;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 123;

    /**
     * Every parsed item, appended by the subclass through addItem while processJson runs.
     */
    List<PostItem> posts;
    /**
     * The items the adapter actually shows; the FeedAdapter constructor replaces this list with a
     * copy of posts, and filter rebuilds it.
     */
    List<PostItem> filteredposts;

    private ProgressDialog dlg;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //LogCat Reader
        ADRTLogCatReader.onContext(this, "com.aide.ui");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.jsonfeed_layout);

        dlg = new ProgressDialog(JSONFeedUnicode.this);
        dlg.setMessage("Getting recipes When the recipes appear, tap the screen.");
        dlg.show();

        // Dismiss the progress dialog after a period of 60 seconds
        handler = new Handler();
        // 60000 ms is 60 seconds. The dialog closes then whether or not the download has finished,
        // or sooner when the screen is destroyed.
        handler.postDelayed(new DismissRunnable(dlg), 60000);

        tb = findViewById(R.id.nnl_toolbar);
        setSupportActionBar(tb);

        // Begin Swipe Layout
        // Get a handle to the SwipeLayout by its ID
        mSwipeLayout = findViewById(R.id.swipeRefreshLayout);

        // Set the listener to be notified when the refresh is triggered via the swipe gesture
        mSwipeLayout.setOnRefreshListener(new RefreshListener());

        // Configure the refreshing colors
        mSwipeLayout.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2, R.color.refresh_progress_3);
        //End Swipe Layout

        /*Begin List Manipulation*/
        posts = new ArrayList<PostItem>();
        filteredposts = new ArrayList<PostItem>();
        rv = findViewById(R.id.recyclerview);

        // A GridLayoutManager with a span count of 1 also lays items out in one column.
        if (useGridLayout()) {
            rv.setLayoutManager(new GridLayoutManager(this, 1));
        } else {
            rv.setLayoutManager(new LinearLayoutManager(this));
        }

        FloatingActionButton fab = findViewById(R.id.nnl_fab);
        rv.addOnScrollListener(new FabScrollListener(fab));
        // Starts the first load; onResume, which runs right after onCreate, calls refresh again.
        refresh();

    }

    boolean result;

    public void dismiss() {
    }

    /**
     * Holds its own reference to the dialog, so the delayed dismiss still works on the dialog it
     * was given.
     */
    private class DismissRunnable implements Runnable {
        private final ProgressDialog dlg;

        DismissRunnable(ProgressDialog dlg) {
            this.dlg = dlg;
        }

        @Override
        public void run() {

            this.dlg.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback on this handler, so the delayed dismiss
        // cannot run after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        dlg.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so returning from ViewerActivity reloads the feed.
        refresh();
        super.onResume();
        adBackload();

    }

    /**
     * Rebuilds the interstitial and reloads both banners each time the screen resumes.
     */
    private void adBackload() {
        // Initiates AdMob IDs
        MobileAds.initialize(this, getString(R.string.inter_ad_code2));

        // Create the interstitial.
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId(getString(R.string.inter_ad_code));

        // Load ads into Interstitial Ad.
        AdRequest interstitialRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(interstitialRequest);

        // Set the AdListener.
        mInterstitialAd.setAdListener(new InterstitialListener());
        // Loads the first banner ad
        madView = findViewById(R.id.adView);
        madView.loadAd(new AdRequest.Builder().build());
        // Loads the second banner ad
        madView = findViewById(R.id.adView2);
        madView.loadAd(new AdRequest.Builder()
                .build());
    }

    @Override
    public void onBackPressed() {
        // Shown before super.onBackPressed, which finishes the activity.
        mInterstitialAd.show();
        super.onBackPressed();
    }

    public void _Back_Click(View view) {
        mInterstitialAd.show();
        finish();
    }

    class InterstitialListener extends AdListener {
        @Override
        public void onAdLoaded() {
            if (mInterstitialAd.isLoaded()) {

            }
        }
    }

    /**
     * Collapses the toolbar's expanded search view before reloading, then downloads when online or
     * falls back to the cached raw JSON.
     */
    private void refresh() {
        tb.collapseActionView();
        if (isOnline()) {
            online = true;
            DownloadTask task = new DownloadTask();
            task.execute(getFeedAddress());
        } else {
            online = false;
            Toast.makeText(getApplicationContext(), "Please open your internet connetion", Toast.LENGTH_SHORT).show();
            // Restore preferences
            SharedPreferences settings = getSharedPreferences("MyData", Context.MODE_PRIVATE);
            // With nothing saved yet, the empty default goes to processJson, and any exception it
            // throws is shown as a toast instead of closing the app.
            String lastData = settings.getString("lastData", "");
            try {
                processJson(lastData);
                adapter = new FeedAdapter();
                rv.setAdapter(adapter);
            } catch (Exception e) {
                Toast.makeText(JSONFeedUnicode.this, e.toString(), Toast
                        .LENGTH_SHORT).show();
            }
        }

    }

    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no active network, so the null check comes
        // first.
        return (ni != null && ni.isConnectedOrConnecting());
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and only doInBackground runs off it, so
     * parsing into posts and setting the adapter happen where views may be touched.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            mSwipeLayout.setRefreshing(true);
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the first argument is used; refresh passes exactly one, the subclass's feed
            // address.
            return JSONDownloader.download(params[0]);
        }

        @Override
        public void onPostExecute(String jsonSource) {
            // Creates a post list from the JSON and displays it in the RecyclerView
            processJson(jsonSource);
            // Store
            SharedPreferences settings = getSharedPreferences("MyData", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // Stores the raw JSON text, not parsed items, so the offline path can run it through
            // processJson again; a failed download (empty) keeps the last one.
            if (jsonSource.length() > 0) editor.putString("lastData", jsonSource);

            // Commit the edits!
            editor.commit();

            mSwipeLayout.setRefreshing(false);
            // The adapter is created after processJson, so that its constructor copies the newly
            // added posts into filteredposts.
            adapter = new FeedAdapter();
            rv.setAdapter(adapter);
        }
    }

    /**
     * Swipe handler; when online, the DownloadTask turns the spinner on and off, but the offline
     * branch must stop the spinner the gesture started.
     */
    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Executes the below if you have an active Internet connection
            if (isOnline()) {
                refresh();
            } else {
                // Tells user that they do not have an active Internet connection
                mSwipeLayout.setRefreshing(false);
                Toast.makeText(getApplicationContext(), "Please open your internet connetion", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.ViewHolder> {
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView iv;
            TextView tv;

            public ViewHolder(View itemView) {
                super(itemView);

                iv = itemView.findViewById(R.id.ivItemImage);
                tv = itemView.findViewById(R.id.tvItemText);
                itemView.setOnClickListener(this);

            }

            @Override
            public void onClick(View v) {
                Intent i = new Intent(JSONFeedUnicode.this, ViewerActivity.class);
                // getAdapterPosition indexes filteredposts, so a click opens the item shown at
                // that spot even while a search filter is active.
                PostItem pi = filteredposts.get(getAdapterPosition());
                i.putExtra("title", pi.title);
                i.putExtra("content", pi.content);
                startActivity(i);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_layout, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Case-insensitive substring match on titles only; for example "Curry" becomes "curry" and
         * matches "Chicken Curry", while an empty query restores every post.
         */
        public void filter(String text) {
            text = text.toLowerCase();
            filteredposts.clear();
            if (text.length() == 0) {
                filteredposts.addAll(posts);
            } else {
                for (PostItem pi : posts) {
                    if (pi.title.toLowerCase().contains(text)) {
                        filteredposts.add(pi);
                    }
                }
            }
            // The whole list is redrawn because filtered positions have no stable relation to the
            // old ones.
            notifyDataSetChanged();
        }


        @Override
        public int getItemCount() {
            return filteredposts.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            PostItem pi = filteredposts.get(position);
            // Html.fromHtml decodes HTML entities in the stored URL, turning "&amp;" into "&",
            // before Picasso loads it.
            if ((0 < pi.thumbnailUrl.length()) && online) {
                Picasso.with(getApplicationContext())
                        .load(Html.fromHtml(pi.thumbnailUrl).toString())
                        .into(holder.iv);
            } else {
                holder.iv.setImageResource(R.drawable.my_master);
            }

            holder.tv.setText(pi.title);
        }

        public PostItem getItem(int position) {
            return filteredposts.get(position);
        }

        /**
         * Empties both lists; posts is the activity's shared list, so items must be added again
         * through addItem before they reappear.
         */
        public void reset() {
            posts.clear();
            filteredposts.clear();
            notifyDataSetChanged();

        }

        /**
         * Replaces the activity's filteredposts with a new list, so any adapter created earlier no
         * longer sees the list this one shows.
         */
        public FeedAdapter() {
            filteredposts = new ArrayList<PostItem>();
            filteredposts.addAll(posts);
        }
    }

    /**
     * Called by subclasses from processJson; items added here show up only once a new FeedAdapter
     * is built or filter runs.
     */
    public void addItem(PostItem item) {
        posts.add(item);
    }

    public void MsgBox(String title, String message) {
        AlertDialog errorDialog = new AlertDialog.Builder(this).create();
        errorDialog.setTitle(title);
        errorDialog.setMessage(message);
        // The neutral Ok button only closes the dialog.
        errorDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Ok", new DismissClickListener());
        errorDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // The search menu item must have a SearchView as its action view, or this cast fails.
        final SearchView searchView = (SearchView) menu.findItem(R
                .id.menu_search).getActionView();

        searchView.setOnQueryTextListener(new QueryListener());

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            // Shows the interstitial, then reloads; other menu items go to the subclass.
            mInterstitialAd.show();
            refresh();
        } else {
            _Options_Menu_Click(item);
        }

        return super.onOptionsItemSelected(item);
    }

    private class DismissClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
        }
    }

    private class FabScrollListener extends RecyclerView.OnScrollListener {
        private final FloatingActionButton fab;

        FabScrollListener(FloatingActionButton fab) {
            this.fab = fab;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int
                dy) {
            // Hide FAB while scrolling
            if (dy > 0 || (dy < 0 && fab.isShown())) {
                fab.hide();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int
                newState) {
            //Show FAB when RecyclerView is stopped
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The button returns only once scrolling has fully stopped.
                fab.show();
            }
            super.onScrollStateChanged(recyclerView, newState);
        }
    }

    // Listen for user events
    private class QueryListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit to the SearchView's default handling; filtering
            // already happens on each text change.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // There is no adapter to filter until the first download or the offline cache is shown.
            if (adapter != null) adapter.filter(newText);
            // Returning false lets the SearchView keep its default handling of text changes.
            return false;
        }
    }

    /**
     * Must turn the given text into PostItems through addItem; it runs on the UI thread, from both
     * the download result and the offline cache.
     */
    public abstract void processJson(String json);

    public abstract void _Options_Menu_Click(MenuItem item);

    public abstract void _FAB_Click(View v);

    /**
     * Read once in onCreate, when the list's layout manager is chosen.
     */
    public abstract boolean useGridLayout();

    /**
     * Handed as the only argument to JSONDownloader.download, off the UI thread.
     */
    public abstract String getFeedAddress();

}
