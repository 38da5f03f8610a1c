package com.zenbedor.mymasterchefmm;

import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedActivity5 extends JSONFeedUnicode {

	

	@Override
	public boolean useGridLayout() {
	    return true;
	}

	@Override
	public String getFeedAddress() {
	    return "https://blog5.example/feeds/posts/default?alt=json&start-index=1&max-results=10000";
	}
	
	@Override
	public void processJson(String _json) {
		// Create a new ArrayList of PostItem objects
		posts = new ArrayList<PostItem>();

		// Parse the JSON
		try {
			JSONObject jsonResponse = new JSONObject(_json);

			// Parse the recent posts array
			JSONObject postJSON = jsonResponse.getJSONObject("feed");
			JSONArray postsJSON = postJSON.getJSONArray("entry");
			for (int i = 0; i < postsJSON.length(); i++) {

				// Create a new PostItem
				PostItem post = new PostItem();

				// Parse the post
				JSONObject currentPostJSON = postsJSON.getJSONObject(i);

				// Set the title and content
				post.title = currentPostJSON.getJSONObject("title").getString("$t");
				post.content = currentPostJSON.getJSONObject("content").getString("$t"); 
				addItem(post);

				// Try to parse the thumbnail, switching to the larger image size
					try {
						post.thumbnailUrl = currentPostJSON
								.getJSONObject("media$thumbnail").getString("url").replace("/s72-c/", "/s1200/").replace("?imgmax=800","");
					} catch (Exception e) {
					}
			}
            Collections.reverse(posts);
		} catch (JSONException e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void _FAB_Click (View _view) {
		
	}
	
	
	@Override
	public void _Options_Menu_Click (MenuItem _menuItem) {
		
	}
}
