/*
 * Lazily turns each Anim value into a list of frames. audio_connecting uses a fixed set of
 * drawable resources, and each emoji value uses up to 20 samples of a Lottie animation. Every
 * frame is drawn into a bitmap and handed to ZmNativeUIMgr.saveImageData under the frame's
 * identifier; only the returned frame descriptors are kept in Java. One shared instance holds the
 * map from Anim to frame list. getAnimationData fills it on first use, and the clear methods force
 * a reload on the next call.
 */
package com.belrozo.videobox.confapp.meeting.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.res.ResourcesCompat;

import com.airbnb.lottie.LottieDrawable;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.ZmNativeUIMgr;
import com.belrozo.videobox.confapp.meeting.reaction.ZmEmojiReactionMgr;
import com.belrozo.videobox.util.ReactionStyleUtil;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;

import java.util.ArrayList;
import java.util.HashMap;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.videomeetings.R;

/**
 * Cache data for reusing.
 */
public class ZmRenderAnimationDataCache {
    private static final String TAG = "ZmRenderAnimationDataCache";

    /**
     * Array order is frame order: the frame index follows the position here, skipping any resource
     * that fails to load.
     */
    private static final int[] AUDIO_CONNECTING_RES = {
            R.drawable.ic_audio_connect_status_0,
            R.drawable.ic_audio_connect_status_1,
            R.drawable.ic_audio_connect_status_2,
            R.drawable.ic_audio_connect_status_3,
            R.drawable.ic_audio_connect_status_4,
            R.drawable.ic_audio_connect_status_5,
            R.drawable.ic_audio_connect_status_6,
            R.drawable.ic_audio_connect_status_7,
    };

    public enum Anim {
        audio_connecting,

        emoji_clap,
        emoji_thumbsup,
        emoji_heart,
        emoji_joy,
        emoji_openmouth,
        emoji_tada
    }

    private static ZmRenderAnimationDataCache mInstance = new ZmRenderAnimationDataCache();
    /**
     * Keyed by Anim only, so a list built for one reaction style stays in use after the style
     * changes until clearCache or clearAllCache removes it.
     */
    private HashMap<Anim, ArrayList<ZmRenderAnimationFrame>> mAnimDataCache;

    private ZmRenderAnimationDataCache() {
        mAnimDataCache = new HashMap<>();
    }

    public static ZmRenderAnimationDataCache getInstance() {
        return mInstance;
    }

    /**
     * Clear all cache.
     */
    public void clearAllCache() {
        mAnimDataCache.clear();
    }

    /**
     * Clear cache by anim type.
     */
    public void clearCache(Anim anim) {
        mAnimDataCache.remove(anim);
    }

    /**
     * Get animation data by anim type.
     */
    public ArrayList<ZmRenderAnimationFrame> getAnimationData(Anim anim) {
        // Only a missing entry triggers loading; a cached list is returned as is, even if its
        // frames failed to save.
        ArrayList<ZmRenderAnimationFrame> animData = mAnimDataCache.get(anim);
        if (animData == null) {
            ZMLog.d(TAG, "getAnimationData(), fist-time use, need to load: anim = [" + anim + "]");
            long startTime = System.currentTimeMillis();
            switch (anim) {
                case audio_connecting:
                    animData = loadDataWithoutCache(anim.name(), AUDIO_CONNECTING_RES);
                    break;

                case emoji_clap:
                    // The numbers 1 to 6 are the emoji indices passed on to
                    // getNormalVideoReactionAnimation, one per emoji value.
                    animData = loadLottieEmoji(anim.name(), 1);
                    break;
                case emoji_thumbsup:
                    animData = loadLottieEmoji(anim.name(), 2);
                    break;
                case emoji_heart:
                    animData = loadLottieEmoji(anim.name(), 3);
                    break;
                case emoji_joy:
                    animData = loadLottieEmoji(anim.name(), 4);
                    break;
                case emoji_openmouth:
                    animData = loadLottieEmoji(anim.name(), 5);
                    break;
                case emoji_tada:
                    animData = loadLottieEmoji(anim.name(), 6);
                    break;
                default:
                    break;
            }

            long execTime = startTime <= 0 ? startTime : System.currentTimeMillis() - startTime;
            ZMLog.d(TAG, "load success: execTime = [" + execTime + "]");

            // cache the data
            mAnimDataCache.put(anim, animData);
        }

        return animData;
    }

    /**
     * Load animation resources without caching.
     */
    public ArrayList<ZmRenderAnimationFrame> loadDataWithoutCache(String animName, @DrawableRes int[] animDrawableRes) {
        ArrayList<ZmRenderAnimationFrame> frameList = new ArrayList<>();
        int index = 0;
        // index advances only for drawables that resolved, so identifiers stay contiguous: if the
        // second of eight resources is missing, frames are numbered 0 to 6.
        for (@DrawableRes int drawableRes : animDrawableRes) {
            Drawable drawable = ResourcesCompat.getDrawable(VideoBoxApplication.getNonNullInstance().getResources(), drawableRes, null);
            if (drawable != null) {
                frameList.add(getFrameFromDrawable(animName, drawable, index));
                index++;
            }
        }

        return frameList;
    }

    /**
     * Load animation resources without caching.
     */
    public ArrayList<ZmRenderAnimationFrame> loadDataWithoutCache(String animName, LottieDrawable lottieDrawable, int frameCount) {
        ArrayList<ZmRenderAnimationFrame> frameList = new ArrayList<>();
        int index = 0;

        int startFrame = (int) lottieDrawable.getMinFrame();
        int endFrame = (int) lottieDrawable.getMaxFrame();
        // Short animations are rendered frame by frame: min 0 and max 14 give 15 frames, which is
        // within 20, so all 15 are drawn.
        if ((endFrame - startFrame + 1) <= frameCount) {
            for (int i = startFrame; i <= endFrame; i++) {
                lottieDrawable.setFrame(i);
                frameList.add(getFrameFromDrawable(animName, lottieDrawable, index));
                index++;
            }
        } else if (frameCount > 1) {
            // Otherwise frameCount samples are spread over progress 0 to 1: with 20, dt is 1/19
            // and t steps 0, about 0.0526, and so on.
            float dt = 1.0f / (frameCount - 1);
            for (float t = 0.0f; t <= 1.0f; t += dt) {
                lottieDrawable.setProgress(t);
                frameList.add(getFrameFromDrawable(animName, lottieDrawable, index));
                index++;
            }
        } else if (frameCount == 1) {
            lottieDrawable.setFrame(startFrame);
            frameList.add(getFrameFromDrawable(animName, lottieDrawable, 0));
        }

        return frameList;
    }

    private ArrayList<ZmRenderAnimationFrame> loadLottieEmoji(String animName, int idx) {
        int style = ReactionStyleUtil.getStyle();
        int res = ZmEmojiReactionMgr.getInstance().getEmojiDrawableCtrl()
                .getNormalVideoReactionAnimation(idx, style);
        LottieDrawable lottieDrawable = new LottieDrawable();
        // The composition is loaded synchronously from the raw resource on the calling thread.
        lottieDrawable.setComposition((LottieComposition) LottieCompositionFactory.fromRawResSync(VideoBoxApplication.getNonNullInstance(), res).getValue());
        // The resource id goes into the name, so frames from different style resources get
        // distinct native identifiers, such as emoji_clap_<res>_0.
        return loadDataWithoutCache(animName + "_" + res, lottieDrawable, 20);
    }

    private ZmRenderAnimationFrame getFrameFromDrawable(String animName, Drawable drawable, int index) {
        ZmRenderAnimationFrame frame = new ZmRenderAnimationFrame(animName, index);

        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap bitmap = null;
        try {
            // The intrinsic size sets the bitmap size. A drawable with no intrinsic size (-1)
            // makes createBitmap throw; the exception is caught, and the frame stays not ready.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);

            boolean succeed = ZmNativeUIMgr.getInstance().saveImageData(frame.getIdentifier(), bitmap);
            // The frame counts as usable only when the native side accepted the bitmap under this
            // identifier.
            frame.setDataReady(succeed);
            if (!succeed) {
                ZMLog.w(TAG, "getFrameFromDrawable() saveImageData failed: name = [" + animName
                        + "], drawable = [" + drawable + "], frameIndex = [" + index + "]");
            }
        } catch (Exception e) {
        } finally {
            if (bitmap != null) {
                // Recycled on every path, including failure, once saveImageData has returned.
                bitmap.recycle();
            }
        }

        return frame;
    }

}
