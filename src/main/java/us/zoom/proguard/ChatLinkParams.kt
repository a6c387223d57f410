package us.zoom.proguard

/** What a chat link points at: a session, a contact's email, a message and its server time. */
data class ChatLinkParams(
    val sessionId: String? = null,
    val targetEmail: String? = null,
    val messageId: String? = null,
    val serverTime: Long = 0,
)
