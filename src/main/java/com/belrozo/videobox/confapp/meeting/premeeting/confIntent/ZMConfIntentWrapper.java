package com.belrozo.videobox.confapp.meeting.premeeting.confIntent;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrozo.videobox.conference.viewmodel.model.ConfActivityModel;

/**
 * A request to the conference activity ("confintent" extra): the meeting to join or start, by its
 * URL action, with the screen name to use.
 */
public class ZMConfIntentWrapper implements Parcelable {
    protected String mScreenName;
    protected String mUrlAction;

    public ZMConfIntentWrapper(String screenName, String urlAction) {
        mScreenName = screenName;
        mUrlAction = urlAction;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. A new field must be added to
     * both at the same position.
     */
    protected ZMConfIntentWrapper(Parcel in) {
        mScreenName = in.readString();
        mUrlAction = in.readString();
    }

    public String getmScreenName() {
        return mScreenName;
    }

    public String getmUrlAction() {
        return mUrlAction;
    }

    /**
     * Hands the request to the conference activity's model.
     */
    public void doIntent(ConfActivityModel confActivityModel) {
        confActivityModel.setConfIntent(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mScreenName);
        dest.writeString(mUrlAction);
    }

    @Override
    public int describeContents() {
        // 0 because only strings are written, and no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this CREATOR to rebuild the request from a Parcel.
     */
    public static final Creator<ZMConfIntentWrapper> CREATOR = new Creator<ZMConfIntentWrapper>() {
        @Override
        public ZMConfIntentWrapper createFromParcel(Parcel in) {
            return new ZMConfIntentWrapper(in);
        }

        @Override
        public ZMConfIntentWrapper[] newArray(int size) {
            return new ZMConfIntentWrapper[size];
        }
    };
}
