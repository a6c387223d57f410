package com.belrozo.videobox.fragment.tablet.chats

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.belrozo.videobox.model.ZmFolder
import com.belrozo.videobox.view.mm.MMSessionFilesFragment

/** Shows a chat's files on a tablet: the files screen as a dialog over the chat. */
object TabletSessionFilesHelper {
    /** @param requestCode the request the phone screen would answer; a dialog returns nothing */
    @JvmStatic
    fun show(fm: FragmentManager, sessionId: String, fileMode: Int, folder: ZmFolder?, requestCode: Int) {
        val fragment = MMSessionFilesFragment()
        fragment.arguments = Bundle().apply {
            putString(MMSessionFilesFragment.SESSION_ID, sessionId)
            putInt(MMSessionFilesFragment.FILE_MODE, fileMode)
            // With no folder, the key is left out entirely.
            folder?.let { putSerializable(MMSessionFilesFragment.FILE_STORAGE_INFO, it) }
        }
        // The tag is always the class name. requestCode is not used.
        fragment.show(fm, MMSessionFilesFragment::class.java.name)
    }
}
