package us.zoom.module;

/**
 * The app's modules that take messages.
 */
public enum ZmModules {
    /**
     * The ordinal goes into ModuleMessage, so reordering changes the numbers sent.
     */
    MODULE_BO
}
