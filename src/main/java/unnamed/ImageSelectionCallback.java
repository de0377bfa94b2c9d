package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** The picker's strip callback. */
public interface ImageSelectionCallback {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
