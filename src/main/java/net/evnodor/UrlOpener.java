package net.evnodor;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Opens HTTP connections for a URI.
 */
public interface UrlOpener {
  /**
   * Returns an unconnected connection for the URI; implementations decide which schemes they
   * accept and may throw on I/O failure.
   */
  HttpURLConnection openConnection2(Uri uri) throws IOException;
}
