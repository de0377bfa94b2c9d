/*
 * Fills a grid of fixed-height image cells from a list of thumbnail paths, drawing files found on
 * the device and a placeholder otherwise. A tap looks up the title at the same index in
 * MainActivity.currentTitles and strips its extension. It stores that name and the index in the
 * static fields that VideoPlayerAct, FileUtils and AppPaths hold, then starts VideoPlayerAct for a
 * result with request code 888. setItems swaps in a new list and redraws every cell.
 */
package unnamed;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;
import com.syririx.videostatusmaker.onebitmaker.Editor.VideoPlayerAct;
import com.syririx.videostatusmaker.onebitmaker.activity.MainActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * One thumbnail cell per template of the current category. A tap opens the template's preview.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public MainActivity activity;
    public ArrayList<String> items;

    public CategoryAdapter(MainActivity activity, ArrayList<String> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(activity);
        // Converts 160 dp to pixels, so a density of 2.0 gives a 320 px tall cell; the cast drops
        // any fraction.
        int height = (int) (160 * activity.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ImageView imageView = (ImageView) holder.itemView;
        // The same string is used both as the file path to decode and as the cell's content
        // description.
        String thumbnail = items.get(position);
        // Only a thumbnail on this device is drawn; a remote one keeps the placeholder.
        if (new File(thumbnail).isFile()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(thumbnail));
        } else {
            imageView.setImageResource(R.drawable.thumbnail_placeholder);
        }
        imageView.setContentDescription(thumbnail);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read with getAdapterPosition when the cell is tapped rather than
                // when it was bound, so the template that opens matches the cell's present place
                // in the list.
                openTemplate(holder.getAdapterPosition());
            }
        });
    }

    // Index i of currentItems, currentIcons and currentTitles is one template.
    public void openTemplate(int position) {
        AppPaths.currentIndex = position;
        // getName drops any folders, so "/a/b/Birthday.mp4" becomes "Birthday.mp4".
        String name = new File(MainActivity.currentTitles.get(position)).getName();
        // A dot at index 0 is not treated as an extension. "Birthday.mp4" becomes "Birthday",
        // while ".hidden" and "NoExt" stay whole.
        if (name.lastIndexOf('.') > 0) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        // The player, the template name and the temp folder all receive the same base name.
        VideoPlayerAct.videoFileName = name;
        FileUtils.templateName = name;
        FileUtils.tempFolder = name;
        // Request code 888 lets MainActivity tell this result apart from others in
        // onActivityResult.
        activity.startActivityForResult(new Intent(activity, VideoPlayerAct.class), 888);
    }
}
