package us.zoom.proguard

/** A linked message as the chat knows it: its session, its id and the id of its thread's root. */
data class DeepLinkInfo(
    val sessionId: String?,
    val messageId: String?,
    val threadId: String?,
)
