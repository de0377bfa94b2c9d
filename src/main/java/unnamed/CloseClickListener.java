/*
 * Hides the soft keyboard first, then finishes the text screen without setting a result, so the
 * caller receives RESULT_CANCELED.
 */
package unnamed;

import android.view.View;

import com.syririx.videostatusmaker.onebitmaker.Editor.Activities.AddTextActivity;

/** Leaves the text screen without a result. */
public class CloseClickListener implements View.OnClickListener {
    public AddTextActivity activity;

    public CloseClickListener(AddTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AddTextActivity.hideKeyboard(activity);
        activity.finish();
    }
}
