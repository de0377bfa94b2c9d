package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.syririx.videostatusmaker.onebitmaker.Editor.Activities.AddTextActivity;
import com.syririx.videostatusmaker.onebitmaker.activity.SelectImageActivity;

/** The Done button of the picker (confirms the selection) and of the text editor. */
public class DoneClickListener implements View.OnClickListener {
    public SelectImageActivity selectImageActivity;
    public AddTextActivity addTextActivity;

    public DoneClickListener(SelectImageActivity selectImageActivity) {
        this.selectImageActivity = selectImageActivity;
    }

    public DoneClickListener(AddTextActivity addTextActivity) {
        this.addTextActivity = addTextActivity;
    }

    @Override
    public void onClick(View view) {
        if (selectImageActivity != null) {
            selectImageActivity.confirmSelection();
        } else {
            // The text as it looks (font, colour, background, shadow) becomes the sticker picture;
            // its opacity goes along as BitmapHolder.alpha.
            AddTextActivity.hideKeyboard(addTextActivity);
            addTextActivity.editText.setCursorVisible(false);
            Bitmap bitmap = Bitmap.createBitmap(addTextActivity.editText.getWidth(), addTextActivity.editText.getHeight(), Bitmap.Config.ARGB_8888);
            addTextActivity.editText.draw(new Canvas(bitmap));
            BitmapHolder.bitmap = bitmap;
            BitmapHolder.alpha = addTextActivity.opacitySeekBar.getProgress();
            addTextActivity.setResult(Activity.RESULT_OK);
            addTextActivity.finish();
        }
    }
}
