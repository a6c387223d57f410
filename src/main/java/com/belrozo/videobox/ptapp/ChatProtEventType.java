package com.belrozo.videobox.ptapp;

/** What launching a chat link led to. */
public enum ChatProtEventType {
    PT_CHATPROTOCOL_SHOWLOGINUI,
    PT_CHATPROTOCOL_URLLAUNCHFAILED,
    PT_CHATPROTOCOL_SWITCHACCOUNTDLG,
    PT_CHATPROTOCOL_ACTIVATESESSION
}
