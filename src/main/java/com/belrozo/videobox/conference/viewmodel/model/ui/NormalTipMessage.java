/*
 * Builds a tip message that cannot be changed afterwards. NormalTipBuilder takes the tag when it
 * is created and the message through its chained setter. build() then passes the builder to the
 * private constructor, which copies the builder's fields once.
 */
package com.belrozo.videobox.conference.viewmodel.model.ui;

/**
 * A tip to show: its tag, optional title, message and how long it stays (0 keeps it).
 */
public class NormalTipMessage {
    private final String mTag;
    private final String mTitle;
    private final String mMessage;
    private final long mDuration;

    /**
     * Private, so messages come only from NormalTipBuilder.build(). Each field is read once here,
     * so later builder calls do not reach a message that is already built.
     */
    private NormalTipMessage(NormalTipBuilder builder) {
        mTag = builder.mTag;
        mTitle = builder.mTitle;
        mMessage = builder.mMessage;
        mDuration = builder.mDuration;
    }

    public String getTag() { return mTag; }
    public String getTitle() { return mTitle; }
    public String getMessage() { return mMessage; }
    public long getDuration() { return mDuration; }

    public static class NormalTipBuilder {
        private final String mTag;
        private String mTitle;
        private String mMessage;
        /**
         * Starts at 3000 and is copied unchanged into every message this builder builds.
         */
        private long mDuration = 3000L;

        public NormalTipBuilder(String tag) {
            mTag = tag;
        }

        public NormalTipBuilder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public NormalTipMessage build() {
            return new NormalTipMessage(this);
        }
    }
}
