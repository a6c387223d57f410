package com.belrozo.videobox.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belrozo.videobox.repository.EmbeddedFileIntegrationRepository

/**
 * A chat's third-party file storage: the storage type, the link to authenticate with it (when one
 * is due) and the errors to show.
 */
open class MMFileStorageViewModel : ViewModel() {
    protected val repository = EmbeddedFileIntegrationRepository()

    protected val authUrl = MutableLiveData<String?>()
    val authUrlLiveData: LiveData<String?> = authUrl

    protected val authType = MutableLiveData<Int>()
    val authTypeLiveData: LiveData<Int> = authType

    protected val commonError = MutableLiveData<CommonErrorType>()
    val commonErrorLiveData: LiveData<CommonErrorType> = commonError

    /**
     * Shows what the result code of a storage answer means: the link to authorise the storage
     * with, or an error. True when the answer is a success.
     */
    protected fun succeeded(retCode: Int): Boolean {
        // NO_ERROR leaves every live value untouched. A need-authorisation code posts the storage
        // link instead of an error.
        when (val type = errorTypeOf(retCode)) {
            CommonErrorType.NO_ERROR -> return true
            CommonErrorType.FILE_INTEGRATION_ERROR_NEED_OAUTH -> authUrl.value = repository.getStorageAuthUrl()
            else -> commonError.value = type
        }
        return false
    }

    /** The storage's full link for a link relative to it; null when the storage has none. */
    fun getAuthUrl(url: String): String? {
        return repository.resolveCorrectLink(url)
    }

    companion object {
        /**
         * The order of these entries is the code mapping in errorTypeOf. Inserting or moving an
         * entry changes what every later code means.
         */
        enum class CommonErrorType {
            UNKNOWN_ERROR,
            NO_PERMISSION,
            APP_DISABLED_BY_ADMIN,
            APP_DISABLED_BY_ZOOM,
            APP_NOT_FOUND,
            RESOURCE_NOT_EXIST,
            RESOURCE_CONFLICTS,
            SYSTEM_BUSY,
            FILE_INTEGRATION_ERROR_FILE_NOT_FOUND,
            FILE_INTEGRATION_ERROR_NAME_EXISTED,
            FILE_INTEGRATION_ERROR_FILE_IS_OPENING,
            NO_NETWORK,
            DELETE_ERROR,
            FILE_INTEGRATION_ERROR_NEED_OAUTH,
            NO_ERROR,
        }

        /**
         * The error type of the engine's result code: 0 is success, 1 to 13 are the types above in
         * their order (13 needs authorisation), any other code an unknown error.
         */
        fun errorTypeOf(retCode: Int): CommonErrorType {
            if (retCode == 0) return CommonErrorType.NO_ERROR
            // The code is used as an index into the entries: 6 gives RESOURCE_CONFLICTS, 13 gives
            // FILE_INTEGRATION_ERROR_NEED_OAUTH. 14 would land on NO_ERROR and is turned into
            // UNKNOWN_ERROR, as are negative codes and codes above 14.
            return CommonErrorType.values().getOrNull(retCode)?.takeIf { it != CommonErrorType.NO_ERROR }
                ?: CommonErrorType.UNKNOWN_ERROR
        }
    }
}
