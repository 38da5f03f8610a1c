/*
 * Calls processJson directly on two feed screens that implement JSONFeedUnicode and reads back
 * their posts. The screens are built without setup, so no download runs and only the parsing is
 * checked.
 */
package com.zenbedor.mymasterchef;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProcessJsonTest {

    /**
     * Builds one feed entry; a null content or thumbnail leaves that key out, and thumbnail is
     * inserted as raw JSON.
     */
    static String entry(String title, String content, String thumbnail) {
        return "{\"title\":{\"$t\":\"" + title + "\"}" + (content == null ? "" : ",\"content\":{\"$t\":\"" + content + "\"}")
                + (thumbnail == null ? "" : ",\"media$thumbnail\":" + thumbnail) + "}";
    }

    /**
     * Shows each post as title|content|thumbnailUrl; the same screen is reused for all three
     * inputs, and the zero count for "" shows the list is rebuilt on each call.
     */
    static List<String> parsed(JSONFeedUnicode feed, String json) {
        feed.processJson(json);
        List<String> out = new ArrayList<>();
        for (PostItem p : feed.posts) out.add(p.title + "|" + p.content + "|" + p.thumbnailUrl);
        return out;
    }

    @Test
    public void thumbnailsAreOptionalAndAMalformedEntryEndsTheFeedUnreversed() {
        String good = "{\"feed\":{\"entry\":[" + entry("A", "a", "{\"url\":\"https://h.example/x/s72-c/a.jpg?imgmax=800\"}") + ","
                + entry("B", "b", "{\"width\":72}") + "," + entry("C", "c", null) + "]}}";
        String broken = "{\"feed\":{\"entry\":[" + entry("A", "a", null) + "," + entry("B", "b", null) + "," + entry("C", null, null) + "]}}";
        for (JSONFeedUnicode feed : new JSONFeedUnicode[] {Robolectric.buildActivity(FeedActivity.class).get(), Robolectric.buildActivity(FeedActivity2.class).get()}) {
            // A thumbnail object without url gives an empty string, as does no thumbnail; in A's
            // URL s72-c becomes s1200 and the query is dropped. A fully parsed feed comes out
            // reversed.
            assertEquals(java.util.Arrays.asList("C|c|", "B|b|", "A|a|https://h.example/x/s1200/a.jpg"), parsed(feed, good));
            // Entry C has no content, so parsing stops there: A and B are kept, in served order
            // and not reversed.
            assertEquals(java.util.Arrays.asList("A|a|", "B|b|"), parsed(feed, broken));
            // Empty input yields no posts rather than an exception.
            assertEquals(0, parsed(feed, "").size());
        }
    }
}
