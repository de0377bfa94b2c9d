/*
 * Shows the colour panel and hides the font, background and opacity panels. All four are set on
 * each tap, so the result never depends on the previous tab.
 */
package unnamed;

import android.view.View;

import com.syririx.videostatusmaker.onebitmaker.Editor.Activities.AddTextActivity;

/** Shows the colour panel only. */
public class ColorTabClickListener implements View.OnClickListener {
    public AddTextActivity activity;

    public ColorTabClickListener(AddTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.textFontLayout.setVisibility(View.GONE);
        activity.textColorLayout.setVisibility(View.VISIBLE);
        activity.textBgLayout.setVisibility(View.GONE);
        activity.textOpacityLayout.setVisibility(View.GONE);
    }
}
