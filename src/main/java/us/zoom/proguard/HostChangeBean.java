package us.zoom.proguard;

/**
 * Myself after a host change: host, co-host, and whether the host is to be prompted.
 */
public class HostChangeBean extends HostChangeEvent {
    /**
     * The three flags start false and are set one by one; a flag no setter touched reads as false.
     */
    private boolean mHost;
    private boolean mCoHost;
    private boolean mNeedPrompt;

    public boolean isHost() { return mHost; }
    public void setHost(boolean host) { mHost = host; }
    public boolean isCoHost() { return mCoHost; }
    public void setCoHost(boolean coHost) { mCoHost = coHost; }
    public boolean isNeedPrompt() { return mNeedPrompt; }
    public void setNeedPrompt(boolean needPrompt) { mNeedPrompt = needPrompt; }
}
