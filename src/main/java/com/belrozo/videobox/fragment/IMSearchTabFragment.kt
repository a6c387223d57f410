/*
 * Builds its screen in code as a text field above a list. Each edit fetches the session's files
 * again and keeps those whose names contain the trimmed text, ignoring case. A tap opens the file
 * at the tapped position in the file viewer. show starts the fragment through SimpleActivity with
 * the session id as its only argument.
 */
package com.belrozo.videobox.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.ptapp.PTApp
import com.belrozo.videobox.ptapp.mm.ZoomFile
import com.belrozo.videobox.view.mm.MMContentFileViewerFragment
import us.zoom.androidlib.app.ZMDialogFragment
import us.zoom.videomeetings.R

/**
 * The chat search screen, opened on a session: the session's files whose names hold the text
 * typed; a tap opens the file.
 */
class IMSearchTabFragment : ZMDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing session id becomes the empty string rather than null.
        val sessionId = requireArguments().getString(ARG_SESSION_ID) ?: ""
        val names = ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1)
        // The two listeners share this captured local, so the click handler always sees the list
        // from the latest edit.
        var found = emptyList<ZoomFile>()
        val searchText = EditText(requireContext())
        searchText.setHint(R.string.zm_lbl_search)
        searchText.doAfterTextChanged { text ->
            val files = PTApp.getInstance().zoomFileContentMgr?.getSessionFiles(sessionId, 0, Int.MAX_VALUE).orEmpty()
            // Blank text clears the results instead of matching every file. For example, typing "
            // Rep " matches report.pdf, because the text is trimmed and case is ignored.
            found = if (text.isNullOrBlank()) emptyList() else files.filter { it.fileName.contains(text.trim(), true) }
            // found and the adapter are refilled in the same callback and in the same order, so a
            // list position indexes the file whose name was tapped.
            names.clear()
            names.addAll(found.map { it.fileName })
        }
        val results = ListView(requireContext())
        results.adapter = names
        results.setOnItemClickListener { _, _, position, _ ->
            MMContentFileViewerFragment.show(this, sessionId, "", "", 0L, found[position].webFileID, 0)
        }
        val view = LinearLayout(requireContext())
        view.orientation = LinearLayout.VERTICAL
        view.addView(searchText)
        view.addView(results)
        return view
    }

    companion object {
        private const val ARG_SESSION_ID = "sessionId"

        @JvmStatic
        fun show(fragment: Fragment, requestCode: Int, sessionId: String) {
            val args = Bundle()
            args.putString(ARG_SESSION_ID, sessionId)
            SimpleActivity.show(fragment, IMSearchTabFragment::class.java.name, args, requestCode, false, 1)
        }
    }
}
