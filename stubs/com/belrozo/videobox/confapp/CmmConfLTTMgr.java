// Stand-in for the native engine's live transcription and translation manager: the caption
// display mode, the meeting's translation language and the language names, as the run or test
// sets them. Turning live transcription on or off is told to the conference instance's listeners as
// the engine's command 165; turning the meeting's captions on or off, as a status change.
package com.belrozo.videobox.confapp;

import com.belrozo.videobox.conference.jni.confinst.IConfInst;

import java.util.HashMap;
import java.util.Map;

public class CmmConfLTTMgr {
    private final IConfInst confInst;

    public CmmConfLTTMgr(IConfInst confInst) {
        this.confInst = confInst;
    }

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
    public void setLiveTranscriptionOn(boolean on) {
        liveTranscriptionOn = on;
        confInst.fireConfStatusCommand(165, on ? 1 : 0);
    }
    public boolean isTranslationEnabled() { return translationEnabled; }

    private boolean closedCaptionOn = true;

    /** The meeting's closed captions are on; turning them on or off is a status change. */
    public boolean isClosedCaptionOn() { return closedCaptionOn; }
    public void setClosedCaptionOn(boolean on) {
        closedCaptionOn = on;
        confInst.notifyStatusChanged();
    }
    public void setTranslationEnabled(boolean enabled) { translationEnabled = enabled; }
}
