package com.belrozo.videobox.confapp.meeting.reaction;

import us.zoom.proguard.RenderDataEvent;
import us.zoom.videomeetings.R;

/**
 * The emoji reactions shown on videos.
 */
public class ZmEmojiReactionMgr {
    /**
     * A single instance, made when the class loads.
     */
    private static final ZmEmojiReactionMgr sInstance = new ZmEmojiReactionMgr();

    private final EmojiDrawableCtrl mEmojiDrawableCtrl = new EmojiDrawableCtrl();

    public static ZmEmojiReactionMgr getInstance() {
        return sInstance;
    }

    public EmojiDrawableCtrl getEmojiDrawableCtrl() {
        return mEmojiDrawableCtrl;
    }

    /**
     * The animation of each reaction.
     */
    public static class EmojiDrawableCtrl {
        /**
         * Position i holds reaction index i + 1, so the order must stay clap, thumbs up, heart,
         * joy, open mouth, tada.
         */
        private static final int[] VIDEO_REACTIONS = {
                R.raw.zm_reaction_clap, R.raw.zm_reaction_thumbsup, R.raw.zm_reaction_heart,
                R.raw.zm_reaction_joy, R.raw.zm_reaction_openmouth, R.raw.zm_reaction_tada
        };
        /**
         * Only clap and thumbs up have toned animations. The order must match the first two
         * entries of VIDEO_REACTIONS.
         */
        private static final int[] VIDEO_REACTIONS_TONED = {
                R.raw.zm_reaction_clap_toned, R.raw.zm_reaction_thumbsup_toned
        };

        /**
         * The Lottie animation of reaction 1 to 6 (clap, thumbs up, heart, joy, open mouth, tada);
         * the hands take the skin tone of a style other than the default 0.
         */
        public int getNormalVideoReactionAnimation(int index, int style) {
            // The index is 1-based. For example, index 2 with style 3 gives the toned thumbs up,
            // while index 3 with style 3 gives the plain heart. An index below 1 or above 6 throws
            // ArrayIndexOutOfBoundsException.
            if (style != 0 && index <= VIDEO_REACTIONS_TONED.length) {
                return VIDEO_REACTIONS_TONED[index - 1];
            }
            return VIDEO_REACTIONS[index - 1];
        }
    }

    private final VideoEmojiCtrl mVideoEmojiCtrl = new VideoEmojiCtrl();

    public VideoEmojiCtrl getVideoEmojiCtrl() {
        return mVideoEmojiCtrl;
    }

    /**
     * Passes emoji reaction events on to the video views that show reactions.
     */
    public static class VideoEmojiCtrl {
        private final java.util.ArrayList<androidx.core.util.Consumer<RenderDataEvent>> mListeners = new java.util.ArrayList<>();

        /** A user's reactions changed (-1: every user's). */
        public void dispatchEmojiReactionEvent(RenderDataEvent event) {
            // Iterates over a copy, so a listener may add or remove listeners while the event is
            // being dispatched.
            for (androidx.core.util.Consumer<RenderDataEvent> listener : new java.util.ArrayList<>(mListeners)) {
                listener.accept(event);
            }
        }
    }
}
