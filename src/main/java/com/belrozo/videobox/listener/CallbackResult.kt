package com.belrozo.videobox.listener

/** How an asynchronous chat query ended. */
enum class CallbackResult {
    SUCCESS,
    ERROR,
}
