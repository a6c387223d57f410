/*
 * Shows a chat file's name in a bare TextView, looking the file up by the web id passed in the
 * arguments. The companion's show puts the session and web ids into a Bundle and opens this
 * fragment through SimpleActivity with the request code. onCreateView reads only the web id back.
 */
package com.belrozo.videobox.view.mm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.ptapp.PTApp
import us.zoom.androidlib.app.ZMDialogFragment

/** Shows a chat file: its name, as the messenger's file content manager has it. */
class MMContentFileViewerFragment : ZMDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = TextView(requireContext())
        val webId = requireArguments().getString(ARG_FILE_WEB_ID)
        // If the web id is missing, there is no file content manager or no file matches, file is
        // null and the text is set to null, so the view shows nothing.
        val file = webId?.let { PTApp.getInstance().zoomFileContentMgr?.getFileWithWebFileID(it) }
        view.text = file?.fileName
        return view
    }

    companion object {
        private const val ARG_SESSION_ID = "sessionId"
        private const val ARG_FILE_WEB_ID = "zoomFileWebId"

        /** @param messageId, messageXmppId, messageTime the message the file came with; not used here */
        @JvmStatic
        fun show(fragment: Fragment, sessionId: String, messageId: String, messageXmppId: String, messageTime: Long,
                 fileWebId: String, requestCode: Int) {
            val args = Bundle()
            args.putString(ARG_SESSION_ID, sessionId)
            args.putString(ARG_FILE_WEB_ID, fileWebId)
            SimpleActivity.show(fragment, MMContentFileViewerFragment::class.java.name, args, requestCode, false, 1)
        }
    }
}
