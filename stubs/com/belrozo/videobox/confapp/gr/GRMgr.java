// Stand-in for the native engine's GR (backstage) manager: whether the meeting has a backstage, as
// the run or test sets it.
package com.belrozo.videobox.confapp.gr;

public class GRMgr {
    private static final GRMgr sInstance = new GRMgr();
    private boolean mGREnable;

    public static GRMgr getInstance() { return sInstance; }

    public boolean isGREnable() { return mGREnable; }
    public void setGREnable(boolean enable) { mGREnable = enable; }
}
