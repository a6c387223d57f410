package com.belrozo.videobox.conference.model.message;

/**
 * Alert dialogs of the conference screen; at most one of each type is shown.
 */
public enum ZmAlertDialogType {
    /**
     * The listed order sets ordinal(); reordering changes any ordinal that is stored or compared.
     */
    BANDWIDTH_LIMIT_DISABLE_VIDEO,
    CMR_TIMEOUT_MESSAGE,
    POLLING_RETRIEVE_DOC_FAILED
}
