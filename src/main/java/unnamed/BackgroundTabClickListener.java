/*
 * Switches the text editor's option panels so only the background panel shows. The font, colour
 * and opacity panels are set to GONE and take no space.
 */
package unnamed;

import android.view.View;

import com.syririx.videostatusmaker.onebitmaker.Editor.Activities.AddTextActivity;

/** Shows the background panel only. */
public class BackgroundTabClickListener implements View.OnClickListener {
    public AddTextActivity activity;

    public BackgroundTabClickListener(AddTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // All four panels are set on each tap, so the result never depends on which tab was open
        // before.
        activity.textFontLayout.setVisibility(View.GONE);
        activity.textColorLayout.setVisibility(View.GONE);
        activity.textBgLayout.setVisibility(View.VISIBLE);
        activity.textOpacityLayout.setVisibility(View.GONE);
    }
}
