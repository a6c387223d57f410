package com.belrozo.videobox.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.ptapp.PTApp
import com.belrozo.videobox.view.mm.MMSessionFilesFragment
import us.zoom.androidlib.app.ZMDialogFragment
import us.zoom.androidlib.widget.ZMMenuAdapter
import us.zoom.androidlib.widget.ZMSimpleMenuItem

/**
 * Picks the chat to share a file to: the messenger's other chats, each by its group name or id.
 * The pick returns the file's id (shareFileId) and the chosen chat (selectedItem).
 */
open class ShareFileSelectFragment : ZMDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val fromSessionId = args.getString(MMSessionFilesFragment.SESSION_ID)
        val messenger = PTApp.getInstance().zoomMessenger
        // With no messenger the count is 0, so the range is empty and getSessionAt is never
        // called. The chat the file comes from is left out.
        val sessionIds = (0 until (messenger?.sessionCount ?: 0)).map { messenger.getSessionAt(it).sessionId }
            .filter { it != fromSessionId }
        val adapter = ZMMenuAdapter<ZMSimpleMenuItem>(requireContext(), false)
        // Rows are added in sessionIds order, so a click position indexes sessionIds. A chat with
        // no group name shows its id.
        adapter.addAll(sessionIds.map { ZMSimpleMenuItem(messenger.getGroupById(it)?.groupName ?: it, 0) })
        val listView = ListView(requireContext())
        listView.adapter = adapter
        // The file id is handed back exactly as it came in the arguments.
        listView.setOnItemClickListener { _, _, position, _ ->
            val data = Intent()
            data.putExtra(MMSessionFilesFragment.SHARE_FILE_ID, args.getString(MMSessionFilesFragment.SHARE_FILE_ID))
            data.putExtra("selectedItem", sessionIds[position])
            onSelected(data)
        }
        return listView
    }

    /**
     * Subclasses override this to deliver the pick some other way. By default it sets RESULT_OK
     * and closes.
     */
    protected open fun onSelected(data: Intent) {
        activity?.setResult(Activity.RESULT_OK, data)
        finishFragment(true)
    }

    companion object {
        /**
         * The flags (external, as a tip, session tip, the file's kind, integration file) tell a
         * device how to present the list; not used here.
         */
        @JvmStatic
        fun show(fragment: Fragment, args: Bundle, isExternal: Boolean, isTip: Boolean, sessionOsTip: Boolean,
                 fileKind: Int, isIntegrationType: Boolean, requestCode: Int) {
            SimpleActivity.show(fragment, ShareFileSelectFragment::class.java.name, args, requestCode, false, 1)
        }
    }
}
