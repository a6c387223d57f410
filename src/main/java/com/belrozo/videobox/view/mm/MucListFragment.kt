/*
 * Builds the group list once, in onCreateView, by walking the messenger's groups by index. Each
 * group becomes a MucItem with its name, last-message body, that message's time and the group id.
 * A picked row's id is read back from its tag, set as an OK result on the host activity, and the
 * fragment closes. show opens it through SimpleActivity with an empty argument Bundle.
 */
package com.belrozo.videobox.view.mm

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.ptapp.PTApp
import us.zoom.androidlib.app.ZMDialogFragment
import us.zoom.proguard.MucItem

/**
 * The messenger's group chats, each with its name (or its members when it has none), its last
 * message and that message's time. Picking one returns its id (RESULT_GROUP_ID) to the caller.
 */
class MucListFragment : ZMDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val messenger = PTApp.getInstance().zoomMessenger
        val adapter = MucListAdapter { row ->
            activity?.setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_GROUP_ID, row.tag as String))
            finishFragment(true)
        }
        // With no messenger the count falls back to 0, so the range is empty and getGroupAt is
        // never called.
        adapter.mucItems = (0 until (messenger?.groupCount ?: 0)).map { messenger.getGroupAt(it) }.map { group ->
            val last = messenger.getSessionById(group.groupID)?.lastMessage
            val members = group.memberNames
            // A member list is passed only when the group name is null or empty, and then the name
            // shown is the empty string. For example, an unnamed group of three members carries
            // all three names with a count of 3.
            MucItem(group.groupName ?: "",
                if (group.groupName.isNullOrEmpty()) MucItem.MucNameList(members, members.size, 0) else null,
                last?.body, null,
                last?.let { DateUtils.formatDateTime(context, it.serverSideTime, DateUtils.FORMAT_SHOW_TIME) },
                group.groupID)
        }
        val list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        return list
    }

    companion object {
        const val RESULT_GROUP_ID = "groupId"

        @JvmStatic
        fun show(fragment: Fragment, requestCode: Int) {
            SimpleActivity.show(fragment, MucListFragment::class.java.name, Bundle(), requestCode, false, 1)
        }
    }
}
