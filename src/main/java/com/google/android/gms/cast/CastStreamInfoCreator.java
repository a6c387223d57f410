/*
 * Decodes a StreamDetails object from a SafeParcel-encoded Parcel. Tagged fields are read up to
 * the end position given by the object header, and ids it does not recognise are skipped. Missing
 * fields stay null, or 0 for the two long timestamps. A nested StreamExtras is decoded with its
 * own creator.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import castapi.StreamExtras;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CastStreamInfoCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel p) {
      // End position of this object in the parcel; reading any further would consume data that
      // belongs to whatever follows.
      int l = SafeParcelReader.validateObjectHeader(p);
      String generatedInfoId = null;
      String name = null;
      long lastWriteTime = 0L;
      long lastReadTime = 0L;
      String contentUrl = null;
      String imageLinkedResourceUrl = null;
      String thumbnailUrl = null;
      String externalProviderId = null;
      String authenticationAuthority = null;
      String manifestHash = null;
      String coverImageLinkedResourceUrl = null;
      StreamExtras extras = null;

      while(p.dataPosition() < l) {
         int j = SafeParcelReader.readHeader(p);
         switch(SafeParcelReader.getFieldId(j)) {
         case 2:
            generatedInfoId = SafeParcelReader.createString(p, j);
            break;
         case 3:
            name = SafeParcelReader.createString(p, j);
            break;
         case 4:
            // Field 4 holds a long, so it must be read with readLong; reading it as an int would
            // leave the parcel position misaligned.
            lastWriteTime = SafeParcelReader.readLong(p, j);
            break;
         case 5:
            contentUrl = SafeParcelReader.createString(p, j);
            break;
         case 6:
            imageLinkedResourceUrl = SafeParcelReader.createString(p, j);
            break;
         case 7:
            thumbnailUrl = SafeParcelReader.createString(p, j);
            break;
         case 8:
            externalProviderId = SafeParcelReader.createString(p, j);
            break;
         case 9:
            authenticationAuthority = SafeParcelReader.createString(p, j);
            break;
         case 10:
            manifestHash = SafeParcelReader.createString(p, j);
            break;
         case 11:
            lastReadTime = SafeParcelReader.readLong(p, j);
            break;
         case 12:
            coverImageLinkedResourceUrl = SafeParcelReader.createString(p, j);
            break;
         case 13:
            extras = SafeParcelReader.createParcelable(p, j, StreamExtras.CREATOR);
            break;
         default:
            // Unknown ids are skipped by their header size, so the loop stays aligned on the next
            // field.
            SafeParcelReader.skipUnknownField(p, j);
         }
      }

      // Fails unless the reads ended exactly at the object's end.
      SafeParcelReader.ensureAtEnd(p, l);
      // Constructor arguments follow field-id order 2 through 13, not the order the locals are
      // declared in; for example, lastReadTime from id 11 comes right after manifestHash from id
      // 10.
      return new StreamDetails(generatedInfoId, name, lastWriteTime, contentUrl, imageLinkedResourceUrl, thumbnailUrl, externalProviderId, authenticationAuthority, manifestHash, lastReadTime, coverImageLinkedResourceUrl, extras);
   }

   @Override
   public final Object[] newArray(int size) {
      return new StreamDetails[size];
   }
}
