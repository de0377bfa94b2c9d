/*
 * Rebuilds the saturation preview from the untouched source bitmap on each move of the bar.
 */
package unnamed;

import android.widget.SeekBar;

import com.syririx.videostatusmaker.onebitmaker.Editor.Activities.ImageEditingActivity;

/** Shows the photo with the saturation of the bar: progress / 10, so 10 (the start) keeps it. */
public class SaturationSeekListener implements SeekBar.OnSeekBarChangeListener {
    public ImageEditingActivity activity;

    public SaturationSeekListener(ImageEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 10 gives 1.0, 0 gives 0.0 and 20 gives 2.0, and dividing by 10f keeps the
        // fraction. Working from sourceBitmap each time keeps moves from compounding.
        activity.previewBitmap = ImageProcessor.doSaturation(progress / 10f, activity.sourceBitmap);
        // The field and the shown image are updated together, so they always hold the same
        // preview.
        activity.galleryImage.setImageBitmap(activity.previewBitmap);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
