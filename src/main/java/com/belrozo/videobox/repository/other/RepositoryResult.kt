package com.belrozo.videobox.repository.other

/** Where a repository request stands. */
enum class Status {
    LOADING,
    SUCCESS,
    ERROR,
}

/** The state of a repository request, the data so far, and a message (an error code) on error. */
data class RepositoryResult<out T>(val status: Status, val data: T?, val message: String? = null) {
    companion object {
        fun <T> loading(data: T? = null) = RepositoryResult(Status.LOADING, data)
        /**
         * Only error sets a message; loading and success leave it null, and data may be null in
         * every state.
         */
        fun <T> success(data: T?) = RepositoryResult(Status.SUCCESS, data)
        fun <T> error(message: String?, data: T? = null) = RepositoryResult(Status.ERROR, data, message)
    }
}
