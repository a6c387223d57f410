// Stand-in for a play-services-cast stream description parcelable (not served), ids 2 to 13, read by
// CastStreamInfoCreator.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import castapi.StreamExtras;

public final class StreamDetails extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StreamDetails> CREATOR = new CastStreamInfoCreator();
    final String generatedInfoId;
    final String name;
    final long lastWriteTime;
    final String contentUrl;
    final String imageLinkedResourceUrl;
    final String thumbnailUrl;
    final String externalProviderId;
    final String authenticationAuthority;
    final String manifestHash;
    final long lastReadTime;
    final String coverImageLinkedResourceUrl;
    final StreamExtras extras;

    public StreamDetails(String generatedInfoId, String name, long lastWriteTime, String contentUrl,
            String imageLinkedResourceUrl, String thumbnailUrl, String externalProviderId,
            String authenticationAuthority, String manifestHash, long lastReadTime,
            String coverImageLinkedResourceUrl, StreamExtras extras) {
        this.generatedInfoId = generatedInfoId;
        this.name = name;
        this.lastWriteTime = lastWriteTime;
        this.contentUrl = contentUrl;
        this.imageLinkedResourceUrl = imageLinkedResourceUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.externalProviderId = externalProviderId;
        this.authenticationAuthority = authenticationAuthority;
        this.manifestHash = manifestHash;
        this.lastReadTime = lastReadTime;
        this.coverImageLinkedResourceUrl = coverImageLinkedResourceUrl;
        this.extras = extras;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 2, generatedInfoId, false);
        SafeParcelWriter.writeString(dest, 3, name, false);
        SafeParcelWriter.writeLong(dest, 4, lastWriteTime);
        SafeParcelWriter.writeString(dest, 5, contentUrl, false);
        SafeParcelWriter.writeString(dest, 6, imageLinkedResourceUrl, false);
        SafeParcelWriter.writeString(dest, 7, thumbnailUrl, false);
        SafeParcelWriter.writeString(dest, 8, externalProviderId, false);
        SafeParcelWriter.writeString(dest, 9, authenticationAuthority, false);
        SafeParcelWriter.writeString(dest, 10, manifestHash, false);
        SafeParcelWriter.writeLong(dest, 11, lastReadTime);
        SafeParcelWriter.writeString(dest, 12, coverImageLinkedResourceUrl, false);
        SafeParcelWriter.writeParcelable(dest, 13, extras, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
