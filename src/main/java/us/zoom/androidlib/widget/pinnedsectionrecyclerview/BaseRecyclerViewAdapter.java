package us.zoom.androidlib.widget.pinnedsectionrecyclerview;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list adapter whose item views report taps and long presses to one listener, by position.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Taps and long presses on the list's items. */
    public interface OnRecyclerViewListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    @Nullable
    protected OnRecyclerViewListener mListener;

    public void setOnRecyclerViewListener(@Nullable OnRecyclerViewListener listener) {
        mListener = listener;
    }

    /** The item at that position, or null when there is none. */
    @Nullable
    public abstract T getItem(int position);

    /** Hands taps and long presses on the holder's view to the listener. */
    protected void bindItemListener(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener is read at tap time, so a listener set later also serves views bound
                // earlier.
                if (mListener != null) {
                    // Read at tap time, so it follows moves since binding; it may be
                    // RecyclerView.NO_POSITION for a removed item.
                    mListener.onItemClick(v, holder.getBindingAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no listener this returns false, so the long press is not consumed.
                return mListener != null && mListener.onItemLongClick(v, holder.getBindingAdapterPosition());
            }
        });
    }
}
