/*
 * A dialog fragment showing a menu. The Builder collects a title view, a ZMMenuAdapter and a click
 * listener and copies them into the fields of a new instance. onCreateDialog stacks the title
 * above a ListView backed by the adapter. Tapping an entry reports its view and position to
 * onContextMenuClick, the only listener method called here, and then dismisses the dialog.
 */
package com.belrozo.videobox.view.mm.message

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import androidx.fragment.app.FragmentManager
import us.zoom.androidlib.app.ZMDialogFragment
import us.zoom.androidlib.widget.ZMMenuAdapter

/** A menu in a dialog: a title view over the entries of a menu adapter; a tap reports the entry and closes it. */
class ContextMenuDialog : ZMDialogFragment() {
    private var titleView: View? = null
    private var menuAdapter: ZMMenuAdapter<*>? = null
    /**
     * These fields are filled only by Builder.build and are not stored in the fragment's
     * arguments. An instance made any other way has a null adapter and shows the empty dialog.
     */
    private var listener: OnContextMenuClickListener? = null

    interface OnContextMenuClickListener {
        fun onContextMenuClick(view: View, i: Int)
        fun onItemAction(view: View, i: Int, label: CharSequence?, icon: Any?)
        fun onItemSelected(i: Int)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without an adapter there is nothing to list, so the fallback dialog is returned instead.
        val adapter = menuAdapter ?: return createEmptyDialog()
        val context = requireContext()
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        titleView?.let { content.addView(it) }
        val listView = ListView(context)
        listView.adapter = adapter
        listView.setOnItemClickListener { _, view, position, _ ->
            listener?.onContextMenuClick(view, position)
            // Dismissing after the callback lets the listener act before the dialog goes away.
            dismiss()
        }
        content.addView(listView)
        val dialog = Dialog(context)
        dialog.setContentView(content)
        return dialog
    }

    fun show(fragmentManager: FragmentManager?) {
        // A null manager makes this a no-op; otherwise the class name serves as the fragment tag.
        fragmentManager ?: return
        show(fragmentManager, ContextMenuDialog::class.java.name)
    }

    class Builder(private val context: Context) {
        private var titleView: View? = null
        private var adapter: ZMMenuAdapter<*>? = null
        private var listener: OnContextMenuClickListener? = null

        fun setTitleView(view: View?): Builder {
            titleView = view
            return this
        }

        fun setMenuAdapter(adapter: ZMMenuAdapter<*>, listener: OnContextMenuClickListener?): Builder {
            this.adapter = adapter
            this.listener = listener
            return this
        }

        fun build(): ContextMenuDialog {
            val dialog = ContextMenuDialog()
            dialog.titleView = titleView
            dialog.menuAdapter = adapter
            dialog.listener = listener
            return dialog
        }
    }

    companion object {
        @JvmStatic
        fun builder(context: Context) = Builder(context)
    }
}
