/*
 * Switches the text editor's tool panels so that only the font panel shows. The other three are
 * set GONE, which also frees their space.
 */
package unnamed;

import android.view.View;

import com.syririx.videostatusmaker.onebitmaker.Editor.Activities.AddTextActivity;

/** Shows the font panel only. */
public class FontTabClickListener implements View.OnClickListener {
    public AddTextActivity activity;

    public FontTabClickListener(AddTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // All four panels are set on every click, so whichever panel was open before is hidden,
        // whatever the earlier state.
        activity.textFontLayout.setVisibility(View.VISIBLE);
        activity.textColorLayout.setVisibility(View.GONE);
        activity.textBgLayout.setVisibility(View.GONE);
        activity.textOpacityLayout.setVisibility(View.GONE);
    }
}
