// Stand-in for the native engine's live transcription and translation manager: the caption
// display mode, the meeting's translation language and the language names, as the run or test
// sets them.
package com.belrozo.videobox.confapp;

import java.util.HashMap;
import java.util.Map;

public class CmmConfLTTMgr {
    private boolean showOriginalAndTranslated;
    private String meetingTranslationLanguage;
    private final Map<Integer, String> languageTexts = new HashMap<>();

    public boolean isShowOriginalAndTranslated() { return showOriginalAndTranslated; }
    public void setShowOriginalAndTranslated(boolean show) { showOriginalAndTranslated = show; }
    public String getMeetingTranslationLanguage() { return meetingTranslationLanguage; }
    public void setMeetingTranslationLanguage(String language) { meetingTranslationLanguage = language; }
    public String getLanguageTextFromLangId(int langId) { return languageTexts.get(langId); }
    public void setLanguageText(int langId, String text) { languageTexts.put(langId, text); }

    private boolean liveTranscriptionOn;
    private boolean translationEnabled;

    public boolean isLiveTranscriptionOn() { return liveTranscriptionOn; }
    public void setLiveTranscriptionOn(boolean on) { liveTranscriptionOn = on; }
    public boolean isTranslationEnabled() { return translationEnabled; }
    public void setTranslationEnabled(boolean enabled) { translationEnabled = enabled; }
}
