/*
 * Closes the image picker when its back button is tapped, by passing the tap to
 * SelectImageActivity.closeActivity.
 */
package unnamed;

import android.view.View;

import com.syririx.videostatusmaker.onebitmaker.activity.SelectImageActivity;

/** The picker's back button. */
public class BackClickListener implements View.OnClickListener {
    public SelectImageActivity activity;

    public BackClickListener(SelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.closeActivity();
    }
}
