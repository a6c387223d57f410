/*
 * Loads contact photos from the Android contacts provider and remembers the result per contact id
 * in one shared, lazily created instance. getAvatarBitmap first checks the cache. A Bitmap is
 * returned directly, and a stored marker for "no photo" returns null without another lookup.
 * Otherwise it opens the photo stream, decodes it and caches the outcome. getAvatarUri only builds
 * the photo URI string and touches neither the cache nor the provider.
 */
package com.belrozo.videobox.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.InputStream;
import java.util.WeakHashMap;

import us.zoom.androidlib.util.ZMLog;

public class ContactAvatarCache {
  private static final String LOG_TAG = "ContactsAvatarCache";
  private static ContactAvatarCache instance;

  /**
   * Holds either a Bitmap or the Integer 0 as a "no photo" marker. Keys are weakly held, so the
   * garbage collector may drop an entry, and a later lookup then misses and decodes again.
   */
  private WeakHashMap<Integer, Object> avatarCache = new WeakHashMap<Integer, Object>();

  private ContactAvatarCache() {

  }

  public static synchronized ContactAvatarCache getInstance(){
    if (instance == null) {
      instance = new ContactAvatarCache();
    }
    return instance;
  }

  /**
   * Any failure to get a stream caches the "no photo" marker. For example, a contact with no
   * photo, or contactId -3, is stored as 0, and the next call returns null without querying the
   * provider. If decodeStream returns null, putCache also stores the marker.
   */
  private static Bitmap decodeAndCacheAvatar(Context context, int contactId) {
    if (context == null) {
      return null;
    }

    InputStream is = openPhotoStream(context, contactId);
    if (is == null) {
      getInstance().putCache(contactId, null);
      return null;
    }

    Bitmap photo = BitmapFactory.decodeStream(is);
    try {
      is.close();
    } catch (Exception e) {
      ZMLog.w(LOG_TAG, e, "close InputStream exception");
    }

    getInstance().putCache(contactId, photo);

    return photo;
  }

  /**
   * File access should not be called in UI thread.
   */
  public synchronized Bitmap getAvatar(Context context, int contactId) {
    return getAvatarBitmap(context, contactId, false);
  }

  public String getAvatarUri(int contactId) {
    if (contactId < 0) {
      return null;
    }

    return Uri.withAppendedPath(ContentUris.withAppendedId(
        ContactsContract.Contacts.CONTENT_URI, contactId),
        ContactsContract.Contacts.Photo.CONTENT_DIRECTORY).toString();
  }

  /**
   * Runs under the instance lock, and decoding from a cache miss happens inside it, so other
   * callers wait until the decode finishes. When onlyCache is true, a miss returns null and the
   * provider is never read.
   */
  public synchronized Bitmap getAvatarBitmap(Context context, int contactId, boolean onlyCache) {
    if (context == null) {
      return null;
    }

    final Object cachedObj = getCached(contactId);
    if (cachedObj instanceof Bitmap) {
      return (Bitmap) cachedObj;
    }

    // Here the value is the 0 marker written by putCache for a contact without a usable photo.
    if (cachedObj != null) {
      //the object should only be Bitmap or null
      return null;
    }

    if (onlyCache) {
      return null;
    }

    return decodeAndCacheAvatar(context, contactId);
  }

  /**
   * A null bitmap is stored as the Integer 0 so that "looked up, none found" differs from "never
   * looked up", which is a null get.
   */
  private synchronized void putCache(int contactId, Bitmap bitmap) {
    if (bitmap != null) {
      avatarCache.put(contactId, bitmap);
    } else {
      avatarCache.put(contactId, 0);
    }
  }

  private synchronized Object getCached(int contactId) {
    return avatarCache.get(contactId);
  }

  /**
   * This method should not be called on the UI thread.
   */
  private static InputStream openPhotoStream(Context context, int contactId) {
    if (contactId < 0) {
      return null;
    }

    ContentResolver cr = context.getContentResolver();
    if (cr == null) {
      return null;
    }

    Uri localUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
    try {
      // Any exception from the provider is swallowed and the method falls through to null, which
      // the caller caches as "no photo".
      return ContactsContract.Contacts.openContactPhotoInputStream(cr, localUri);
    } catch (Exception ex) {
      //ignore exception here
    }

    return null;
  }
}
