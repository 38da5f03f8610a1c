/*
 * Checks JSONDownloader.download against Site: a served body keeps its Myanmar characters through
 * UTF-8 and comes back with LF line ends and a trailing LF; a 404 with no body and a refused
 * connection both give an empty string.
 */
package com.zenbedor.mymasterchef;

import static org.junit.Assert.assertEquals;

import com.zenbedor.Site;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONDownloaderTest {

    @Test
    public void downloadReturnsServedBodyWithLfLineEndsOrEmpty() throws Exception {
        Site.put("blog2.example", "/feeds/posts/default", "{\"feed\":\r\n\"\u1000\u103b\"}".getBytes(StandardCharsets.UTF_8));
        // Each line read gets "\n" after it, so "\r\n" becomes "\n" and one more "\n" ends the
        // result; the query does not change which served file answers.
        assertEquals("{\"feed\":\n\"\u1000\u103b\"}\n", JSONDownloader.download("https://blog2.example/feeds/posts/default?alt=json"));
        // no such file: 404 with no body
        assertEquals("", JSONDownloader.download("https://blog2.example/missing"));
        // nothing listens there
        assertEquals("", JSONDownloader.download("https://blog2.example:1/feeds/posts/default"));
    }
}
