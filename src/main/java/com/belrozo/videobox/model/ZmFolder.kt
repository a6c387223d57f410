package com.belrozo.videobox.model

import java.io.Serializable

/**
 * A folder of a chat's third-party file storage. isZoomNormalSearchWithout3rdPartyFileIntegration
 * marks the chat's own files, shown when no storage is linked.
 */
data class ZmFolder(
    val id: String,
    val name: String?,
    val isZoomNormalSearchWithout3rdPartyFileIntegration: Boolean? = null,
) : Serializable
