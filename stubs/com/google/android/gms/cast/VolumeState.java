// Stand-in for a play-services-cast three-int parcelable (not served), ids 2 to 4, read by IntTripleCreator.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class VolumeState extends AbstractSafeParcelable {
    public static final Parcelable.Creator<VolumeState> CREATOR = new IntTripleCreator();
    final int level;
    final int maxLevel;
    final int step;

    public VolumeState(int level, int maxLevel, int step) {
        this.level = level;
        this.maxLevel = maxLevel;
        this.step = step;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 2, level);
        SafeParcelWriter.writeInt(dest, 3, maxLevel);
        SafeParcelWriter.writeInt(dest, 4, step);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
