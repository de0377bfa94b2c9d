/*
 * Records the tapped position as the selected effect and shows the source photo processed with
 * that effect. The preview is always made from sourceBitmap, so switching effects never stacks
 * them.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.syririx.videostatusmaker.onebitmaker.Editor.Activities.ImageEditingActivity;

/** Shows the photo with the tapped effect; effect 0 is the original. */
public class EffectItemClickListener implements AdapterView.OnItemClickListener {
    public ImageEditingActivity activity;

    public EffectItemClickListener(ImageEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is stored before rendering, so the activity knows which effect the preview
        // shows.
        activity.selectedIndex = position;
        activity.previewBitmap = ImageProcessor.applyEffect(position, activity.sourceBitmap);
        activity.galleryImage.setImageBitmap(activity.previewBitmap);
    }
}
