/*
 * Backs a list of sticker cells from the list of drawable ids passed in. Each position maps to one
 * id, and getView inflates a cell showing that drawable. The adapter reads the given list on every
 * call and keeps no copy of it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;
import com.syririx.videostatusmaker.onebitmaker.Editor.Activities.ImageEditingActivity;

import java.util.ArrayList;

/** The sticker list: one picture per drawable id. */
public class StickerAdapter extends BaseAdapter {
    public ImageEditingActivity activity;
    public ArrayList<Integer> stickerIds;

    public StickerAdapter(ImageEditingActivity activity, ArrayList<Integer> stickerIds) {
        this.activity = activity;
        this.stickerIds = stickerIds;
    }

    @Override
    public int getCount() {
        return stickerIds.size();
    }

    @Override
    public Object getItem(int position) {
        return stickerIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so two cells showing the same drawable still get
        // distinct ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is never reused. The cast requires
        // cell_sticker's root view to be an ImageView.
        ImageView view = (ImageView) LayoutInflater.from(activity).inflate(R.layout.cell_sticker, parent, false);
        view.setImageResource(stickerIds.get(position));
        return view;
    }
}
