/*
 * Shows a list of MucItem rows in a RecyclerView, each with a name, a last message and a time.
 * Assigning mucItems rebinds every row. Each row's layout carries its item's itemTag and forwards
 * clicks to the single listener passed to the adapter, which can read the tag to tell rows apart.
 */
package com.belrozo.videobox.view.mm

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrozo.videobox.view.EmojiTextView
import kotlin.math.ceil
import us.zoom.androidlib.widget.ZMEllipsisTextView
import us.zoom.proguard.MucItem
import us.zoom.videomeetings.R

class MucListAdapter(val listener: View.OnClickListener) :
    RecyclerView.Adapter<MucListAdapter.MucViewHolder>() {
    var mucItems: List<MucItem> = ArrayList()
        set(value) {
            // notifyDataSetChanged redraws all rows, with no diffing of the old and new lists.
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return mucItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MucViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.existing_muc_item, parent, false)
        return MucViewHolder(view)
    }

    override fun onBindViewHolder(holder: MucViewHolder, position: Int) {
        val mucItem = mucItems[position]
        holder.bind(mucItem)
    }

    inner class MucViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mucNameView: ZMEllipsisTextView = view.findViewById(R.id.mucName)
        var mucLayout: View = view.findViewById(R.id.mucLayout)
        val messageView: EmojiTextView = view.findViewById(R.id.txtMessage)
        val timeView: TextView = view.findViewById(R.id.txtTime)
        fun bind(mucItem: MucItem) {
            // An empty name falls back to the member-list topic; if that list is also null the
            // view is cleared.
            if (mucItem.mucName.length == 0) {
                val mucNameList = mucItem.mucNameList
                if (mucNameList != null) {
                    // The count passed is membersCount plus countOther, so 3 listed members and 2
                    // others give 5.
                    mucNameView.setChatTopicEllipsisText(
                        mucNameList.membersList,
                        mucNameList.membersCount + mucNameList.countOther,
                        true, null
                    )
                } else {
                    mucNameView.text = ""
                }
            } else {
                mucNameView.text = mucItem.mucName
            }
            // Rows are recycled, so the tag and listener are set on every bind to match the
            // current item.
            mucLayout.tag = mucItem.itemTag
            mucLayout.setOnClickListener(listener)
            setEllipsizedText(messageView, mucItem.message, mucItem.messageSuffix)
            timeView.text = mucItem.time
        }

        // Shortens the content so that the tail stays fully visible after it.
        private fun setEllipsizedText(
            textView: TextView,
            content: CharSequence?,
            tail: CharSequence?
        ) {
            textView.ellipsize = TextUtils.TruncateAt.END
            if (!TextUtils.isEmpty(tail)) {
                val paint = textView.paint
                // The tail width is rounded up to whole pixels so the space left for the content
                // is never overestimated.
                val w = ceil(paint.measureText(tail.toString()).toDouble()).toInt()
                // For example, a 300 px view with 10 px padding on each side and a 40 px tail
                // leaves 240 px for the content. Before layout the width is 0, which makes this
                // value negative.
                val available = textView.width - textView.paddingLeft - textView.paddingRight - w
                if (available <= 0) {
                    // With no room left, the whole content plus tail is set, and the view
                    // ellipsizes in the middle instead.
                    textView.text = TextUtils.concat(content ?: "", tail)
                    textView.ellipsize = TextUtils.TruncateAt.MIDDLE
                } else {
                    textView.text = TextUtils.concat(
                        TextUtils.ellipsize(
                            content ?: "",
                            paint,
                            available.toFloat(),
                            TextUtils.TruncateAt.END
                        ), tail
                    )
                }
            } else {
                // Without a tail the content is shown as is, and the END ellipsize set above
                // applies.
                textView.text = content ?: ""
            }
        }
    }
}
