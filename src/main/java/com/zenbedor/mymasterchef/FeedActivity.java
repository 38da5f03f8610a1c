/*
 * Parses a JSON feed into the inherited posts list and sets up the feed screen: the feed address,
 * grid layout, and empty click handlers. processJson reads each entry's title and content, and its
 * thumbnail when one is present. It enlarges the thumbnail URL and finally reverses the list.
 */
package com.zenbedor.mymasterchef;

import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedActivity extends JSONFeedUnicode {
	
	 @Override 
	 public void processJson(String json){
		 // A fresh list on every call, so a second refresh does not add to entries from the first.
		 posts = new ArrayList<PostItem>();
		        try {
		            JSONObject jsonObj = new JSONObject(json);
		            // A missing feed or entry key, or an empty string, throws JSONException. The
		            // outer catch turns that into a toast.
		            JSONObject feed = jsonObj.getJSONObject("feed");
		            JSONArray entry = feed.getJSONArray("entry");
		            for (int i = 0; i < entry.length(); i++) {
		                PostItem item = new PostItem();
		                JSONObject entryObj = entry.getJSONObject(i);
		                JSONObject titleObj = entryObj.getJSONObject("title");
		                String title = titleObj.getString("$t");
		                item.title = title;
						JSONObject contentObj = entryObj.getJSONObject("content");
		                String content = contentObj.getString("$t");
		                item.content = content;
		                // The item is added before its thumbnail is read, so an entry with no
		                // media$thumbnail is still listed. The inner catch ignores only that
		                // missing part.
		                addItem(item);
						
						try{
		                JSONObject mediaObj = entryObj.getJSONObject("media$thumbnail");
		                String thumbnailUrl = mediaObj.getString("url");
						
						// replace the image size part of the URL (i.e. "s72-c", where 72 is the size of the image) with a larger size
						thumbnailUrl = thumbnailUrl.replace("/s72-c/","/s1200/");
						thumbnailUrl = thumbnailUrl.replace("?imgmax=800","");
						item.thumbnailUrl = thumbnailUrl;}
						catch(Exception ex){}
		            }
					// This runs only if every entry parsed. After an exception partway through,
					// the items added so far stay in feed order.
					Collections.reverse(posts);
		        } catch (JSONException e) {
		            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
		        }
    }
	///////////////////////////////
	@Override
	public boolean useGridLayout() {
		return true;
	}

	@Override
	public String getFeedAddress() {
		return "https://feed-host.example/feeds/posts/default?alt=json&start-index=1&max-results=10000";
	}

	@Override
	public void _FAB_Click(View v) {
	}

	@Override
	public void _Options_Menu_Click(MenuItem item) {
		}
		
}
