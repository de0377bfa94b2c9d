/*
 * Lists the photo editor's effects from a list of EffectItem, inflating a fresh cell at each
 * position with the item's thumbnail resource. Position 0 is labelled with the editor_original
 * string and later ones with their number, such as "1" or "2". The item id equals the position,
 * and EffectItemClickListener hands the position on to the effect code.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;
import com.syririx.videostatusmaker.onebitmaker.Editor.Activities.ImageEditingActivity;

import java.util.ArrayList;

/** The effect list: a thumbnail and a name per effect ("Original" first). */
public class EffectAdapter extends BaseAdapter {
    public ImageEditingActivity activity;
    public ArrayList<EffectItem> items;

    public EffectAdapter(ImageEditingActivity activity, ArrayList<EffectItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new cell.
        View view = LayoutInflater.from(activity).inflate(R.layout.cell_effect, parent, false);
        ((ImageView) view.findViewById(R.id.effect_thumb)).setImageResource(items.get(position).thumbId);
        ((TextView) view.findViewById(R.id.effect_name)).setText(position == 0 ? activity.getString(R.string.editor_original) : String.valueOf(position));
        return view;
    }
}
