/*
 * Turns the JSON feed at one fixed address into PostItem objects for the JSONFeedUnicode base
 * screen, shown as a grid. processJson walks feed.entry and adds one post per entry with its title
 * and content, plus an enlarged thumbnail URL when the entry has one. It then reverses the posts
 * list.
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

public class FeedActivity4 extends JSONFeedUnicode {

	@Override
	public String getFeedAddress() {
		// Asks for JSON output (alt=json) and up to 10000 entries starting at index 1, all in one
		// request.
		return "https://feed-four.example/feeds/posts/default?alt=json&start-index=1&max-results=10000";
	}

	@Override
	public boolean useGridLayout() {
		return true;
	}

	@Override
	public void _FAB_Click(View _view) {

	}

	@Override
	public void _Options_Menu_Click(MenuItem _menuItem) {

	}

	@Override
	public void processJson(String json) {

		// The list is replaced on every call, so results from an earlier parse are dropped.
		posts = new ArrayList<PostItem>();

		try
		{

			JSONObject obj = new JSONObject(json);
			JSONObject feed = obj.getJSONObject("feed");

			JSONArray entries = feed.getJSONArray("entry");

			for (int i=0;i<entries.length();i++) {
				PostItem post = new PostItem();
				JSONObject entry = entries.getJSONObject(i);
				// A missing title or content throws JSONException to the outer catch. Posts
				// already added remain, and the reverse is skipped.
				post.title = entry.getJSONObject("title").getString("$t");
				post.content = entry.getJSONObject("content").getString("$t");
				this.addItem(post);

				// Any failure here, such as an entry without media$thumbnail, leaves thumbnailUrl
				// unset for that post only.
				try{

					JSONObject thumbnail = entry.getJSONObject("media$thumbnail");
					String thumbUrl = thumbnail.getString("url");

					//swap the small thumbnail size for a large one
					thumbUrl = thumbUrl.replace("/s72-c/","/s1200/");
					// Example: .../s72-c/a.jpg?imgmax=800 becomes .../s1200/a.jpg.
					thumbUrl = thumbUrl.replace("?imgmax=800","");

					post.thumbnailUrl = thumbUrl;
				}
				catch(Exception ex){

				}

			}

			Collections.reverse(posts);

		}
		catch (JSONException e)
		{
			Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
		}

	}

}
