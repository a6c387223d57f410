/*
 * Answers chat-link questions by asking the running app's messenger, read anew on each access, for
 * sessions, groups, contacts and messages. Each query method calls its callback synchronously
 * before returning, with ERROR when the messenger, the id or the object looked up is missing.
 */
package us.zoom.proguard

import com.belrozo.videobox.listener.CallbackResult
import com.belrozo.videobox.ptapp.PTApp
import com.belrozo.videobox.ptapp.mm.ZoomBuddy

/** What the messenger knows about the sessions, channels and messages that chat links point at. */
class ChatInfoRepository {
    private val messenger get() = PTApp.getInstance().zoomMessenger

    /** A session the messenger knows neither as a chat, a group nor a contact. */
    fun isInvalidSession(sessionId: String?): Boolean {
        // With no messenger no session can be known, so the id counts as invalid.
        val messenger = messenger ?: return true
        if (sessionId.isNullOrEmpty()) return true
        // Invalid only if all three lookups fail; for example, an id known only as a contact, with
        // no chat session, is still valid.
        return messenger.getSessionById(sessionId) == null && messenger.getGroupById(sessionId) == null &&
            messenger.getBuddyWithJID(sessionId) == null
    }

    /** A channel I am not in yet. */
    fun needsToBeAdded(sessionId: String?): Boolean {
        val group = messenger?.getGroupById(sessionId ?: return false) ?: return false
        return group.isRoom && !group.amIInGroup()
    }

    fun isGroup(sessionId: String?): Boolean {
        return messenger?.getGroupById(sessionId ?: return false) != null
    }

    fun getBuddy(sessionId: String?): ZoomBuddy? {
        return messenger?.getBuddyWithJID(sessionId ?: return null)
    }

    fun queryChannelName(sessionId: String?, callback: (String?, CallbackResult) -> Unit) {
        val group = sessionId?.let { messenger?.getGroupById(it) }
        if (group == null) {
            callback(null, CallbackResult.ERROR)
        } else {
            callback(group.groupName, CallbackResult.SUCCESS)
        }
    }

    fun checkMessageExists(sessionId: String?, messageId: String?, serverTime: Long, callback: (Boolean?, CallbackResult) -> Unit) {
        val session = sessionId?.let { messenger?.getSessionById(it) }
        if (session == null) {
            callback(null, CallbackResult.ERROR)
            return
        }
        // SUCCESS with false means the session exists but the message does not; a null message id
        // also gives false.
        callback(messageId != null && session.getMessageById(messageId) != null, CallbackResult.SUCCESS)
    }

    fun queryMessageInfo(sessionId: String?, messageId: String?, serverTime: Long, callback: (DeepLinkInfo?, CallbackResult) -> Unit) {
        val message = messageId?.let { id -> sessionId?.let { messenger?.getSessionById(it) }?.getMessageById(id) }
        if (message == null) {
            callback(null, CallbackResult.ERROR)
        } else {
            callback(DeepLinkInfo(sessionId, message.messageID, message.threadID), CallbackResult.SUCCESS)
        }
    }

    fun joinChannel(sessionId: String, callback: (String?, CallbackResult) -> Unit) {
        // Comparing with true treats a missing messenger like a failed join.
        if (messenger?.joinGroup(sessionId) == true) {
            callback(sessionId, CallbackResult.SUCCESS)
        } else {
            callback(null, CallbackResult.ERROR)
        }
    }
}
