/*
 * Shows the crops chosen so far in a strip. updateImages adopts the caller's list as it is and
 * redraws all rows, and each row decodes its file at a quarter of each side. The remove button
 * sends the row's current position to SelectImageActivity.removeImage, casting the context at tap
 * time. The adapter therefore only works when it is created with that activity.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;
import com.syririx.videostatusmaker.onebitmaker.activity.SelectImageActivity;

import java.util.ArrayList;

/** The picker's strip of crops made so far; the remove control drops one. */
public class SelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ImageSelectionCallback callback;
    public ArrayList<String> images = new ArrayList<>();

    public SelectionAdapter(Context context, ImageSelectionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Stores the reference, so the strip shows later edits to the caller's list only after another
     * notify.
     */
    public void updateImages(ArrayList<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_image, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of each side, one sixteenth of the pixels, enough for a small strip
        // cell.
        options.inSampleSize = 4;
        ((ImageView) holder.itemView.findViewById(R.id.iv_image)).setImageBitmap(BitmapFactory.decodeFile(images.get(position), options));
        // The position is read at click time, so after earlier removals the index still matches
        // the list.
        holder.itemView.findViewById(R.id.bt_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SelectImageActivity) context).removeImage(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
