// Stand-in for the native engine's green-room manager: whether myself is in the green room, as the
// run or test sets it.
package com.belrozo.videobox.confapp.gr;

public class GRMgr {
    private static final GRMgr sInstance = new GRMgr();
    private boolean mInGR;

    public static GRMgr getInstance() { return sInstance; }

    public boolean isInGR() { return mInGR; }
    public void setInGR(boolean inGR) { mInGR = inGR; }
}
