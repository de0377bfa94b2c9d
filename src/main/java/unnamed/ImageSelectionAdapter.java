/*
 * Binds the video screen's slot strip. Each row decodes its path at a quarter of each side and
 * wires three controls: the image calls prepareImageEdit, the edit button calls openImageEditor,
 * and a press on the handle calls the drag listener. setImages keeps the caller's list object,
 * which ItemMoveCallback later swaps entries in.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;
import com.syririx.videostatusmaker.onebitmaker.activity.VideoCreatingActivity;

import java.util.ArrayList;

/**
 * The video screen's strip of slots: a tap on the image replaces it, the edit control opens the
 * editor, the handle drags it. The list is the activity's own, so a drag reorders its slots.
 */
public class ImageSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public VideoCreatingActivity activity;
    /**
     * Called with the row's holder as soon as the handle is pressed.
     */
    public OnStartDragListener dragListener;
    public ArrayList<String> images = new ArrayList<>();

    public ImageSelectionAdapter(VideoCreatingActivity activity, OnStartDragListener dragListener) {
        this.activity = activity;
        this.dragListener = dragListener;
    }

    /**
     * Stores a reference, not a copy, and redraws every row. Later changes the caller makes to the
     * list show only after another notify.
     */
    public void setImages(ArrayList<String> images) {
        this.images = images;
        // Rebinds all rows at once, with no move or insert animations.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_slot, parent, false)) {
        };
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ImageView image = holder.itemView.findViewById(R.id.iv_image);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Uses the same quarter-per-side decode as the picker grids, which keeps thumbnails small.
        options.inSampleSize = 4;
        image.setImageBitmap(BitmapFactory.decodeFile(images.get(position), options));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Positions are read at click time, so a slot dragged to a new index reports where
                // it is now, not where it was first bound.
                activity.prepareImageEdit(holder.getAdapterPosition());
            }
        });
        holder.itemView.findViewById(R.id.bt_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.openImageEditor(holder.getAdapterPosition());
            }
        });
        holder.itemView.findViewById(R.id.tv_handle).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only the first touch of a gesture starts the drag. MOVE and UP events pass
                // through untouched.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    dragListener.startDrag(holder);
                }
                // Returning false leaves the event unconsumed, so the handle's own touch handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
