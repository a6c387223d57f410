/*
 * Maps integer storage type codes and CommonErrorType values to Android string resource ids for
 * display. Each function is a lookup with no shared state. The description and error lookups pass
 * their pick, which may be null, through ResIdFilter.filter and return that result.
 */
package com.belrozo.videobox.util.fileintegration

import com.belrozo.videobox.viewmodel.MMFileStorageViewModel.Companion.CommonErrorType
import com.belrozo.videobox.viewmodel.MMFileStorageViewModel.Companion.CommonErrorType.*
import us.zoom.proguard.ResIdFilter
import us.zoom.videomeetings.R

object FileIntegrationUtil {

/**
 * Codes 1 through 5 each pick a share-button label. Any other code, including 0 or a negative,
 * falls back to zm_empty_string rather than null, so callers always get an id.
 */
fun getStorageNameRes(storageType: Int): Int {
    return when (storageType) {
        1 -> {
            R.string.zm_btn_share_dropbox
        }
        2 -> {
            R.string.zm_btn_share_one_drive
        }
        3 -> {
            R.string.zm_btn_share_google_drive
        }
        4 -> {
            R.string.zm_btn_share_box
        }
        5 -> {
            R.string.zm_btn_share_share_point_139850
        }
        else -> R.string.zm_empty_string
    }
}

/**
 * Only codes 2 and 3 select a description; every other code hands null to the filter.
 */
fun getStorageTypeDescriptionRes(storageType: Int): Int? {
    val descriptionRes = when (storageType) {
        2 -> R.string.zm_file_storage_type_sharepoint_212554
        3 -> R.string.zm_file_storage_type_box_212554
        else -> null
    }
    return ResIdFilter.filter(descriptionRes)
}

/**
 * The when is an expression over an enum with no else branch, so a new CommonErrorType constant
 * will not compile until it is mapped here. FILE_INTEGRATION_ERROR_NEED_OAUTH and NO_ERROR map to
 * null before the filter.
 */
fun getErrorMessageRes(type: CommonErrorType): Int? {
    val messageRes = when (type) {
        UNKNOWN_ERROR -> R.string.zm_msg_error_message_unknown_error_212554
        NO_PERMISSION ->  R.string.zm_msg_error_message_no_permission_212554
        APP_DISABLED_BY_ADMIN ->  R.string.zm_msg_error_message_app_disabled_by_admin_212554
        APP_DISABLED_BY_ZOOM ->  R.string.zm_msg_error_message_app_disabled_by_zoom_212554
        APP_NOT_FOUND ->  R.string.zm_msg_error_message_app_not_found_212554
        RESOURCE_NOT_EXIST ->  R.string.zm_msg_error_message_resource_not_exist_212554
        RESOURCE_CONFLICTS ->  R.string.zm_msg_error_message_resource_conflicts_212554
        SYSTEM_BUSY ->  R.string.zm_msg_error_message_system_busy_212554
        FILE_INTEGRATION_ERROR_FILE_NOT_FOUND ->
            R.string.zm_msg_error_message_perform_action_error_file_not_found_212554
        FILE_INTEGRATION_ERROR_NAME_EXISTED ->
            R.string.zm_msg_error_message_perform_action_error_file_name_existed_212554
        FILE_INTEGRATION_ERROR_FILE_IS_OPENING ->
            R.string.zm_msg_error_message_perform_action_error_file_is_open_212554
        NO_NETWORK -> R.string.zm_msg_disconnected_try_again
        DELETE_ERROR -> R.string.zm_alert_unshare_file_failed
        FILE_INTEGRATION_ERROR_NEED_OAUTH -> null
        NO_ERROR -> null
    }
    return ResIdFilter.filter(messageRes)
}
}
