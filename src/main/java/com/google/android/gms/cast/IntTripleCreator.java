/*
 * Decodes a VolumeState from a SafeParcel Parcel. The int fields with ids 2, 3 and 4 are read into
 * level, maxLevel and step, unknown ids are skipped, and any of the three missing from the parcel
 * stays 0.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IntTripleCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel p) {
      int end = SafeParcelReader.validateObjectHeader(p);
      int level = 0;
      int maxLevel = 0;
      int step = 0;

      while(p.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(p);
         switch(SafeParcelReader.getFieldId(header)) {
         case 2:
            level = SafeParcelReader.readInt(p, header);
            break;
         case 3:
            maxLevel = SafeParcelReader.readInt(p, header);
            break;
         case 4:
            step = SafeParcelReader.readInt(p, header);
            break;
         default:
            SafeParcelReader.skipUnknownField(p, header);
         }
      }

      // Fails unless reading stopped exactly at the object's end, which catches a length mismatch.
      SafeParcelReader.ensureAtEnd(p, end);
      return new VolumeState(level, maxLevel, step);
   }

   @Override
   public final Object[] newArray(int size) {
      return new VolumeState[size];
   }
}
