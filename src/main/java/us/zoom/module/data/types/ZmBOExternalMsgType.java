package us.zoom.module.data.types;

/**
 * Messages to the breakout room module.
 */
public enum ZmBOExternalMsgType {
    /**
     * The ordinal goes in ModuleMessage's type; IZmBOService clears its tips on it.
     */
    EXT_MSG_BO_CLEAR_BO_TIPS
}
