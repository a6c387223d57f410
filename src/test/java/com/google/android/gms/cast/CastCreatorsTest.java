/*
 * Checks that the cast Parcelable types read back what they write. Most tests write a full object
 * and read it through its CREATOR, which also checks that every written byte is consumed. One test
 * builds a SafeParcel object by hand with only some field ids, to show the defaults used for
 * absent fields and that an unrecognised id does not stop the read.
 */
package com.google.android.gms.cast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import castapi.StreamExtras;
import castclient.DeviceDetails;

@RunWith(RobolectricTestRunner.class)
public class CastCreatorsTest {
    /**
     * Writes the value, rewinds, and reads it back with the given creator. The size assertion
     * fails if the reader stops early or leaves a written field unread. T comes from the caller's
     * assignment, so the cast is unchecked.
     */
    static <T> T roundTrip(Parcelable value, Parcelable.Creator<?> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Without the rewind the creator would start reading at the end of the written data.
        parcel.setDataPosition(0);
        @SuppressWarnings("unchecked") T read = (T) creator.createFromParcel(parcel);
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        return read;
    }

    @Test
    public void castDeviceKeepsItsFields() {
        // Every argument is non-null and set to a distinct value, so a dropped or misplaced field
        // shows up in the checks below.
        CastDevice device = new CastDevice("id1", "10.0.0.5", "Living room", "Chromecast", "1.52", 8009,
                Collections.singletonList(new WebImage(Uri.parse("http://x/icon.png"))), 5, 3, "svc", "rcv", 1,
                "aa:bb", new byte[] {10, 0, 0, 5}, "cloud", true, new DeviceDetails("Acme"), 42);
        CastDevice read = roundTrip(device, CastDevice.CREATOR);
        assertEquals("Living room", read.friendlyName);
        assertEquals(8009, read.servicePort);
        assertEquals(Uri.parse("http://x/icon.png"), read.icons.get(0).getUrl());
        assertEquals(3, read.status);
        assertEquals("rcv", read.receiverId);
        assertArrayEquals(new byte[] {10, 0, 0, 5}, read.addressBytes);
        assertTrue(read.cloudOnly);
        assertEquals("Acme", read.details.manufacturer);
        assertEquals(Integer.valueOf(42), read.extraValue);
    }

    @Test
    public void castDeviceWithoutStatusOrExtraReadsMinusOneAndNull() {
        Parcel parcel = Parcel.obtain();
        // beginObjectHeader reserves the header, and finishObjectHeader fills in the object's
        // length so the reader knows where it ends.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 4, "Kitchen", false);
        // Field id 30 is not one the reader checks for. The read still succeeds with the right
        // friendly name, so unknown fields are skipped.
        SafeParcelWriter.writeString(parcel, 30, "from a newer writer", false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);
        CastDevice read = CastDevice.CREATOR.createFromParcel(parcel);
        assertEquals("Kitchen", read.friendlyName);
        // Absent fields read as -1 for status and null for the extra value and the icon list, not
        // as zero or empty.
        assertEquals(-1, read.status);
        assertNull(read.extraValue);
        assertNull(read.icons);
    }

    @Test
    public void streamDetailsKeepsBothTimesApart() {
        // The two times, 111 and 222, sit in different argument positions; distinct values show
        // they are not swapped.
        StreamDetails details = new StreamDetails("g", "News", 111L, "http://c", "http://i", "http://t", "p", "auth",
                "hash", 222L, "http://cover", new StreamExtras("video/mp4"));
        StreamDetails read = roundTrip(details, StreamDetails.CREATOR);
        assertEquals(111L, read.lastWriteTime);
        assertEquals(222L, read.lastReadTime);
        assertEquals("hash", read.manifestHash);
        assertEquals("http://cover", read.coverImageLinkedResourceUrl);
        assertEquals("video/mp4", read.extras.contentType);
    }

    @Test
    public void volumeStateKeepsItsThreeInts() {
        // Three distinct ints (7, 20, 2) make any change in field order visible.
        VolumeState read = roundTrip(new VolumeState(7, 20, 2), VolumeState.CREATOR);
        assertEquals(7, read.level);
        assertEquals(20, read.maxLevel);
        assertEquals(2, read.step);
    }

    @Test
    public void mediaTrackKeepsRolesAndParsesCustomData() throws Exception {
        // customData is written from a JSONObject and parsed back, so "k" reads as the int 1.
        MediaTrack track = new MediaTrack(9L, 1, "sub.vtt", "text/vtt", "English", "en", 2,
                Arrays.asList("main", "caption"), new JSONObject("{\"k\":1}"));
        MediaTrack read = roundTrip(track, MediaTrack.CREATOR);
        assertEquals(9L, read.id);
        assertEquals("en", read.language);
        assertEquals(2, read.subtype);
        assertEquals(Arrays.asList("main", "caption"), read.roles);
        assertEquals(1, read.customData.getInt("k"));
        // The cast is needed because inside assertNull, T is inferred as Object. A null customData
        // reads back as null, not as an empty object.
        assertNull(((MediaTrack) roundTrip(new MediaTrack(1L, 1, null, null, null, null, 0, null, null),
                MediaTrack.CREATOR)).customData);
    }
}
