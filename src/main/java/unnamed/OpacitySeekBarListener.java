/*
 * Previews the text's opacity live while the bar moves.
 */
package unnamed;

import android.widget.SeekBar;

import com.syririx.videostatusmaker.onebitmaker.Editor.Activities.AddTextActivity;

/** Shows the text at the chosen opacity (0-255); Done hands the same value on. */
public class OpacitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public AddTextActivity activity;

    public OpacitySeekBarListener(AddTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Dividing by 255f keeps the result a float: 255 gives 1.0, 128 gives about 0.5 and 0
        // gives fully transparent. Integer division would give 0 for every value below 255.
        activity.editText.setAlpha(progress / 255f);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
