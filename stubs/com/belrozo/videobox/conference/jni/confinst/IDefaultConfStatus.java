// Stand-in for the native engine's conference status: the state the run or test gives it, and the
// answers the UI gives back (the GDPR confirmation).
package com.belrozo.videobox.conference.jni.confinst;

public class IDefaultConfStatus {
    private boolean confConnected;
    private Boolean gdprConfirmed;

    public boolean isConfConnected() { return confConnected; }
    public void setConfConnected(boolean confConnected) { this.confConnected = confConnected; }

    public void confirmGDPR(boolean agree) { gdprConfirmed = agree; }

    /** The last GDPR answer, or null when none was given. */
    public Boolean getGDPRConfirmed() { return gdprConfirmed; }
}
