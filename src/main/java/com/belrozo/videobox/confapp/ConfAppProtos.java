package com.belrozo.videobox.confapp;

/**
 * Messages of the meeting engine.
 */
public class ConfAppProtos {

    /** A user's audio: its type (0 computer audio, 1 phone, 2 none). */
    public static class CmmAudioStatus {
        /**
         * Kept as a long. A value other than 0, 1 or 2 is stored unchecked.
         */
        private final long audiotype;

        public CmmAudioStatus(long audiotype) {
            this.audiotype = audiotype;
        }

        public long getAudiotype() {
            return audiotype;
        }
    }
}
