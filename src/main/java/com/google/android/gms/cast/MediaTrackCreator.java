package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import castclient.CustomDataParser;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Reads a MediaTrack by field id; absent fields stay at the zero or null defaults below.
 */
public final class MediaTrackCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel p) {
      int l = SafeParcelReader.validateObjectHeader(p);
      long longHeader = 0L;
      int intHeader = 0;
      String stringHeader = null;
      String idServerDetails = null;
      String workerAppVersion84 = null;
      String upateUrl = null;
      int lastUpdateTime = 0;
      ArrayList<String> numItemHandlers = null;
      String workerAppVersion85 = null;

      while(p.dataPosition() < l) {
         int j = SafeParcelReader.readHeader(p);
         switch(SafeParcelReader.getFieldId(j)) {
         case 2:
            longHeader = SafeParcelReader.readLong(p, j);
            break;
         case 3:
            intHeader = SafeParcelReader.readInt(p, j);
            break;
         case 4:
            stringHeader = SafeParcelReader.createString(p, j);
            break;
         case 5:
            idServerDetails = SafeParcelReader.createString(p, j);
            break;
         case 6:
            workerAppVersion84 = SafeParcelReader.createString(p, j);
            break;
         case 7:
            upateUrl = SafeParcelReader.createString(p, j);
            break;
         case 8:
            lastUpdateTime = SafeParcelReader.readInt(p, j);
            break;
         case 9:
            numItemHandlers = SafeParcelReader.createStringList(p, j);
            break;
         case 10:
            // Field 10 is kept as a raw string and only turned into custom data after the loop.
            workerAppVersion85 = SafeParcelReader.createString(p, j);
            break;
         default:
            SafeParcelReader.skipUnknownField(p, j);
         }
      }

      SafeParcelReader.ensureAtEnd(p, l);
      // The parse runs even when field 10 was absent, so it gets null in that case.
      return new MediaTrack(longHeader, intHeader, stringHeader, idServerDetails, workerAppVersion84, upateUrl, lastUpdateTime, numItemHandlers, CustomDataParser.parse(workerAppVersion85));
   }

   @Override
   public final Object[] newArray(int size) {
      return new MediaTrack[size];
   }
}
