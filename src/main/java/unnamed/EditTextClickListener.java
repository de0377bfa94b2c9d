/*
 * Gives the text field focus and asks the input method manager to show the soft keyboard for it,
 * so a tap around the field starts typing.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.syririx.videostatusmaker.onebitmaker.Editor.Activities.AddTextActivity;

/** A tap around the text field focuses it and opens the keyboard. */
public class EditTextClickListener implements View.OnClickListener {
    public AddTextActivity activity;

    public EditTextClickListener(AddTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.editText.requestFocus();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.editText, 0);
    }
}
