/*
 * Lets ItemTouchHelper reorder the slot strip by horizontal drags. Each step over a neighbour
 * swaps two entries in the adapter's list and tells the adapter, so a long drag becomes a chain of
 * swaps. Swiping is off.
 */
package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

/** Drags of the video screen's horizontal slot strip: a move swaps the slots in the list. */
public class ItemMoveCallback extends ItemTouchHelper.Callback {
    public ImageSelectionAdapter adapter;

    public ItemMoveCallback(ImageSelectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Dragging is allowed only left and right, to suit the horizontal strip. The swipe flags
        // are 0, so onSwiped is never reached.
        return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        // The list changes before notifyItemMoved, so rows rebound afterwards already read the new
        // order. For [A, B, C], dropping A onto B's place gives [B, A, C].
        Collections.swap(adapter.images, from.getAdapterPosition(), to.getAdapterPosition());
        adapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking the
        // dragged view from its new position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
