package com.belrozo.videobox.conference.model.intent;

/**
 * A text parameter of a conference intent.
 */
public class StringIntentParam {
    private final String mValue;

    public StringIntentParam(String value) {
        // Kept as given, null included; getValue returns it unchanged.
        mValue = value;
    }

    public String getValue() { return mValue; }
}
