/*
 * Checks the HTTPS opener on its shared instance. An https Uri yields an HttpsURLConnection that
 * is not yet connected, with a 15,000 ms connect timeout, a 10,000 ms read timeout and redirects
 * turned off. Any other scheme throws IllegalArgumentException, and null throws
 * NullPointerException.
 */
package net.evnodor;

import static org.junit.Assert.*;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

@RunWith(RobolectricTestRunner.class)
public class HttpsUrlOpenerTest {

    @Test
    public void httpsGivesUnconnectedConnectionWithTimeoutsAndNoRedirects() throws Exception {
        // The reserved .invalid domain never resolves. The test only inspects the connection
        // object and never connects.
        HttpURLConnection c = HttpsUrlOpener.instance.openConnection2(Uri.parse("https://example.invalid/a?b=c"));

        assertTrue(c instanceof HttpsURLConnection);
        assertEquals("https://example.invalid/a?b=c", c.getURL().toString());
        assertEquals(15000, c.getConnectTimeout());
        assertEquals(10000, c.getReadTimeout());
        assertFalse(c.getInstanceFollowRedirects());
        c.setRequestProperty("X-Check", "1"); // throws IllegalStateException once connected
    }

    @Test
    public void otherSchemesAreRefusedAndNullIsRejected() throws Exception {
        // Plain http is refused just like ftp; only https is accepted.
        for (String url : new String[] {"http://example.invalid/", "ftp://example.invalid/"}) {
            try {
                HttpsUrlOpener.instance.openConnection2(Uri.parse(url));
                fail(url);
            } catch (IllegalArgumentException expected) {
            }
        }
        try {
            HttpsUrlOpener.instance.openConnection2(null);
            fail();
        } catch (NullPointerException expected) {
        }
    }
}
