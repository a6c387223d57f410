/*
 * Turns a URI into an HttpURLConnection, refusing any scheme other than https, and gives each
 * connection fixed timeouts with redirects turned off. One shared instance serves all callers,
 * since the constructor is private.
 */
package net.evnodor;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import checks.Checks;

/**
 * Opens HTTPS connections.
 */
public final class HttpsUrlOpener implements UrlOpener {
  public static final HttpsUrlOpener instance = new HttpsUrlOpener();

  /**
   * 15 seconds, that is 15000 ms, to connect; the read timeout below is 10000 ms.
   */
  private static final int connectTimeoutMillis =
      (int) TimeUnit.SECONDS.toMillis(15);
  private static final int readTimeoutMillis =
      (int) TimeUnit.SECONDS.toMillis(10);

  private HttpsUrlOpener() {
  }

  @Override public HttpURLConnection openConnection2(final Uri uri)
      throws IOException {
    Checks.checkNotNull(uri, "url must not be null");
    // The comparison is case-sensitive, and a null scheme makes the test false.
    Checks.checkArgument("https".equals(uri.getScheme()),
        "only https connections are permitted");

    final HttpURLConnection urlConnection = (HttpURLConnection)
        new URL(uri.toString()).openConnection();

    urlConnection.setConnectTimeout(connectTimeoutMillis);
    urlConnection.setReadTimeout(readTimeoutMillis);
    // Redirects are not followed, so a 3xx response reaches the caller instead of a connection to
    // another location.
    urlConnection.setInstanceFollowRedirects(false);
    return urlConnection;
  }
}
