/*
 * Backs a colour grid with an int array of colours. Each position becomes one inflated swatch cell
 * filled with that colour. The item id is the position itself, so a click's position maps back to
 * the same index.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;
import com.syririx.videostatusmaker.onebitmaker.Editor.Activities.AddTextActivity;

/** A grid of colour swatches. */
public class ColorAdapter extends BaseAdapter {
    public AddTextActivity activity;
    public int[] colors;

    public ColorAdapter(AddTextActivity activity, int[] colors) {
        this.activity = activity;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call, and convertView is not reused.
        View view = LayoutInflater.from(activity).inflate(R.layout.cell_color, parent, false);
        view.setBackgroundColor(colors[position]);
        return view;
    }
}
