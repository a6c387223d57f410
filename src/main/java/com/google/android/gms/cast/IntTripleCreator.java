package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads three ints, ids 2 to 4, into a VolumeState; a missing id leaves its value at 0.
 */
public final class IntTripleCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel p) {
      int l = SafeParcelReader.validateObjectHeader(p);
      int c = 0;
      int d = 0;
      int e = 0;

      while(p.dataPosition() < l) {
         int j = SafeParcelReader.readHeader(p);
         switch(SafeParcelReader.getFieldId(j)) {
         case 2:
            c = SafeParcelReader.readInt(p, j);
            break;
         case 3:
            d = SafeParcelReader.readInt(p, j);
            break;
         case 4:
            e = SafeParcelReader.readInt(p, j);
            break;
         default:
            // Skipping by length keeps the remaining fields aligned when a newer writer adds ids.
            SafeParcelReader.skipUnknownField(p, j);
         }
      }

      SafeParcelReader.ensureAtEnd(p, l);
      return new VolumeState(c, d, e);
   }

   @Override
   public final Object[] newArray(int size) {
      return new VolumeState[size];
   }
}
