/*
 * Applies a tapped font to the activity's edit text by loading the file at the tapped position
 * from the activity's own font list.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;

import com.syririx.videostatusmaker.onebitmaker.Editor.Activities.AddTextActivity;

/** Sets the tapped font on the text. */
public class FontItemClickListener implements AdapterView.OnItemClickListener {
    public AddTextActivity activity;

    public FontItemClickListener(AddTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes AddTextActivity.fontFiles, not the adapter's array. The two must
        // list the same fonts in the same order, or the font applied differs from the sample
        // tapped.
        activity.editText.setTypeface(Typeface.createFromAsset(activity.getAssets(), AddTextActivity.fontFiles[position]));
    }
}
