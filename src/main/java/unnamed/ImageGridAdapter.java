/*
 * Shows one album's images in the picker as a grid. Each cell decodes its file at reduced size,
 * and a tap hands the cell's current adapter position to SelectImageActivity.selectImage. The
 * adapter only reads images and never adds to it.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;
import com.syririx.videostatusmaker.onebitmaker.activity.SelectImageActivity;

import java.util.ArrayList;

/** The picker's grid of the chosen album's images; a tap picks one. */
public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public SelectImageActivity activity;
    /**
     * Starts empty, so the grid stays blank until this field is filled or replaced from outside.
     */
    public ArrayList<MediaItem> images = new ArrayList<>();

    public ImageGridAdapter(SelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_image, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 divides width and height by 4, which keeps one sixteenth of the
        // pixels. A 4000x3000 photo decodes at about 1000x750, enough for a grid cell.
        options.inSampleSize = 4;
        ImageView image = holder.itemView.findViewById(R.id.iv_image);
        image.setImageBitmap(BitmapFactory.decodeFile(images.get(position).path, options));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time instead of using the bound position, so the
                // index follows any later moves. RecyclerView gives NO_POSITION (-1) while a
                // layout is pending.
                activity.selectImage(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
