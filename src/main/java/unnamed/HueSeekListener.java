/*
 * Rebuilds the hue preview from the untouched source bitmap on each move of the bar.
 */
package unnamed;

import android.widget.SeekBar;

import com.syririx.videostatusmaker.onebitmaker.Editor.Activities.ImageEditingActivity;

/** Shows the photo with its hue turned by 3.6 degrees a step from 10 (the start). */
public class HueSeekListener implements SeekBar.OnSeekBarChangeListener {
    public ImageEditingActivity activity;

    public HueSeekListener(ImageEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The angle is offset from progress 10 at 3.6 degrees a step: 10 gives 0, 35 gives 90 and
        // 0 gives -36. Starting from sourceBitmap every time keeps shifts from piling onto an
        // already shifted picture.
        activity.previewBitmap = ImageProcessor.doHue((progress - 10) * 3.6f, activity.sourceBitmap);
        // previewBitmap is replaced rather than edited, so anything that reads it later gets the
        // last preview shown.
        activity.galleryImage.setImageBitmap(activity.previewBitmap);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
