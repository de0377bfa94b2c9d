/*
 * Builds each preview from the untouched source photo on every bar move, so repeated moves never
 * stack brightness changes.
 */
package unnamed;

import android.widget.SeekBar;

import com.syririx.videostatusmaker.onebitmaker.Editor.Activities.ImageEditingActivity;

/** Shows the photo with the brightness of the bar: 10 (the start) keeps it, 100 adds 255. */
public class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    public ImageEditingActivity activity;

    public BrightnessSeekListener(ImageEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Uses integer arithmetic: 10 gives 0, 55 gives 45*255/90 = 127, and 100 gives 255. A bar
        // below 10 gives a negative offset; for example, 0 gives -2550/90 = -28.
        activity.previewBitmap = ImageProcessor.doBrightness((progress - 10) * 255 / 90, activity.sourceBitmap);
        activity.galleryImage.setImageBitmap(activity.previewBitmap);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
