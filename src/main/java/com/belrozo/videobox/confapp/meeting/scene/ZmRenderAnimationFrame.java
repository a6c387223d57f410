/*
 * Describes one animation frame by name and position. The identifier is the key under which its
 * image data is stored, and the ready flag records whether storing it succeeded.
 */
package com.belrozo.videobox.confapp.meeting.scene;

/**
 * The frame of a certain animation.
 */
public class ZmRenderAnimationFrame {

    private String mIdentifier;
    private String mAnimName;
    private int mIndex;
    private boolean mIsDataReady;

    public ZmRenderAnimationFrame(String animName, int index) {
        mAnimName = animName;
        mIndex = index;
        // For example, name audio_connecting and index 3 give audio_connecting_3.
        mIdentifier = animName + "_" + index;
    }

    public String getAnimName() {
        return mAnimName;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public int getIndex() {
        return mIndex;
    }

    public boolean isDataReady() {
        return mIsDataReady;
    }


    public void setDataReady(boolean ready) {
        mIsDataReady = ready;
    }
}
