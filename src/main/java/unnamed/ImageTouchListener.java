package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.syririx.videostatusmaker.onebitmaker.Editor.Activities.ImageEditingActivity;

/** A touch on the photo outside every sticker ends the selected sticker's edit mode. */
public class ImageTouchListener implements View.OnTouchListener {
    public ImageEditingActivity activity;

    public ImageTouchListener(ImageEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageEditingActivity.defaultListener.clearEdit();
        return false;
    }
}
