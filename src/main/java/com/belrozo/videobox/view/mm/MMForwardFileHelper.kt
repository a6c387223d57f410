package com.belrozo.videobox.view.mm

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.belrozo.videobox.ptapp.PTApp

/** Forwards a chat file to the chosen chats through the messenger's file content manager. */
object MMForwardFileHelper {
    /**
     * @param fm, message, fragment, requestCode where a device would confirm the forward with a
     *        message; the forward is made at once here
     */
    @JvmStatic
    fun show(fm: FragmentManager, selectedItems: ArrayList<String>, shareFileId: String, sessionId: String,
             message: String?, fragment: Fragment, requestCode: Int) {
        // With no file content manager nothing is forwarded and nothing is reported.
        val mgr = PTApp.getInstance().zoomFileContentMgr ?: return
        // One share per chosen chat; an empty list shares nothing.
        for (item in selectedItems) {
            mgr.shareFile(shareFileId, item)
        }
    }
}
