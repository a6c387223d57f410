/*
 * Plays a sequence of frames on a VideoUnit at a fixed rate. On each run call, once a full frame
 * duration has passed, it takes the next frame, going back to the first after the last, and passes
 * the frame's identifier and mAnimPos to addRenderAnimationFrame under this animation's index.
 * Until setFPS is called the duration is 0, so every run call moves on one frame. Until
 * setPredefinedAnim supplies data, run does nothing. terminate removes the animation from the
 * unit.
 */
package com.belrozo.videobox.confapp.meeting.scene;

import android.graphics.Rect;

import com.belrozo.videobox.confapp.VideoUnit;

import java.util.ArrayList;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;

public class ZmRenderAnimation {

    private static final String TAG = "ZmRenderAnimation";
    private VideoUnit mVideoUnit;
    private int mAnimIndex;
    private Rect mAnimPos = new Rect();
    private ArrayList<ZmRenderAnimationFrame> mData = new ArrayList<>();
    private int mCurrentFrameIndex;
    private int mFPS;
    private int mFrameDuration;
    private long mLastRunTime;

    public ZmRenderAnimation(VideoUnit videoUnit, int animIndex) {
        mVideoUnit = videoUnit;
        mAnimIndex = animIndex;
    }

    public void run() {
        long now = System.currentTimeMillis();
        // Example: at 25 fps the duration is 40 ms, so a call 30 ms after the last emitted frame
        // returns without doing anything.
        if (now - mLastRunTime < mFrameDuration) {
            return;
        }

        if (mData.isEmpty()) {
            return;
        }

        // Returns to the first frame after the last one. This also covers a new, shorter data list
        // that leaves the index past its end.
        if (mCurrentFrameIndex >= mData.size()) {
            mCurrentFrameIndex = 0;
        }

        // The index moves forward before the readiness check, so a frame that is not ready is
        // skipped, not retried.
        ZmRenderAnimationFrame frame = mData.get(mCurrentFrameIndex++);
        if (frame == null) {
            ZmExceptionDumpUtils.throwNullPointException("ZmRenderAnimation.run: frame is null!");
            return;
        }

        if (frame.isDataReady()) {
            mVideoUnit.addRenderAnimationFrame(mAnimIndex, mAnimPos, frame.getIdentifier());
        } else {
            ZMLog.d(TAG, "frame isn't ready, ignore it");
        }
        // This is updated even when the frame was skipped, so a skipped frame still uses up one
        // time slot.
        mLastRunTime = now;
    }

    public void setAnimPos(Rect animPos) {
        mAnimPos = animPos;
    }

    public void setFPS(int fps) {
        mFPS = fps;
        // Integer division: 30 fps gives 33 ms. An fps of 0 throws ArithmeticException, and
        // anything above 1000 gives 0, which means no throttling.
        mFrameDuration = 1000 / mFPS;
    }

    public void setPredefinedAnim(ZmRenderAnimationDataCache.Anim anim) {
        // The frame index is not reset, so a new animation carries on from the old index, or from
        // 0 if that index is past the new list's end.
        mData = ZmRenderAnimationDataCache.getInstance().getAnimationData(anim);
    }

    public void terminate() {
        mVideoUnit.removeRenderAnimation(mAnimIndex);
    }
}
