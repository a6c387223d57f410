// Stand-in for play-services-cast's MediaTrack (not served): a text, audio or video track of a media
// item, ids 2 to 10, custom data carried as a JSON string; read by MediaTrackCreator.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.json.JSONObject;

import java.util.List;

/**
 * Unlike Cast's MediaTrack, this stub has no Builder and no getters such as getId, getContentId,
 * getLanguage or getCustomData. Its fields can be read only from within this package.
 */
public final class MediaTrack extends AbstractSafeParcelable {
    public static final Parcelable.Creator<MediaTrack> CREATOR = new MediaTrackCreator();
    final long id;
    final int type;
    final String contentId;
    final String contentType;
    final String name;
    final String language;
    final int subtype;
    final List<String> roles;
    final JSONObject customData;

    public MediaTrack(long id, int type, String contentId, String contentType, String name, String language,
            int subtype, List<String> roles, JSONObject customData) {
        this.id = id;
        this.type = type;
        this.contentId = contentId;
        this.contentType = contentType;
        this.name = name;
        this.language = language;
        this.subtype = subtype;
        this.roles = roles;
        this.customData = customData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeLong(dest, 2, id);
        SafeParcelWriter.writeInt(dest, 3, type);
        SafeParcelWriter.writeString(dest, 4, contentId, false);
        SafeParcelWriter.writeString(dest, 5, contentType, false);
        SafeParcelWriter.writeString(dest, 6, name, false);
        SafeParcelWriter.writeString(dest, 7, language, false);
        SafeParcelWriter.writeInt(dest, 8, subtype);
        SafeParcelWriter.writeStringList(dest, 9, roles, false);
        SafeParcelWriter.writeString(dest, 10, customData == null ? null : customData.toString(), false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
