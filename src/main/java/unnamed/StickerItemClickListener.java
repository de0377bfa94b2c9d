/*
 * Turns a tap on a sticker cell into a new StickerView. It decodes the drawable at that position
 * from the activity's stickerIds and wires the view's callbacks to the activity's stickerViews
 * list and stickerLayer. It then adds the view over the whole layer and selects it. Bringing a
 * sticker to front moves it to the end of stickerViews, in step with StickerView.bringToFront in
 * the layer.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.syririx.videostatusmaker.onebitmaker.Editor.Activities.ImageEditingActivity;

/** A tapped sticker is put on the sticker layer, centred and selected. */
public class StickerItemClickListener implements AdapterView.OnItemClickListener {
    public ImageEditingActivity activity;

    public StickerItemClickListener(ImageEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final StickerView sticker = new StickerView(activity);
        // The tapped position indexes the activity's own stickerIds, so this must be the same list
        // the adapter shows.
        sticker.setBitmap(BitmapFactory.decodeResource(activity.getResources(), activity.stickerIds.get(position)));
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                // The sticker is removed from both the list and the layer, so neither keeps an
                // entry the other has lost.
                activity.stickerViews.remove(sticker);
                activity.stickerLayer.removeView(sticker);
            }

            @Override
            public void onBringToFront(StickerView stickerView) {
                // Removing and then adding moves the existing entry to the end, so each sticker
                // still appears once.
                activity.stickerViews.remove(stickerView);
                activity.stickerViews.add(stickerView);
            }

            @Override
            public void onSelected(StickerView stickerView) {
                activity.selectSticker(stickerView);
            }
        });
        // The view covers the whole layer with MATCH_PARENT. StickerView centres the picture
        // itself and returns false for touches outside it, so touches beside the picture still
        // reach the views below.
        activity.stickerLayer.addView(sticker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        activity.stickerViews.add(sticker);
        // Selecting right after adding makes the new sticker the active one, in edit mode.
        activity.selectSticker(sticker);
    }
}
