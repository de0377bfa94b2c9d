/*
 * Toggles a drop shadow on the text being edited, with the shadow radius itself serving as the
 * on/off state.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;
import com.syririx.videostatusmaker.onebitmaker.Editor.Activities.AddTextActivity;

/** Turns the text's shadow on or off; the shadow icon is tinted while it is on. */
public class ShadowTabClickListener implements View.OnClickListener {
    public AddTextActivity activity;

    public ShadowTabClickListener(AddTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any positive radius counts as on, so a shadow set anywhere else is also cleared by the
        // first tap.
        if (activity.editText.getShadowRadius() > 0) {
            activity.editText.setShadowLayer(0, 0, 0, 0);
            activity.shadowIcon.clearColorFilter();
        } else {
            // Applies a black shadow with radius 6, offset 3 right and 3 down. A radius above 0 is
            // what the next tap reads as on.
            activity.editText.setShadowLayer(6, 3, 3, Color.BLACK);
            // Tints the icon in the accent colour as a visible sign that the shadow is on. The
            // other branch clears the tint.
            activity.shadowIcon.setColorFilter(activity.getResources().getColor(R.color.colorAccent));
        }
    }
}
