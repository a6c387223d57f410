/*
 * Lists three search filters in a plain ListView and returns the picked one to the hosting
 * activity. The item's action number is the file type: 0 for all, 1 for files, 2 for images. A
 * pick builds MMSearchFilterParams with that type and a button label, sets it as the activity's OK
 * result and finishes the fragment.
 */
package us.zoom.proguard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.view.mm.MMSearchFilterParams
import us.zoom.androidlib.app.ZMDialogFragment
import us.zoom.androidlib.widget.ZMMenuAdapter
import us.zoom.androidlib.widget.ZMSimpleMenuItem
import us.zoom.videomeetings.R

/**
 * The filters of a chat content search: all, files or images. The pick returns the filter
 * (filters_serializable) with the filter button's text.
 */
class SearchFilterFragment : ZMDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = ZMMenuAdapter<ZMSimpleMenuItem>(requireContext(), false)
        adapter.addAll(listOf(
            ZMSimpleMenuItem(getString(R.string.zm_lbl_search_filter_all), 0),
            ZMSimpleMenuItem(getString(R.string.zm_lbl_search_filter_files), 1),
            ZMSimpleMenuItem(getString(R.string.zm_lbl_search_filter_images), 2),
        ))
        val listView = ListView(requireContext())
        listView.adapter = adapter
        // Example: tapping Files gives fileType 1, so the label comes from the counted string with
        // count 1, whereas All (0) gives the plain filters label.
        listView.setOnItemClickListener { _, _, position, _ ->
            val fileType = adapter.getItem(position).action
            val text = if (fileType == 0) getString(R.string.zm_lbl_filters) else getString(R.string.zm_lbl_filters_count, 1)
            val data = Intent()
            data.putExtra("filters_serializable", MMSearchFilterParams(fileType, text))
            // The result is set before finishing so it is delivered when the activity closes; with
            // no activity attached, nothing is set but the fragment still finishes.
            activity?.setResult(Activity.RESULT_OK, data)
            finishFragment(true)
        }
        return listView
    }

    companion object {
        /** @param searchType, sessionId, params, fromFragment the search being filtered; the pick starts afresh here */
        @JvmStatic
        fun show(fragment: Fragment, requestCode: Int, searchType: Int, sessionId: String,
                 params: MMSearchFilterParams?, fromFragment: String) {
            // Opens this fragment in a SimpleActivity under the caller's request code with an
            // empty argument bundle; the pick comes back as the caller's activity result for that
            // code.
            SimpleActivity.show(fragment, SearchFilterFragment::class.java.name, Bundle(), requestCode, false, 1)
        }
    }
}
