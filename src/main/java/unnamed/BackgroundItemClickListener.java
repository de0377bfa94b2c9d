/*
 * Paints the text field's background with the colour at the tapped position of the activity's
 * textColors array.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.syririx.videostatusmaker.onebitmaker.Editor.Activities.AddTextActivity;

/** Sets the tapped colour as the text background. */
public class BackgroundItemClickListener implements AdapterView.OnItemClickListener {
    public AddTextActivity activity;

    public BackgroundItemClickListener(AddTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position comes from the grid, so textColors must be at least as long as the grid's
        // list.
        activity.editText.setBackgroundColor(activity.textColors[position]);
    }
}
