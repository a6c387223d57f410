package com.belrozo.annotate.viewmodel;

/**
 * Whiteboard events, each with its live data in the whiteboard view model.
 */
public enum ZmAnnoLiveDataType {
    /**
     * Each constant keys one live data in ZmAnnoViewModel's EnumMap, and that live data is created
     * on first use.
     */
    AnnoNewShowHideScale,
    AnnoNewUpdateScaleFactor,
    AnnoNewUpdatePageList,
    AnnoNewFinishTextNoteEdit,
    AnnoNewLoadBegin,
    AnnoNewLoadEnd,
    AnnoNewShowHideTitleMenu,
    AnnoNewUpdateTitle,
    AnnoNewCurrentUserUpdate,
    AnnoNewUserDataListChanged,
    AnnoDcsAvatarChanged,
    AnnoNewOnResponseDASUserList,
    AnnoNewOnResponseSharing,
    AnnoNewOnResponseChangeDASUserRole,
    AnnoNewOnResponseSharingLink,
    AnnoNewOnResponseUserRemove,
    AnnoNewContactListChanged
}
