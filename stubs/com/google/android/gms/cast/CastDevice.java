// Stand-in for play-services-cast's CastDevice (not served): a cast receiver as discovered on the
// network, ids 2 to 19, read by CastDeviceCreator.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

import castclient.DeviceDetails;

/**
 * Fields are package-private, and this stub has no getters. Cast's CastDevice exposes these values
 * through methods such as getDeviceId, getFriendlyName, getModelName, getServicePort and getIcons,
 * and also offers getFromBundle and putInBundle.
 */
public final class CastDevice extends AbstractSafeParcelable {
    public static final Parcelable.Creator<CastDevice> CREATOR = new CastDeviceCreator();
    final String deviceId;
    final String hostAddress;
    final String friendlyName;
    final String modelName;
    final String deviceVersion;
    final int servicePort;
    final List<WebImage> icons;
    final int capabilities;
    final int status;
    final String serviceName;
    final String receiverId;
    final int enabledStatus;
    final String bssid;
    final byte[] addressBytes;
    final String cloudDeviceId;
    final boolean cloudOnly;
    final DeviceDetails details;
    final Integer extraValue;

    public CastDevice(String deviceId, String hostAddress, String friendlyName, String modelName,
            String deviceVersion, int servicePort, List<WebImage> icons, int capabilities, int status,
            String serviceName, String receiverId, int enabledStatus, String bssid, byte[] addressBytes,
            String cloudDeviceId, boolean cloudOnly, DeviceDetails details, Integer extraValue) {
        this.deviceId = deviceId;
        this.hostAddress = hostAddress;
        this.friendlyName = friendlyName;
        this.modelName = modelName;
        this.deviceVersion = deviceVersion;
        this.servicePort = servicePort;
        this.icons = icons;
        this.capabilities = capabilities;
        this.status = status;
        this.serviceName = serviceName;
        this.receiverId = receiverId;
        this.enabledStatus = enabledStatus;
        this.bssid = bssid;
        this.addressBytes = addressBytes;
        this.cloudDeviceId = cloudDeviceId;
        this.cloudOnly = cloudOnly;
        this.details = details;
        this.extraValue = extraValue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 2, deviceId, false);
        SafeParcelWriter.writeString(dest, 3, hostAddress, false);
        SafeParcelWriter.writeString(dest, 4, friendlyName, false);
        SafeParcelWriter.writeString(dest, 5, modelName, false);
        SafeParcelWriter.writeString(dest, 6, deviceVersion, false);
        SafeParcelWriter.writeInt(dest, 7, servicePort);
        SafeParcelWriter.writeTypedList(dest, 8, icons, false);
        SafeParcelWriter.writeInt(dest, 9, capabilities);
        SafeParcelWriter.writeInt(dest, 10, status);
        SafeParcelWriter.writeString(dest, 11, serviceName, false);
        SafeParcelWriter.writeString(dest, 12, receiverId, false);
        SafeParcelWriter.writeInt(dest, 13, enabledStatus);
        SafeParcelWriter.writeString(dest, 14, bssid, false);
        SafeParcelWriter.writeByteArray(dest, 15, addressBytes, false);
        SafeParcelWriter.writeString(dest, 16, cloudDeviceId, false);
        SafeParcelWriter.writeBoolean(dest, 17, cloudOnly);
        SafeParcelWriter.writeParcelable(dest, 18, details, flags, false);
        SafeParcelWriter.writeIntegerObject(dest, 19, extraValue, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
