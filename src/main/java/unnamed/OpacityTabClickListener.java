/*
 * Switches the text editor's panels so that only the opacity panel shows, the mirror image of the
 * font tab's listener.
 */
package unnamed;

import android.view.View;

import com.syririx.videostatusmaker.onebitmaker.Editor.Activities.AddTextActivity;

/** Shows the opacity panel only. */
public class OpacityTabClickListener implements View.OnClickListener {
    public AddTextActivity activity;

    public OpacityTabClickListener(AddTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // All four visibilities are set on every click, so the panel shown before is hidden
        // whichever one it was.
        activity.textFontLayout.setVisibility(View.GONE);
        activity.textColorLayout.setVisibility(View.GONE);
        activity.textBgLayout.setVisibility(View.GONE);
        activity.textOpacityLayout.setVisibility(View.VISIBLE);
    }
}
