/*
 * Lists a chat's folders and files in a RecyclerView, each row a plain padded TextView showing the
 * item's name. setItems copies the list and redraws all rows. getItemViewType marks folders first,
 * then marks every other item as an image or a file cell by the mode, though every type gets the
 * same row view. Binding checks the item's runtime class and wires the matching click and
 * long-click callbacks of the listener.
 */
package com.belrozo.videobox.view.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.model.ZmFolder
import com.belrozo.videobox.view.mm.MMZoomFile

/**
 * The files and folders of a chat, one row each (a folder or file by name); in image mode each file
 * is a grid cell (view type 1). Taps and long taps go to the listener.
 */
class MMSessionFilesAdapter(
    private val searchText: String,
    private val isImageMode: Boolean,
    private val listener: OnItemClickListener,
) : RecyclerView.Adapter<MMSessionFilesAdapter.ItemViewHolder>() {

    interface OnItemClickListener {
        fun onFileClick(zoomFile: MMZoomFile)
        fun onFileLongClick(zoomFile: MMZoomFile): Boolean
        fun onFolderClick(folder: ZmFolder)
        fun onFolderLongClick(folder: ZmFolder): Boolean
    }

    /**
     * Items are meant to be ZmFolder or MMZoomFile objects. An item of any other class is counted
     * and given a view type but gets no text or listeners when bound.
     */
    private var items: List<Any> = ArrayList()

    fun setItems(items: List<Any>) {
        // Because of the copy, later changes to the caller's list don't show until setItems is
        // called again.
        this.items = ArrayList(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return when {
            items[position] is ZmFolder -> VIEW_TYPE_FOLDER
            isImageMode -> VIEW_TYPE_IMAGE
            else -> VIEW_TYPE_FILE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = TextView(parent.context)
        // Converts 16 dp to pixels, e.g. on a screen of density 2.0 this is 32 px of padding on
        // each side.
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        view.setPadding(padding, padding, padding, padding)
        view.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        when (val item = items[position]) {
            is ZmFolder -> {
                holder.textView.text = item.name
                holder.textView.setOnClickListener { listener.onFolderClick(item) }
                holder.textView.setOnLongClickListener { listener.onFolderLongClick(item) }
            }
            is MMZoomFile -> {
                holder.textView.text = item.fileName
                holder.textView.setOnClickListener { listener.onFileClick(item) }
                holder.textView.setOnLongClickListener { listener.onFileLongClick(item) }
            }
        }
    }

    class ItemViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    companion object {
        const val VIEW_TYPE_FOLDER = 0
        const val VIEW_TYPE_IMAGE = 1
        const val VIEW_TYPE_FILE = 2
    }
}
