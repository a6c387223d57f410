package com.belrozo.videobox.conference.model.intent;

/**
 * Why a conference screen is started.
 */
public enum ConfIntentType {
    /**
     * The only value, so every intent of this type means a call timeout.
     */
    CALL_TIME_OUT
}
