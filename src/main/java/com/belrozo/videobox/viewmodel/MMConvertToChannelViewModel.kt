package com.belrozo.videobox.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belrozo.videobox.ptapp.PTApp
import com.belrozo.videobox.ptapp.ZoomMessengerUI
import com.belrozo.videobox.repository.other.RepositoryResult
import us.zoom.proguard.ConsumableEvent
import us.zoom.videomeetings.R

/**
 * Turns a group chat into a channel: its name is offered as the channel's topic, and the messenger
 * converts it. The result is LOADING, then, once the messenger answers, SUCCESS, or ERROR whose
 * message is the messenger's code, or the same-name error's string id when another group already
 * has the name.
 */
class MMConvertToChannelViewModel : ViewModel() {
    private var groupJid: String? = null

    private val warningArg = MutableLiveData<String?>()
    val warningMessageArg: LiveData<String?> = warningArg

    private val topic = MutableLiveData<String?>()
    val chatTopic: LiveData<String?> = topic

    private val result = MutableLiveData<ConsumableEvent>()
    val convertResult: LiveData<ConsumableEvent> = result

    /**
     * Only answers for the group set here are taken. Code 0 becomes SUCCESS carrying the group id,
     * and any other code becomes ERROR with the code as text.
     */
    private val messengerListener = ZoomMessengerUI.IZoomMessengerUIListener { groupId, code ->
        if (groupId == groupJid) {
            result.value = ConsumableEvent(
                if (code == 0) RepositoryResult.success(groupId) else RepositoryResult.error(code.toString()))
        }
    }

    init {
        // This registers with a shared messenger instance, so it must be matched by the removal in
        // onCleared.
        ZoomMessengerUI.getInstance().addListener(messengerListener)
    }

    override fun onCleared() {
        // Without this, the shared messenger would keep calling a cleared view model.
        ZoomMessengerUI.getInstance().removeListener(messengerListener)
    }

    fun setGroupJid(groupJid: String) {
        this.groupJid = groupJid
        // The jid is kept even when there is no messenger or no such group. The warning and topic
        // then stay unset.
        val group = PTApp.getInstance().zoomMessenger?.getGroupById(groupJid) ?: return
        warningArg.value = group.groupName
        topic.value = group.groupName
    }

    fun convertToChannel(newName: String) {
        val groupJid = groupJid ?: return
        // LOADING is posted before any check, so a missing messenger shows LOADING and then ERROR.
        result.value = ConsumableEvent(RepositoryResult.loading<String>())
        val messenger = PTApp.getInstance().zoomMessenger
        if (messenger == null) {
            result.value = ConsumableEvent(RepositoryResult.error<String>(null))
            return
        }
        // This group itself is skipped, so keeping its current name passes. The names are compared
        // exactly, case included.
        val sameName = (0 until messenger.groupCount).map { messenger.getGroupAt(it) }
            .any { it.groupID != groupJid && it.groupName == newName }
        if (sameName) {
            result.value = ConsumableEvent(
                RepositoryResult.error<String>(R.string.zm_mm_create_same_group_name_error_59554.toString()))
            return
        }
        val code = messenger.convertGroupToChannel(groupJid, newName)
        // Code 0 posts nothing here: SUCCESS only arrives through the listener.
        if (code != 0) {
            result.value = ConsumableEvent(RepositoryResult.error<String>(code.toString()))
        }
    }
}
