/*
 * Fills a font-sample list. Each cell is a newly inflated cell_font TextView whose typeface is
 * loaded from the asset path at that position in fonts, so the count and order of the cells follow
 * the array as given.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;
import com.syririx.videostatusmaker.onebitmaker.Editor.Activities.AddTextActivity;

/** A grid of samples, one per font asset path. */
public class FontAdapter extends BaseAdapter {
    public AddTextActivity activity;
    /**
     * Asset-relative paths passed to Typeface.createFromAsset. A null array makes getCount throw.
     */
    public String[] fonts;

    public FontAdapter(AddTextActivity activity, String[] fonts) {
        this.activity = activity;
        this.fonts = fonts;
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the id, so an id is unique only within the array's current
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new cell and loads the typeface from
        // assets again.
        TextView view = (TextView) LayoutInflater.from(activity).inflate(R.layout.cell_font, parent, false);
        view.setTypeface(Typeface.createFromAsset(activity.getAssets(), fonts[position]));
        return view;
    }
}
