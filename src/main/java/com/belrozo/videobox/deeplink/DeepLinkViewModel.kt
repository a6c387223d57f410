/*
 * Turns chat deep links into UI actions, errors or message details, each published through
 * LiveData. handleDeepLink debounces a link and passes it to the deep-link repository. Results
 * come back as chat-protocol events to the listener installed by registerChatListener, and
 * onChatProtEvent either maps them to errors or sends the link parameters to processLink.
 * processLink checks the session against the chat repository and posts an action, keeping
 * follow-up state in companion fields. resolveSessionLink and resolvePendingAction later continue
 * from that state.
 */
package com.belrozo.videobox.deeplink

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belrozo.videobox.listener.CallbackResult
import com.belrozo.videobox.ptapp.ChatProtEventType
import com.belrozo.videobox.ptapp.PTUI
import com.belrozo.videobox.ptapp.UrlLaunchErrorCode
import com.belrozo.videobox.ptapp.mm.ZoomBuddy
import us.zoom.proguard.ChatInfoRepository
import us.zoom.proguard.ChatLinkParams
import us.zoom.proguard.DeepLinkInfo
import us.zoom.proguard.DeepLinkRepository
import us.zoom.proguard.Resource

class DeepLinkViewModel(
    private val deepLinkRepository: DeepLinkRepository,
    private val chatInfoRepository: ChatInfoRepository,
) : ViewModel() {

    /**
     * Holds the registered listener so removeChatListener can unregister that exact instance; it
     * is null while none is registered.
     */
    private var chatProtListener: PTUI.SinkChatProtListener? = null
    /**
     * Values are posted with postValue, so repository callbacks can emit them from any thread;
     * LiveData keeps only the latest value, so rapid posts can merge into one.
     */
    private val actionEvents = MutableLiveData<Resource<Action>>()
    private val errorEvents = MutableLiveData<Resource<ErrorType>>()
    private val infoEvents = MutableLiveData<Resource<DeepLinkInfo>>()
    /**
     * Both times are whole seconds since the epoch, starting at 0, so the first link and the first
     * event always pass their debounce check.
     */
    private var lastLinkTime: Long = 0
    private var lastEventTime: Long = 0

    val actionLiveData: LiveData<Resource<Action>> = actionEvents
    val errorLiveData: LiveData<Resource<ErrorType>> = errorEvents
    val infoLiveData: LiveData<Resource<DeepLinkInfo>> = infoEvents

    enum class ActionType {
        OpenAddContact,
        OpenJoinPublicChannel,
        OpenGroupChat,
        OpenChat,
        OpenGroupMessage,
        OpenMessage,
    }

    enum class ErrorType {
        InvalidLink,
        OtherAccount,
        NoChannel,
        InvalidParameter,
        BrokenLink,
        Unknown,
    }

    data class Action(
        val actionType: ActionType,
        val sessionId: String? = null,
        val messageId: String? = null,
        val targetEmail: String? = null,
        val serverTime: Long = 0,
        val groupName: String? = null,
        val zoomBuddy: ZoomBuddy? = null,
        val noMessage: Boolean = false,
    )

    /**
     * These companion fields are shared by every instance and outlive onCleared, so state left by
     * one ViewModel can be consumed by another.
     */
    companion object {
        private var pendingAction: Action? = null
        private var pendingJoinAction: Action? = null
        private var pendingLaunchAction: Action? = null
        private var pendingSessionId: String? = null
        private var savedAction: Action? = null
        /**
         * Debounce windows in seconds, compared with <=. Because times are truncated, links at
         * 100.9 s and 101.1 s become 100 and 101, a difference of 1, so the second is dropped.
         */
        private var linkDebounceSeconds: Long = 1
        private var eventDebounceSeconds: Long = 2
    }

    override fun onCleared() {
        super.onCleared()
        removeChatListener()
    }

    fun handleDeepLink(link: String?) {
        if (link == null) return
        val now = System.currentTimeMillis() / 1000
        // lastLinkTime changes only when a link is accepted, so the window is measured from the
        // last accepted link.
        if (now - lastLinkTime <= linkDebounceSeconds) return
        lastLinkTime = now
        deepLinkRepository.launchLink(link)
    }

    private fun processLink(linkParams: ChatLinkParams?) {
        if (linkParams == null) {
            errorEvents.postValue(Resource(ErrorType.InvalidLink))
            return
        }

        val sessionId = linkParams.sessionId
        val targetEmail = linkParams.targetEmail
        val messageId = linkParams.messageId

        val hasSessionId = !sessionId.isNullOrEmpty()
        val hasTargetEmail = !targetEmail.isNullOrEmpty()
        val hasMessageId = !messageId.isNullOrEmpty()

        if (!hasSessionId && !hasTargetEmail) {
            errorEvents.postValue(Resource(ErrorType.InvalidLink))
            return
        }

        // Together with the check above, any link without a session ID is rejected, whether or not
        // it has an email.
        if (!hasSessionId && hasTargetEmail) {
            errorEvents.postValue(Resource(ErrorType.InvalidLink))
            return
        }

        if (chatInfoRepository.isInvalidSession(linkParams.sessionId)) {
            errorEvents.postValue(Resource(ErrorType.InvalidLink))
            return
        }

        // The session is one the user must join first, and links that also name an email are
        // refused. The name lookup is asynchronous, so this method returns before the action or
        // error is posted.
        if (chatInfoRepository.needsToBeAdded(linkParams.sessionId)) {
            if (hasTargetEmail) {
                errorEvents.postValue(Resource(ErrorType.InvalidLink))
                return
            }
            chatInfoRepository.queryChannelName(linkParams.sessionId) { groupName, callbackResult ->
                if (callbackResult == CallbackResult.ERROR) {
                    errorEvents.postValue(Resource(ErrorType.NoChannel))
                } else {
                    val action = Action(
                        actionType = ActionType.OpenJoinPublicChannel,
                        sessionId = linkParams.sessionId,
                        messageId = linkParams.messageId,
                        serverTime = linkParams.serverTime,
                        groupName = groupName,
                    )
                    // Kept so resolveSessionLink can turn it into a message action once the join
                    // succeeds.
                    pendingJoinAction = action
                    actionEvents.postValue(Resource(action))
                }
            }
            return
        }

        val isGroup = chatInfoRepository.isGroup(linkParams.sessionId)
        val zoomBuddy = chatInfoRepository.getBuddy(linkParams.sessionId)
        // With no message ID or a zero server time, the conversation opens without a message
        // lookup. Clearing pendingAction makes a later resolvePendingAction return false.
        if (!hasMessageId || linkParams.serverTime == 0L) {
            pendingAction = null
            val actionType = if (isGroup) ActionType.OpenGroupChat else ActionType.OpenChat
            val action = Action(actionType = actionType, sessionId = linkParams.sessionId, zoomBuddy = zoomBuddy)
            actionEvents.postValue(Resource(action))
        } else {
            chatInfoRepository.checkMessageExists(
                linkParams.sessionId,
                linkParams.messageId,
                linkParams.serverTime,
            ) { exists, _ ->
                if (exists == false) {
                    errorEvents.postValue(Resource(ErrorType.InvalidLink))
                } else {
                    val actionType = if (isGroup) ActionType.OpenGroupMessage else ActionType.OpenMessage
                    val action = Action(
                        actionType = actionType,
                        sessionId = linkParams.sessionId,
                        messageId = linkParams.messageId,
                        serverTime = linkParams.serverTime,
                        zoomBuddy = zoomBuddy,
                        noMessage = !(exists ?: false),
                    )
                    pendingAction = action
                    actionEvents.postValue(Resource(action))
                }
            }
        }
    }

    /**
     * Consumes pendingAction once. It returns true when a message lookup has started, whose result
     * arrives later on infoLiveData or errorLiveData, and false when there is no pending action or
     * it has no message ID.
     */
    fun resolvePendingAction(): Boolean {
        val action = pendingAction
        if (action != null) {
            pendingAction = null
            pendingSessionId = null

            if (action.messageId == null) {
                return false
            }

            // Non-null means a lookup is waiting; each success path clears it before posting. A
            // later call that stops at the message-ID check leaves it null, which silences
            // callbacks still outstanding.
            pendingSessionId = action.sessionId

            chatInfoRepository.queryMessageInfo(
                action.sessionId,
                action.messageId,
                action.serverTime,
            ) { deepLinkInfo, callbackResult ->
                if (callbackResult != CallbackResult.ERROR && deepLinkInfo != null) {
                    // A message ID that differs from its thread ID marks a reply, so the thread is
                    // queried before posting. The posted info is still the original message's
                    // deepLinkInfo, not threadInfo.
                    if (deepLinkInfo.messageId != deepLinkInfo.threadId) {
                        // The linked message belongs to a thread: load the thread first.
                        chatInfoRepository.queryMessageInfo(
                            action.sessionId,
                            deepLinkInfo.threadId,
                            action.serverTime,
                        ) { threadInfo, threadResult ->
                            if (threadResult != CallbackResult.ERROR && threadInfo != null) {
                                if (pendingSessionId != null) {
                                    pendingSessionId = null
                                    infoEvents.postValue(Resource(deepLinkInfo))
                                }
                            } else {
                                errorEvents.postValue(Resource(ErrorType.InvalidLink))
                            }
                        }
                    } else if (pendingSessionId != null) {
                        pendingSessionId = null
                        infoEvents.postValue(Resource(deepLinkInfo))
                    }
                } else {
                    errorEvents.postValue(Resource(ErrorType.InvalidLink))
                }
            }

            return true
        }
        return false
    }

    /**
     * When no listener is held, the repository is not called; the field is cleared either way.
     */
    fun removeChatListener() {
        chatProtListener?.let {
            deepLinkRepository.removeListener(it)
        }
        chatProtListener = null
    }

    fun resolveSessionLink(sessionId: String?) {
        if (sessionId == null) return
        // Only a successful join with a stored pendingJoinAction produces an OpenGroupMessage
        // pendingAction for resolvePendingAction. groupName and zoomBuddy are not carried over. On
        // error, pendingJoinAction is kept.
        chatInfoRepository.joinChannel(sessionId) { _, callbackResult ->
            val joinAction = pendingJoinAction
            if (callbackResult != CallbackResult.ERROR && joinAction != null) {
                pendingAction = Action(
                    actionType = ActionType.OpenGroupMessage,
                    sessionId = joinAction.sessionId,
                    messageId = joinAction.messageId,
                    serverTime = joinAction.serverTime,
                    noMessage = joinAction.noMessage,
                )
                pendingJoinAction = null
            }
        }
    }

    /**
     * Stored in the companion and posted by the next registerChatListener call on any instance.
     */
    fun setPendingLaunchAction(action: Action) {
        pendingLaunchAction = action
    }

    fun registerChatListener() {
        val listener =
            PTUI.SinkChatProtListener { type, linkParams, code ->
                this@DeepLinkViewModel.onChatProtEvent(type, linkParams, code)
            }
        chatProtListener = listener
        deepLinkRepository.addListener(listener)

        // A stored launch action is delivered once, then discarded.
        pendingLaunchAction?.let {
            actionEvents.postValue(Resource(it))
        }
        pendingLaunchAction = null
    }

    private fun onChatProtEvent(
        type: ChatProtEventType?,
        linkParams: ChatLinkParams?,
        errorCode: UrlLaunchErrorCode?,
    ) {
        // Every incoming event drops pending actions, including events later discarded by the
        // debounce.
        pendingAction = null
        pendingJoinAction = null

        // A null error code is reported before the debounce runs, so it does not update
        // lastEventTime.
        if (errorCode == null) {
            errorEvents.postValue(Resource(ErrorType.InvalidLink))
            return
        }

        // Unlike handleDeepLink, the time is stored before the check, so dropped events extend the
        // window. Events at 10, 12 and 14 s leave only the first accepted, since each gap of 2 is
        // <= 2.
        val duration = lastEventTime
        lastEventTime = System.currentTimeMillis() / 1000
        if (lastEventTime - duration <= eventDebounceSeconds) return

        when (type) {
            ChatProtEventType.PT_CHATPROTOCOL_SHOWLOGINUI -> {
                errorEvents.postValue(Resource(ErrorType.OtherAccount))
            }
            ChatProtEventType.PT_CHATPROTOCOL_URLLAUNCHFAILED -> {
                errorEvents.postValue(Resource(ErrorType.BrokenLink))
            }
            ChatProtEventType.PT_CHATPROTOCOL_SWITCHACCOUNTDLG -> {
                errorEvents.postValue(Resource(ErrorType.OtherAccount))
            }
            // Only this event type leads to processLink; the error code is checked only for null.
            ChatProtEventType.PT_CHATPROTOCOL_ACTIVATESESSION -> {
                processLink(linkParams)
            }
            else -> {
                errorEvents.postValue(Resource(ErrorType.Unknown))
            }
        }
    }
}
