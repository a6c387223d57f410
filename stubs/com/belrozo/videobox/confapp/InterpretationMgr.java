// Stand-in for the native engine's language interpretation manager: whether the meeting offers
// interpretation, whether it is started, the language myself listens to and whether the interpreter
// tip is due, as the run or test sets them. A change of the meeting's interpretation is told to the
// conference instance's listeners as a status change.
package com.belrozo.videobox.confapp;

import com.belrozo.videobox.conference.jni.confinst.IConfInst;

public class InterpretationMgr {
    private final IConfInst confInst;
    private boolean started;
    private boolean needShowInterpreterTip = true;

    public InterpretationMgr(IConfInst confInst) {
        this.confInst = confInst;
    }

    public boolean isInterpretationStarted() { return started; }
    public void setInterpretationStarted(boolean started) {
        this.started = started;
        confInst.notifyStatusChanged();
    }
    public boolean isNeedShowInterpreterTip() { return needShowInterpreterTip; }
    public void setNeedShowInterpreterTip(boolean need) { needShowInterpreterTip = need; }

    private boolean enabled;

    /** The meeting offers language interpretation. */
    public boolean isInterpretationEnabled() { return enabled; }
    public void setInterpretationEnabled(boolean enabled) {
        this.enabled = enabled;
        confInst.notifyStatusChanged();
    }

    private String listenLanguage;

    /** The language myself listens to, or null for the original audio. */
    public String getListenLanguage() { return listenLanguage; }
    public void setListenLanguage(String language) {
        listenLanguage = language;
        confInst.notifyStatusChanged();
    }
}
