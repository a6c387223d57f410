/*
 * Rebuilds a CastDevice from a SafeParcel-encoded Parcel. createFromParcel reads the object header
 * to learn where the object ends, then loops over tagged fields, storing each into a local chosen
 * by its field id. Once all fields are read, it builds the device from the locals. Fields absent
 * from the parcel keep their defaults: null, 0, false, or -1 for the status.
 */
package com.google.android.gms.cast;

import castclient.DeviceDetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class CastDeviceCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel p) {
      // validateObjectHeader returns the parcel position where this object's data ends; the loop
      // stops there, so data after this object in the same parcel is left unread.
      int l = SafeParcelReader.validateObjectHeader(p);
      String deviceId = null;
      String hostAddress = null;
      String friendlyName = null;
      String modelName = null;
      String deviceVersion = null;
      int servicePort = 0;
      ArrayList icons = null;
      int capabilities = 0;
      // Unlike the other ints, status is -1 rather than 0 when field 10 is absent.
      int status = -1;
      String serviceName = null;
      String receiverId = null;
      int enabledStatus = 0;
      String bssid = null;
      byte[] addressBytes = null;
      String cloudDeviceId = null;
      boolean cloudOnly = false;
      DeviceDetails details = null;
      Integer extraValue = null;

      while(p.dataPosition() < l) {
         int c = SafeParcelReader.readHeader(p);
         // Each header carries a field id and a size; the id picks the target local, and a
         // repeated id simply overwrites the earlier value.
         switch(SafeParcelReader.getFieldId(c)) {
         case 2:
            deviceId = SafeParcelReader.createString(p, c);
            break;
         case 3:
            hostAddress = SafeParcelReader.createString(p, c);
            break;
         case 4:
            friendlyName = SafeParcelReader.createString(p, c);
            break;
         case 5:
            modelName = SafeParcelReader.createString(p, c);
            break;
         case 6:
            deviceVersion = SafeParcelReader.createString(p, c);
            break;
         case 7:
            servicePort = SafeParcelReader.readInt(p, c);
            break;
         case 8:
            icons = SafeParcelReader.createTypedList(p, c, WebImage.CREATOR);
            break;
         case 9:
            capabilities = SafeParcelReader.readInt(p, c);
            break;
         case 10:
            status = SafeParcelReader.readInt(p, c);
            break;
         case 11:
            serviceName = SafeParcelReader.createString(p, c);
            break;
         case 12:
            receiverId = SafeParcelReader.createString(p, c);
            break;
         case 13:
            enabledStatus = SafeParcelReader.readInt(p, c);
            break;
         case 14:
            bssid = SafeParcelReader.createString(p, c);
            break;
         case 15:
            addressBytes = SafeParcelReader.createByteArray(p, c);
            break;
         case 16:
            cloudDeviceId = SafeParcelReader.createString(p, c);
            break;
         case 17:
            cloudOnly = SafeParcelReader.readBoolean(p, c);
            break;
         case 18:
            details = SafeParcelReader.createParcelable(p, c, DeviceDetails.CREATOR);
            break;
         case 19:
            extraValue = SafeParcelReader.readIntegerObject(p, c);
            break;
         default:
            // Ids not listed here are skipped using the size in their header, so unrecognised
            // fields do not stop decoding.
            SafeParcelReader.skipUnknownField(p, c);
         }
      }

      // Throws if reading did not stop exactly at the end position, which catches a field whose
      // size disagrees with the declared object length.
      SafeParcelReader.ensureAtEnd(p, l);
      return new CastDevice(deviceId, hostAddress, friendlyName, modelName, deviceVersion, servicePort, icons, capabilities, status, serviceName, receiverId, enabledStatus, bssid, addressBytes, cloudDeviceId, cloudOnly, details, extraValue);
   }

   @Override
   public final Object[] newArray(int size) {
      // Typed array that Parcelable.Creator needs in order to read arrays of devices.
      return new CastDevice[size];
   }
}
