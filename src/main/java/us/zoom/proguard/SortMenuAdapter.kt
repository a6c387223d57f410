package us.zoom.proguard

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import us.zoom.androidlib.widget.ZMMenuAdapter

/** The sort options of a menu; the current one is marked selected and announced as such. */
class SortMenuAdapter<T : SortMenuItem>(context: Context) : ZMMenuAdapter<T>(context, true) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = super.getView(position, convertView, parent) as TextView
        val item = getItem(position)
        view.text = item.label
        view.isSelected = item.isSelected
        // The cast throws unless the base view is a TextView. Only the current option adds the
        // selected note after its label for the screen reader.
        view.contentDescription = if (item.isSelected) "${item.label}, ${item.selectedDescription}" else item.label
        return view
    }
}
