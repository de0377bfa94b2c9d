/*
 * Sets the text field's text colour from the activity's textColors at the tapped position, so that
 * array must line up with the colours the grid shows.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.syririx.videostatusmaker.onebitmaker.Editor.Activities.AddTextActivity;

/** Sets the tapped colour as the text colour. */
public class ColorItemClickListener implements AdapterView.OnItemClickListener {
    public AddTextActivity activity;

    public ColorItemClickListener(AddTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.editText.setTextColor(activity.textColors[position]);
    }
}
