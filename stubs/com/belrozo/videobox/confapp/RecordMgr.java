// Stand-in for the native engine's recording manager of a conference instance: whether the
// recording disclaimer must be shown, as the run or test sets it.
package com.belrozo.videobox.confapp;

public class RecordMgr {
    private boolean needPromptRecordingDisclaimer;

    public boolean needPromptRecordingDisclaimer() { return needPromptRecordingDisclaimer; }
    public void setNeedPromptRecordingDisclaimer(boolean need) { needPromptRecordingDisclaimer = need; }

    private boolean beingRecorded;
    public boolean theMeetingisBeingRecording() { return beingRecorded; }
    public void setBeingRecorded(boolean recorded) { beingRecorded = recorded; }
}
