/*
 * Checks ContactAvatarCache against ContactsProvider, a content provider registered under the
 * contacts authority that serves photo bytes by contact id and counts its queries. The query count
 * shows which lookups reached the provider and which were answered from the cache or turned away
 * before any query.
 */
package com.belrozo.videobox.util;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/** Contact ids differ per test because the cache is a process-wide singleton. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactAvatarCacheTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContactAvatarCache cache = ContactAvatarCache.getInstance();
    private ContactsProvider contacts;

    @Before
    public void setUp() {
        // A new provider is created for each test under ContactsContract.AUTHORITY, so its photos
        // and query count start empty.
        contacts = Robolectric.buildContentProvider(ContactsProvider.class).create(ContactsContract.AUTHORITY).get();
    }

    /**
     * Encodes a blank ARGB_8888 bitmap of the given size as PNG; the class's native graphics mode
     * lets these bytes decode back to the same width and height.
     */
    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void photoIsDecodedOnceThenServedFromCache() {
        contacts.photos.put(7L, png(3, 2));

        Bitmap photo = cache.getAvatar(app, 7);
        assertEquals(3, photo.getWidth());
        assertEquals(2, photo.getHeight());

        // The photo is replaced after the first read, yet both getAvatar and getAvatarBitmap with
        // true must return the first bitmap, and the provider sees a single query.
        contacts.photos.put(7L, png(5, 5));
        assertSame(photo, cache.getAvatar(app, 7));
        assertSame(photo, cache.getAvatarBitmap(app, 7, true));
        assertEquals(1, contacts.queries);
    }

    @Test
    public void missingOrUnreadablePhotoIsCachedAsMissAndNotReadAgain() {
        // Contact 8 has no photo and contact 9 has bytes that are not an image; both misses are
        // kept, so the real photos added later stay unseen and only the first two lookups query.
        contacts.photos.put(9L, new byte[] {1, 2, 3});

        assertNull(cache.getAvatar(app, 8));
        assertNull(cache.getAvatar(app, 9));
        contacts.photos.put(8L, png(3, 2));
        contacts.photos.put(9L, png(3, 2));
        assertNull(cache.getAvatar(app, 8));
        assertNull(cache.getAvatar(app, 9));
        assertEquals(2, contacts.queries);
    }

    @Test
    public void photoUriAndLookupsThatMustNotQuery() {
        // The photo URI is built from the contact id, and a negative id gives null.
        assertEquals("content://com.android.contacts/contacts/10/photo", cache.getAvatarUri(10));
        assertNull(cache.getAvatarUri(-1));
        contacts.photos.put(10L, png(3, 2));

        // With true, getAvatarBitmap returns null for an id not yet cached without querying; a
        // negative id or a null context also gives null, and the count stays at zero.
        assertNull(cache.getAvatarBitmap(app, 10, true));
        assertNull(cache.getAvatar(app, -1));
        assertNull(cache.getAvatar(null, 10));
        assertEquals(0, contacts.queries);
    }

    /** Test helper: serves Contacts.Photo.PHOTO blobs by contact id and counts queries. */
    public static class ContactsProvider extends ContentProvider {
        final Map<Long, byte[]> photos = new HashMap<>();
        int queries;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each query is counted first, even one that finds no row.
            queries++;
            MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.Contacts.Photo.PHOTO});
            // The contact id is the second path segment of the photo URI; an id with no photo
            // gives a cursor with the column but no rows.
            byte[] photo = photos.get(Long.parseLong(uri.getPathSegments().get(1)));
            if (photo != null) {
                cursor.addRow(new Object[] {photo});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
