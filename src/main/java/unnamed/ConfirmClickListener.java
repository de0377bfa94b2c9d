package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.syririx.videostatusmaker.onebitmaker.activity.FirstActivity;

/**
 * The OK button of the status saver's error dialog: closes the dialog.
 */
public class ConfirmClickListener implements View.OnClickListener {

    public FirstActivity activity;
    public AlertDialog dialog;

    public ConfirmClickListener(FirstActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
