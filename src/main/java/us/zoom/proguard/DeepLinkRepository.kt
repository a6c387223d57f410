package us.zoom.proguard

import com.belrozo.videobox.ptapp.PTApp
import com.belrozo.videobox.ptapp.PTUI

/** Launches chat links in the chat engine and registers for the chat protocol events they lead to. */
class DeepLinkRepository {
    fun launchLink(link: String) {
        // The link is passed on as it is; nothing here parses it.
        PTApp.getInstance().launchChatLink(link)
    }

    fun addListener(listener: PTUI.SinkChatProtListener) {
        // Each listener added here stays until removeListener is called with it.
        PTUI.getInstance().addChatProtListener(listener)
    }

    fun removeListener(listener: PTUI.SinkChatProtListener) {
        PTUI.getInstance().removeChatProtListener(listener)
    }
}
