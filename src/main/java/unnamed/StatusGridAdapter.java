/*
 * Builds one thumbnail cell per path and opens a viewer on tap. Video cells map position straight
 * to paths and send the file path itself. Image cells read the list back to front and send only
 * the position, so the details screen looks the image up in its own list.
 */
package unnamed;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;
import com.syririx.videostatusmaker.onebitmaker.StatusSaver.Activity.Activity_Details;
import com.syririx.videostatusmaker.onebitmaker.StatusSaver.Activity.Activity_VideoView;

import java.util.ArrayList;

/**
 * Grid cells of ImageStatusFragment and VideoStatusFragment. isFrom is the "Is_From" extra:
 * "recent" or "true" (saved). Image cells run newest first, as Activity_Details' pager does, so
 * cell p opens page p (the "Id" extra) on the same image.
 */
public class StatusGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared, not copied, so changes made by the list's owner show on the next bind.
     */
    public ArrayList<String> paths;
    public boolean isVideo;
    public String isFrom;

    public StatusGridAdapter(ArrayList<String> paths, boolean isVideo, String isFrom) {
        this.paths = paths;
        this.isVideo = isVideo;
        this.isFrom = isFrom;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_status, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Casts the item layout's root view, so item_status must have an ImageView as its root or
        // binding throws.
        ImageView cell = (ImageView) holder.itemView;
        if (isVideo) {
            // Declared final so the click listener can capture it.
            final String path = paths.get(position);
            // MINI_KIND asks for a small frame. createVideoThumbnail returns null for a file it
            // cannot read, which leaves the cell empty.
            cell.setImageBitmap(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The file path itself is passed, so the viewer needs no list index.
                    v.getContext().startActivity(new Intent(v.getContext(), Activity_VideoView.class)
                            .putExtra("path", path).putExtra("Is_From", isFrom));
                }
            });
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            // Reads the list in reverse: with 5 paths, cell 0 shows paths[4] and cell 4 shows
            // paths[0], so the last entry comes first.
            cell.setImageBitmap(BitmapFactory.decodeFile(paths.get(paths.size() - position - 1), options));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the cell position goes out. The details pager reverses it the same way,
                    // so the position is passed unchanged and not converted to a list index.
                    v.getContext().startActivity(new Intent(v.getContext(), Activity_Details.class)
                            .putExtra("Id", position).putExtra("Is_From", isFrom));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Both branches show one cell for every path, so the count is the list's size.
        return paths.size();
    }
}
