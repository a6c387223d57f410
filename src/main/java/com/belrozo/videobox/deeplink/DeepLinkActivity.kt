/*
 * Opens a chat link and shows what it leads to. onCreate builds DeepLinkViewModel through a
 * factory, observes its action, error and info LiveData, and registers a chat listener that
 * onDestroy removes. On a fresh start the intent's link is handled. After recreation only a saved
 * error is shown again; a shown action was handed back to the view model as a pending launch
 * action. shownAction and shownError record what is on screen, and both onSaveInstanceState and
 * join() read them.
 */
package com.belrozo.videobox.deeplink

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.deeplink.DeepLinkViewModel.ActionType
import com.belrozo.videobox.deeplink.DeepLinkViewModel.ErrorType
import com.belrozo.videobox.ptapp.PTApp
import us.zoom.androidlib.app.ZMActivity
import us.zoom.proguard.ChatInfoRepository
import us.zoom.proguard.DeepLinkRepository
import us.zoom.videomeetings.R

/**
 * Where a chat link (videobox://chat?...) enters. It hands the link to [DeepLinkViewModel] and says
 * which chat, channel or message the link opens (this build holds no chat screen), offers to join
 * a channel I am not in, or says why the link can't be opened. A link given while it is open goes
 * the same way; a screen recreated afresh shows again what it was showing, an error too.
 */
class DeepLinkActivity : ZMActivity() {
    /**
     * The factory passes this repository to the view model, and join() reads it too. A view model
     * kept across recreation keeps the repository it was first created with, because the factory
     * runs only when none exists yet.
     */
    private val chatInfoRepository = ChatInfoRepository()
    private lateinit var viewModel: DeepLinkViewModel
    private lateinit var linkText: TextView
    private lateinit var joinButton: Button
    /**
     * Set by onAction, and cleared only by being replaced. join() reads it to know which session
     * to join.
     */
    private var shownAction: DeepLinkViewModel.Action? = null
    /**
     * Cleared by onAction. When it is set, onSaveInstanceState saves it in preference to the shown
     * action.
     */
    private var shownError: ErrorType? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zm_deeplink)
        linkText = findViewById(R.id.txtLink)
        joinButton = findViewById(R.id.btnJoin)
        joinButton.setOnClickListener { join() }
        // A factory is needed because the view model takes constructor arguments. create runs only
        // when this activity's store holds no DeepLinkViewModel.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                DeepLinkViewModel(DeepLinkRepository(), chatInfoRepository) as T
        })[DeepLinkViewModel::class.java]
        // Observed with the activity as owner, so values arrive only while it is started. Each
        // value's data is unwrapped before it is handled.
        viewModel.actionLiveData.observe(this) { onAction(it.data) }
        viewModel.errorLiveData.observe(this) { showError(it.data) }
        viewModel.infoLiveData.observe(this) {
            show(getString(R.string.zm_deeplink_message, it.data.messageId, nameOf(it.data.sessionId)))
        }
        viewModel.registerChatListener()
        // A null bundle means a fresh start, so the link is handled. On recreation the link is not
        // handled again, so it is not resolved twice.
        if (savedInstanceState == null) {
            viewModel.handleDeepLink(intent.dataString)
        } else {
            // The stored string was written from the enum's name, so valueOf maps it back to the
            // same ErrorType.
            savedInstanceState.getString(KEY_ERROR)?.let { showError(ErrorType.valueOf(it)) }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only the new intent's link is read here; getIntent() still returns the intent that
        // started the activity.
        viewModel.handleDeepLink(intent.dataString)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val error = shownError
        // An error takes priority. Otherwise the shown action, if any, goes to the view model
        // instead of the bundle.
        if (error != null) outState.putString(KEY_ERROR, error.name) else shownAction?.let { viewModel.setPendingLaunchAction(it) }
    }

    override fun onDestroy() {
        viewModel.removeChatListener()
        super.onDestroy()
    }

    private fun onAction(action: DeepLinkViewModel.Action) {
        shownAction = action
        shownError = null
        // The name falls back in order: the action's group name, then its buddy's screen name,
        // then nameOf(sessionId).
        val name = action.groupName ?: action.zoomBuddy?.screenName ?: nameOf(action.sessionId)
        // This is false when there is no messenger or no group for the id; a null sessionId is
        // looked up as an empty string.
        val isChannel = PTApp.getInstance().zoomMessenger?.getGroupById(action.sessionId ?: "")?.isRoom == true
        // Only OpenJoinPublicChannel passes canJoin true and so shows the join button; every other
        // type hides it.
        show(when (action.actionType) {
            ActionType.OpenJoinPublicChannel -> getString(R.string.zm_deeplink_join_channel, name)
            ActionType.OpenGroupChat -> getString(if (isChannel) R.string.zm_deeplink_channel else R.string.zm_deeplink_group_chat, name)
            ActionType.OpenMessage, ActionType.OpenGroupMessage -> getString(R.string.zm_deeplink_message, action.messageId, name)
            else -> getString(R.string.zm_deeplink_chat, name)
        }, action.actionType == ActionType.OpenJoinPublicChannel)
        // The chat is open: a linked message is looked up.
        viewModel.resolvePendingAction()
    }

    private fun join() {
        // A click with no action shown does nothing.
        val action = shownAction ?: return
        viewModel.resolveSessionLink(action.sessionId)
        // If the session still has to be added, the join text and button stay as they are and no
        // pending action is resolved.
        if (chatInfoRepository.needsToBeAdded(action.sessionId)) return
        show(getString(R.string.zm_deeplink_channel, action.groupName))
        viewModel.resolvePendingAction()
    }

    private fun showError(type: ErrorType) {
        shownError = type
        show(getString(errorText(type)))
    }

    private fun show(text: String, canJoin: Boolean = false) {
        linkText.text = text
        joinButton.visibility = if (canJoin) View.VISIBLE else View.GONE
    }

    /**
     * With no messenger the id comes back unchanged, and a null id gives null. Otherwise the group
     * name is used, then the buddy's screen name, then the id itself.
     */
    private fun nameOf(sessionId: String?): String? {
        val messenger = PTApp.getInstance().zoomMessenger ?: return sessionId
        val id = sessionId ?: return null
        return messenger.getGroupById(id)?.groupName ?: messenger.getBuddyWithJID(id)?.screenName ?: id
    }

    /**
     * Any ErrorType not listed here gets the invalid-link text.
     */
    private fun errorText(type: ErrorType): Int = when (type) {
        ErrorType.OtherAccount -> R.string.zm_deeplink_other_account
        ErrorType.NoChannel -> R.string.zm_deeplink_no_channel
        ErrorType.BrokenLink -> R.string.zm_deeplink_broken_link
        ErrorType.Unknown -> R.string.zm_alert_unknown_error
        else -> R.string.zm_deeplink_invalid_link
    }

    private companion object {
        const val KEY_ERROR = "deeplink_error"
    }
}
