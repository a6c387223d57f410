// Stand-in for a contact (buddy) of the native chat engine: its jid and screen name.
package com.belrozo.videobox.ptapp.mm;

public class ZoomBuddy {
    private final String jid;
    private final String screenName;

    public ZoomBuddy(String jid, String screenName) {
        this.jid = jid;
        this.screenName = screenName;
    }

    public String getJid() { return jid; }
    public String getScreenName() { return screenName; }
}
