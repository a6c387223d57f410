/*
 * Decodes a MediaTrack from a SafeParcel Parcel. Tagged fields up to the object's end are read by
 * id into locals, and unknown ids are skipped. The track is then built from the locals, after
 * CustomDataParser has turned the custom data from a JSON string into a parsed object.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import castclient.CustomDataParser;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class MediaTrackCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel p) {
      int end = SafeParcelReader.validateObjectHeader(p);
      long id = 0L;
      int type = 0;
      String contentId = null;
      String contentType = null;
      String name = null;
      String language = null;
      int subtype = 0;
      ArrayList<String> roles = null;
      // Custom data travels as a JSON string in field 10 and is parsed only after the whole object
      // has been read.
      String customDataJson = null;

      while(p.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(p);
         switch(SafeParcelReader.getFieldId(header)) {
         case 2:
            id = SafeParcelReader.readLong(p, header);
            break;
         case 3:
            type = SafeParcelReader.readInt(p, header);
            break;
         case 4:
            contentId = SafeParcelReader.createString(p, header);
            break;
         case 5:
            contentType = SafeParcelReader.createString(p, header);
            break;
         case 6:
            name = SafeParcelReader.createString(p, header);
            break;
         case 7:
            language = SafeParcelReader.createString(p, header);
            break;
         case 8:
            subtype = SafeParcelReader.readInt(p, header);
            break;
         case 9:
            // If field 9 is absent, roles stays null rather than becoming an empty list.
            roles = SafeParcelReader.createStringList(p, header);
            break;
         case 10:
            customDataJson = SafeParcelReader.createString(p, header);
            break;
         default:
            // Skipping by header size keeps the reader aligned even for ids this creator does not
            // know.
            SafeParcelReader.skipUnknownField(p, header);
         }
      }

      SafeParcelReader.ensureAtEnd(p, end);
      // customDataJson is still null here if field 10 was absent, and that null is handed to
      // CustomDataParser.parse.
      return new MediaTrack(id, type, contentId, contentType, name, language, subtype, roles, CustomDataParser.parse(customDataJson));
   }

   @Override
   public final Object[] newArray(int size) {
      return new MediaTrack[size];
   }
}
