/*
 * Shows one cell per saved video path, each with a thumbnail made from the video and with share
 * and delete buttons. The buttons do not act themselves. They pass the cell's current position to
 * the ItemActionListener given at construction, which carries out the share or delete.
 */
package unnamed;

import android.content.Context;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;

import java.util.ArrayList;

/** My album's grid of saved videos, each with share and delete. */
public class DownloadedVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Implemented by the owner of the list. Each callback receives the adapter position of the
     * tapped cell.
     */
    public interface ItemActionListener {
        void onShareClicked(int position);

        void onDeleteClicked(int position);
    }

    public Context context;
    public ItemActionListener listener;
    /**
     * The list is held by reference, not copied, so removals the owner makes show here once the
     * adapter is notified.
     */
    public ArrayList<String> videoPaths;

    public DownloadedVideoAdapter(Context context, ItemActionListener listener, ArrayList<String> videoPaths) {
        this.context = context;
        this.listener = listener;
        this.videoPaths = videoPaths;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_downloaded_video, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView.findViewById(R.id.iv_thumb)).setImageBitmap(
                ThumbnailUtils.createVideoThumbnail(videoPaths.get(position), MediaStore.Images.Thumbnails.MINI_KIND));
        // Listeners are set again on each bind and read getAdapterPosition at tap time. After a
        // deletion shifts the cells, the callback still receives the cell's present position.
        holder.itemView.findViewById(R.id.bt_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onShareClicked(holder.getAdapterPosition());
            }
        });
        holder.itemView.findViewById(R.id.bt_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDeleteClicked(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoPaths.size();
    }
}
