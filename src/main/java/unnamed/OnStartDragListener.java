package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** Starts dragging a slot of the video screen's image strip. */
public interface OnStartDragListener {
    void startDrag(RecyclerView.ViewHolder viewHolder);
}
