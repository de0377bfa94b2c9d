/*
 * Builds each preview from the unchanged source photo on every bar move and shows it, so
 * successive moves replace the contrast rather than compound it.
 */
package unnamed;

import android.widget.SeekBar;

import com.syririx.videostatusmaker.onebitmaker.Editor.Activities.ImageEditingActivity;

/** Shows the photo with the contrast of the bar: progress / 10, so 10 (the start) keeps it. */
public class ContrastSeekListener implements SeekBar.OnSeekBarChangeListener {
    public ImageEditingActivity activity;

    public ContrastSeekListener(ImageEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The division is done in float, so tenths are kept: 5 gives 0.5, 10 gives 1.0 and 25
        // gives 2.5, while 0 gives a factor of 0.
        activity.previewBitmap = ImageProcessor.doContrast(progress / 10f, activity.sourceBitmap);
        activity.galleryImage.setImageBitmap(activity.previewBitmap);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
