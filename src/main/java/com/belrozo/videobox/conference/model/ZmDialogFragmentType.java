package com.belrozo.videobox.conference.model;

/**
 * Dialog fragments of the conference screen that are shown on request.
 */
public enum ZmDialogFragmentType {
    /**
     * Each name() is returned exactly as written, mixed case and upper case alike.
     */
    RecordControl,
    LiveStreamDialog,
    LanguageInterpretationDialog,
    NDI_BROADCAST_STATUS_CHANGED,
    RECORDING_REMINDER_DIALOG,
    ARCHIVE_REMINDER
}
