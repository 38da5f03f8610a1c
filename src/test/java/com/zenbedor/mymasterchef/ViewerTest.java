/*
 * Drives ViewerActivity through its WebView's last loadDataWithBaseURL call. The page puts the
 * title in a coloured h2 and the content as given. The font button cycles the page through Zawgyi,
 * Unicode and the text as first built, and stores the choice as font_viewer in MyData, so a new
 * viewer opens in it. A second test checks FontConverter on its own.
 */
package com.zenbedor.mymasterchef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /**
     * The same word in the two encodings; the second test shows FontConverter turning each into
     * the other.
     */
    static final String UNICODE = "\u1019\u103c\u1014\u103a\u1019\u102c";
    static final String ZAWGYI = "\u103b\u1019\u1014\u1039\u1019\u102c";

    static String page(ViewerActivity viewer) {
        return shadowOf((WebView) viewer.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void viewerShowsPostAndFontButtonCyclesZawgyiUnicodeNone() {
        Intent post = new Intent(RuntimeEnvironment.getApplication(), ViewerActivity.class)
                .putExtra("title", UNICODE).putExtra("content", "<b>Fish soup</b>");
        ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, post).setup().get();
        String html = page(viewer);
        assertTrue(html.contains("<h2 style='color:#009FDA'>" + UNICODE + "</h2>") && html.contains("<b>Fish soup</b>"));

        viewer._Font_Click(null);
        assertTrue(page(viewer).contains(ZAWGYI));
        // The first click stores 1 as the viewer's font choice.
        assertEquals(1, viewer.getSharedPreferences("MyData", 0).getInt("font_viewer", -1));
        ViewerActivity next = Robolectric.buildActivity(ViewerActivity.class, post).setup().get();
        // A second viewer for the same post reads font_viewer at start and renders the same
        // converted page.
        assertEquals(page(viewer), page(next));

        viewer._Font_Click(null);
        // The second click shows the whole first page passed through zg2uni; the third shows the
        // page as first built and stores 0.
        assertEquals(FontConverter.zg2uni(html), page(viewer));
        viewer._Font_Click(null);
        assertEquals(html, page(viewer));
        assertEquals(0, viewer.getSharedPreferences("MyData", 0).getInt("font_viewer", -1));

        shadowOf((WebView) viewer.findViewById(R.id.wv)).setCanGoBack(true);
        // With history in the WebView, back goes back there and the screen stays; the back button
        // finishes the screen either way.
        viewer.onBackPressed();
        assertFalse(viewer.isFinishing());
        viewer._Back_Click(null);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void fontConverterTurnsMyanmarBothWaysAndLeavesOtherTextAlone() {
        assertEquals(ZAWGYI, FontConverter.uni2zg(UNICODE));
        assertEquals(UNICODE, FontConverter.zg2uni(ZAWGYI));
        // Latin letters, digits and HTML tags pass through both conversions unchanged.
        assertEquals("Soup <b>1</b>", FontConverter.uni2zg("Soup <b>1</b>"));
        assertEquals("Soup <b>1</b>", FontConverter.zg2uni("Soup <b>1</b>"));
    }
}
