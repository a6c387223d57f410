// Stand-in for the native engine's language interpretation manager: whether interpretation is
// started and whether the interpreter tip is due, as the run or test sets them.
package com.belrozo.videobox.confapp;

public class InterpretationMgr {
    private boolean started;
    private boolean needShowInterpreterTip = true;

    public boolean isInterpretationStarted() { return started; }
    public void setInterpretationStarted(boolean started) { this.started = started; }
    public boolean isNeedShowInterpreterTip() { return needShowInterpreterTip; }
    public void setNeedShowInterpreterTip(boolean need) { needShowInterpreterTip = need; }

    private boolean enabled;

    /** The meeting offers language interpretation. */
    public boolean isInterpretationEnabled() { return enabled; }
    public void setInterpretationEnabled(boolean enabled) { this.enabled = enabled; }
}
