/*
 * Downloads a JSON feed from an address the subclass supplies, hands the raw text to the
 * subclass's processJson, and lists the resulting posts in a RecyclerView that can be searched by
 * title. refresh is the hub: onCreate, onResume, the refresh menu item and swipe-to-refresh all
 * lead to it. Online, it runs a DownloadTask whose onPostExecute parses the text, caches it in
 * SharedPreferences and installs a new FeedAdapter. Offline, it parses the cached text instead.
 * posts holds every item, while filteredposts holds the visible subset that the adapter, search
 * and item clicks all index. Interstitial and banner ads are loaded in onResume, and the
 * interstitial is shown on back navigation and on the refresh menu item.
 */
package com.zenbedor.mymasterchef;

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

import java.util.ArrayList;
import java.util.List;

/**
 * Main class.
 *
 * Downloads JSON feed and displays it using a recycler view.
 */
public abstract class JSONFeedUnicode extends AppCompatActivity {

    /**
     * Every item appended through addItem; search filters from this list, and it is the source
     * each new FeedAdapter copies.
     */
    List<PostItem> posts;
    /**
     * Visible subset; the FeedAdapter constructor replaces it with a fresh copy of posts and
     * filter rewrites it in place, so adapter positions always index this list.
     */
    List<PostItem> filteredposts;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 123;
    private InterstitialAd mInterstitialAd;
    private AdView madView;

    RecyclerView rv;
    FeedAdapter adapter;
    Toolbar tb;
    boolean result;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Set by refresh; while false, onBindViewHolder shows the bundled placeholder image instead of
     * fetching thumbnails.
     */
    boolean online = true;
    private ProgressDialog dialog;
    /**
     * Kept so onDestroy can cancel the pending DismissRunnable.
     */
    private Handler handler;

    /**
     * Called when this activity is created.
     *
     * Sets up the views, downloads JSON from the address given by derived activity
     * and displays the downloaded feed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this,"com.aide.ui");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jsonfeed_layout);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Getting recipes When the recipes appear, tap the screen.");
        dialog.show();
        handler = new Handler();
        // Closes the progress dialog after 60 seconds (1000 * 60 ms) whether or not the feed has
        // arrived; only onDestroy closes it sooner.
        handler.postDelayed(new DismissRunnable(dialog),1000*60);


        tb = findViewById(R.id.nnl_toolbar);
        setSupportActionBar(tb);
        mSwipeLayout = findViewById(R.id.swipeRefreshLayout);
        mSwipeLayout.setOnRefreshListener(new RefreshListener());
        mSwipeLayout.setColorSchemeResources(R.color.refresh_progress_1,
                R.color.refresh_progress_2, R.color.refresh_progress_3);

        posts = new ArrayList<>();
        filteredposts = new ArrayList<>();
        rv = findViewById(R.id.recyclerview);
        if (useGridLayout()) {
            // A span count of 1 gives a single column, so both branches show one item per row.
            rv.setLayoutManager(new GridLayoutManager(this,1));
        } else {
            rv.setLayoutManager(new LinearLayoutManager(this));
        }

        FloatingActionButton FABFilter = findViewById(R.id.nnl_fab);
        // Hides the filter button while the list scrolls and shows it again when scrolling stops.
        rv.addOnScrollListener(new FabScrollListener(FABFilter));
        // Starts the first load; onResume, which runs right after onCreate, calls refresh again.
        refresh();
    }
    /**
     * Creates the interstitial in adBackload, so onBackPressed, _Back_Click and the refresh menu
     * item rely on onResume having run before they show it.
     */
    protected void onResume(){
        refresh();
        super.onResume();
        adBackload();

    }
    @Override
    protected void onDestroy() {
        // Drops the pending dismissal so it cannot run against the dialog of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        dialog.dismiss();
        super.onDestroy();
    }
    private void adBackload(){
        MobileAds.initialize(this,getString(R.string.inter_ad_code2));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.inter_ad_code));
        AdRequest adRequest = new AdRequest.Builder().build();
        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdLoadListener());

        madView = findViewById(R.id.adView);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        madView.loadAd(adRequest2);

        // madView is reused, so after this it refers to the second banner; both banners keep their
        // own loaded requests.
        madView = findViewById(R.id.adView2);
        AdRequest adRequest3 = new AdRequest.Builder().build();
        madView.loadAd(adRequest3);
    }
    public void onBackPressed() {
        mInterstitialAd.show();
        super.onBackPressed();
    }

    /**
     * The View parameter matches the signature a layout onClick attribute needs; shows the
     * interstitial, then closes the activity.
     */
    public void _Back_Click(View _view) {
        mInterstitialAd.show();
        finish();
    }
    private class AdLoadListener extends AdListener{
        public void onAdLoaded(){
            if (mInterstitialAd.isLoaded()) {
            }
        }
    }

    private void refresh() {
        // Collapses the search view so any typed filter is dropped before the list is rebuilt.
        tb.collapseActionView();
        if(isOnline()){
            online = true;
            DownloadTask task = new DownloadTask();
            task.execute(getFeedAddress());
        }else {
            online = false;
            // Offline path: nothing is downloaded; the last cached feed is parsed and shown
            // instead.
            Toast.makeText(getApplicationContext(), "Please open your internet connetion", Toast.LENGTH_SHORT).show();
            SharedPreferences data=getSharedPreferences("MyData", Context.MODE_PRIVATE);
            // Raw JSON saved by DownloadTask.onPostExecute, or an empty string if nothing was ever
            // saved.
            String dt=data.getString("lastData", "");
            try{
                processJson(dt);
                adapter = new FeedAdapter();
                rv.setAdapter(adapter);
            }catch(Exception e){
                Toast.makeText(this,e.toString(),Toast.LENGTH_SHORT).show();
            }

        }
    }

    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // isConnectedOrConnecting also counts a connection that is still being set up as online.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Creates the options menu and hooks up the search view.
     *
     * Overrides Activity.onCreateOptionsMenu(Menu).
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        final MenuItem searchItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchQueryListener());
        return super.onCreateOptionsMenu(menu);
    }

    /**
     *Handles the selected option.
     *
     * Overrides Activity.onOptionsItemSelected(MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The refresh item shows the interstitial before reloading; every other item goes to the
        // subclass through _Options_Menu_Click.
        if (item.getItemId() == R.id.menu_refresh) {
            mInterstitialAd.show();
            refresh();
        } else {
            _Options_Menu_Click(item);
        }
        return super.onOptionsItemSelected(item);
    }


    public void dismiss() {

    }
    /**
     * Download and display the JSON feed.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // The spinner stays on until onPostExecute clears it.
            mSwipeLayout.setRefreshing(true);
        }
        @Override
        protected String doInBackground(String... urls) {
            // Runs off the main thread; only the first address passed to execute is used.
            return JSONDownloader.download(urls[0]);
        }

        @Override
        public void onPostExecute(String json) {
            // Runs on the main thread before the adapter is built, so the new FeedAdapter copies
            // whatever processJson has added to posts by then.
            processJson(json);
            SharedPreferences data=getSharedPreferences("MyData",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=data.edit();
            // Stores the raw feed so the offline path in refresh can rebuild the list from it
            // later; a failed download (empty) keeps the last one.
            if (json.length() > 0) editor.putString("lastData",json);
            editor.commit();
            mSwipeLayout.setRefreshing(false);
            adapter = new FeedAdapter();
            rv.setAdapter(adapter);
        }
    }

    class DismissRunnable implements Runnable
    {
        private final ProgressDialog dialog;

        /**
         * Holds the dialog to close when the Handler runs it after the delay set in onCreate.
         */
        DismissRunnable(ProgressDialog dialog)
        {
            this.dialog = dialog;
        }

        public void run()
        {
            dialog.dismiss();
        }
    }

    /**
     * Provides views to the RecyclerView.
     */
    public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.ViewHolder> {

        //
        // ViewHolder
        //
        /**
         * A ViewHolder holds an item view and related data.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView iv;
            TextView tv;

            /**
             * Constructs a Viewholder.
             *
             *
             * @param view
             *            The item view.
             */
            public ViewHolder(View view) {
                super(view);
                iv = view.findViewById(R.id.ivItemImage);
                tv = view.findViewById(R.id.tvItemText);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                Intent newintent = new Intent(JSONFeedUnicode.this, ViewerActivity.class);

                // getAdapterPosition indexes filteredposts, so a tap on a filtered list opens the
                // item the user actually sees.
                PostItem postitem = filteredposts.get(getAdapterPosition());
                newintent.putExtra("title", postitem.title);
                newintent.putExtra("content", postitem.content);
                startActivity(newintent);
            }
        }


        /**
         * Case-insensitive substring match on titles, rebuilding filteredposts from posts; for
         * example "cake" keeps "Chocolate Cake", and an empty query restores every post.
         */
        public void filter(String charText) {
            String lowcase = charText.toLowerCase();
            // Clearing first keeps earlier matches from piling up across keystrokes.
            filteredposts.clear();
            if (lowcase.length() == 0) {
                filteredposts.addAll(posts);
            } else {
                for (PostItem item : posts) {
                    if (item.title.toLowerCase().contains(lowcase)) {
                        filteredposts.add(item);
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Gets called to create a new ViewHolder.
         *
         * Inflates a new view to be held in the ViewHolder.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return filteredposts.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Thumbnails are fetched only when the item has a URL and the last refresh found a
            // connection; otherwise the bundled image is shown.
            if(filteredposts.get(position).thumbnailUrl.length()>0 && online==true){
                // Html.fromHtml decodes entities in the URL, e.g. "&amp;" becomes "&".
                Picasso.with(getApplicationContext()).load(Html.fromHtml(filteredposts.get(position).thumbnailUrl).toString()).into(holder.iv);
            }else{
                holder.iv.setImageResource(R.drawable.my_master);
            }
            // Set on every bind, because recycled holders still show the title of the last item
            // they held.
            holder.tv.setText(filteredposts.get(position).title);
        }

        public PostItem getItem(int position) {
            return filteredposts.get(position);
        }

        /**
         * Empties both lists and redraws, leaving an empty list until items are added again.
         */
        public void reset() {
            posts.clear();
            filteredposts.clear();
            notifyDataSetChanged();
        }

        public FeedAdapter() {
            super();
            // Gives each adapter its own copy of posts, so filtering never removes items from
            // posts itself.
            filteredposts = new ArrayList<PostItem>();
            filteredposts.addAll(posts);
        }
    }

    public void addItem(PostItem item) {
        // Only posts changes; the item becomes visible when the next FeedAdapter copies the list.
        posts.add(item);
    }


    /**
     * Shows a modal message whose single Ok button just closes it.
     */
    public void MsgBox(String _title, String _msg) {
        AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.setTitle(_title);
        dlg.setMessage(_msg);
        dlg.setButton(DialogInterface.BUTTON_NEUTRAL, "Ok", new DialogClickListener());
        dlg.show();
    }

    // Subclasses Responsibilities
    public abstract String getFeedAddress();
    /**
     * Read once in onCreate to pick the layout manager.
     */
    public abstract boolean useGridLayout();
    /**
     * Receives raw text from either the download or the offline cache; on the offline path any
     * exception it throws is caught and shown by refresh.
     */
    public abstract void processJson(String json);
    public abstract void _FAB_Click(View _view);
    public abstract void _Options_Menu_Click(MenuItem _item);

    class FabScrollListener extends RecyclerView.OnScrollListener {

        private final FloatingActionButton fab;

        public FabScrollListener(FloatingActionButton fab) {
            this.fab = fab;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // && binds tighter than ||, so a downward scroll (dy > 0) always calls hide, while an
            // upward scroll calls it only when the button is shown.
            if (dy > 0 ||dy<0 && fab.isShown()) {
                fab.hide();
            }
        }

        /**
         * Shows the filter button when scrolling stops.
         *
         * Overrides RecyclerView.onScrollStateChanged(RecyclerView,int).
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Called when a fling or drag ends, which brings the button back after hiding it.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                fab.show();
            }
            super.onScrollStateChanged(recyclerView, newState);
        }
    }
    class SearchQueryListener implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit handling to the SearchView; filtering already happens
            // as each character is typed.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // There is no adapter to filter until the first download or the offline cache is shown.
            if (adapter != null) adapter.filter(newText);
            return false;
        }
    }

    class DialogClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {

            // refresh would also show the offline toast, but it cannot stop the swipe spinner; no
            // DownloadTask runs offline, so the else branch clears it here.
            if (isOnline()) {
                refresh();
            } else {
                mSwipeLayout.setRefreshing(false);
                Toast.makeText(getApplicationContext(), "Please open your internet connetion", Toast.LENGTH_SHORT).show();
            }


        }
    }
}
