/*
 * Robolectric tests for the photo editor. Before each test, a 40x30 single-colour PNG is written
 * to the cache folder and its path is stored where ImageEditingActivity reads it; then the
 * activity is started and the main looper is drained. The tests drive the editor through clicks
 * and synthetic touch gestures. They read the results back from the shown bitmap, the sticker
 * layer, the static fields the editor sets and the activity's result. Native graphics mode gives
 * the bitmaps real pixels to compare.
 */
package com.syririx.videostatusmaker.onebitmaker.Editor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;
import com.syririx.videostatusmaker.onebitmaker.Editor.Activities.AddTextActivity;
import com.syririx.videostatusmaker.onebitmaker.Editor.Activities.ImageEditingActivity;
import com.syririx.videostatusmaker.onebitmaker.activity.VideoCreatingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AppPaths;
import unnamed.BitmapHolder;
import unnamed.StickerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorTest {
    /**
     * All three channels differ, so a grey result, where red equals blue, can only come from an
     * effect or adjustment.
     */
    static final int PHOTO = Color.rgb(30, 120, 200);
    ImageEditingActivity editor;

    /** A one-colour photo in slot 0, handed over the way VideoCreatingActivity.openImageEditor does. */
    @Before
    public void openEditor() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File photo = new File(dir, "slot0.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The shared path and the creator's current path both point at the photo, and the output
        // goes to image0.jpg beside it.
        AppPaths.imagePath = VideoCreatingActivity.currentImagePath = photo.getPath();
        AppPaths.outputPath = new File(dir, "image0.jpg").getPath();
        editor = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        // Runs the work the activity posted to the main thread during setup before any test reads
        // its views.
        shadowOf(getMainLooper()).idle();
    }

    int shownPixel() {
        // Samples the ImageView's own bitmap rather than sourceBitmap, so the value reflects any
        // adjustment or effect.
        return ((BitmapDrawable) editor.galleryImage.getDrawable()).getBitmap().getPixel(5, 5);
    }

    /**
     * Sends a down, a single move by (moveX, moveY) and an up at the moved point, at 0, 10 and 20
     * ms. The events go through dispatchTouchEvent on a parent, so the hierarchy routes them as it
     * would a real gesture.
     */
    void tap(View view, float x, float y, float moveX, float moveY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + moveX, y + moveY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + moveX, y + moveY, 0));
    }

    @Test
    public void seekBarAndEffectChangeTheShownPixels() {
        assertEquals(PHOTO, editor.sourceBitmap.getPixel(5, 5));
        editor.findViewById(R.id.adjust).performClick();
        assertEquals(View.VISIBLE, editor.adjustPanel.getVisibility());
        editor.brightnessSeek.setProgress(60);
        // The photo's red channel is 30, so a value above 130 means brightness 60 raised it by
        // more than 100.
        assertTrue(Color.red(shownPixel()) > 30 + 100);
        editor.saturationSeek.setProgress(0);
        // Red equal to blue shows that saturation 0 turned the pixel grey.
        assertEquals(Color.red(shownPixel()), Color.blue(shownPixel()));

        editor.findViewById(R.id.effect).performClick();
        assertEquals(View.VISIBLE, editor.effectList.getVisibility());
        assertEquals(View.GONE, editor.adjustPanel.getVisibility());
        // Opening effects hides the adjust panel, and the row holds 17 effect cells.
        assertEquals(17, editor.effectList.row.getChildCount());
        editor.effectList.row.getChildAt(3).performClick();
        // The expected colour is each channel of PHOTO subtracted from 255: 255-30=225,
        // 255-120=135 and 255-200=55. The effect is therefore applied to the source photo and not
        // to the adjusted image.
        assertEquals(Color.rgb(225, 135, 55), shownPixel());
        // Cell 0 brings back the exact photo, undoing the earlier brightness and saturation
        // changes as well.
        editor.effectList.row.getChildAt(0).performClick();
        assertEquals(PHOTO, shownPixel());
    }

    @Test
    public void stickerIsAddedMovedAndDeleted() {
        editor.findViewById(R.id.sticker).performClick();
        // There are 29 sticker cells. Tapping the first adds one sticker, which becomes
        // activeSticker and is in edit mode.
        assertEquals(29, editor.stickerList.row.getChildCount());
        editor.stickerList.row.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        StickerView sticker = (StickerView) editor.stickerLayer.getChildAt(0);
        assertSame(sticker, ImageEditingActivity.activeSticker);
        assertTrue(sticker.inEdit);

        RectF at = sticker.getBitmapRect();
        // The drag starts at the sticker's centre and is sent to mainFrame, so it reaches the
        // sticker through the view hierarchy. The picture then moves by exactly the finger's
        // (20,10).
        tap(editor.mainFrame, at.centerX(), at.centerY(), 20, 10);
        assertEquals(at.left + 20, sticker.getBitmapRect().left, 0.01);
        assertEquals(at.top + 10, sticker.getBitmapRect().top, 0.01);

        // A touch on the photo beside the sticker ends edit mode; a tap on the sticker selects it.
        tap(editor.mainFrame, 2, 2, 0, 0);
        assertFalse(sticker.inEdit);
        // The moved centre is the old centre plus the (20,10) drag.
        tap(editor.mainFrame, at.centerX() + 20, at.centerY() + 10, 0, 0);
        assertTrue(sticker.inEdit);

        RectF moved = sticker.getBitmapRect();
        // A tap on the moved top-left corner hits the delete control, which empties both the layer
        // and stickerViews.
        tap(editor.mainFrame, moved.left, moved.top, 0, 0);
        assertEquals(0, editor.stickerLayer.getChildCount());
        assertTrue(editor.stickerViews.isEmpty());
    }

    @Test
    public void textControlsActOnTheField() {
        AddTextActivity text = Robolectric.buildActivity(AddTextActivity.class).setup().get();
        // There are three fonts. performItemClick with a null view calls the grid's listener
        // directly by position.
        assertEquals(3, text.fontGridView.getAdapter().getCount());
        text.fontGridView.performItemClick(null, 1, 1);
        assertNotNull(text.editText.getTypeface());
        text.findViewById(R.id.text_color).performClick();
        assertEquals(View.VISIBLE, text.textColorLayout.getVisibility());
        assertEquals(View.GONE, text.textFontLayout.getVisibility());
        text.colorGridView.performItemClick(null, 2, 2);
        // The text colour and the background colour both index the one textColors array, here at
        // positions 2 and 5.
        assertEquals(text.textColors[2], text.editText.getCurrentTextColor());
        text.bgGridView.performItemClick(null, 5, 5);
        assertEquals(text.textColors[5], ((ColorDrawable) text.editText.getBackground()).getColor());
        // The shadow toggles: the first click gives it a radius above zero and the second sets the
        // radius back to 0.
        text.textShadowButton.performClick();
        assertTrue(text.editText.getShadowRadius() > 0);
        text.textShadowButton.performClick();
        assertEquals(0, text.editText.getShadowRadius(), 0);
        text.opacitySeekBar.setProgress(51);
        // Progress 51 gives alpha 0.2, which is 51/255.
        assertEquals(0.2f, text.editText.getAlpha(), 0.01);
    }

    @Test
    public void doneTextBecomesASticker() {
        editor.findViewById(R.id.text).performClick();
        // The text button starts AddTextActivity. The test builds that activity from the same
        // intent and feeds its result back to the editor by hand.
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(AddTextActivity.class.getName(), started.getComponent().getClassName());
        AddTextActivity text = Robolectric.buildActivity(AddTextActivity.class, started).setup().get();
        text.editText.setText("Hi");
        text.colorGridView.performItemClick(null, 2, 2);
        // 128 is about half of 255, the half opacity that the pixel scan below expects.
        text.opacitySeekBar.setProgress(128);
        shadowOf(getMainLooper()).idle();
        text.doneButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertTrue(text.isFinishing());
        // After done, BitmapHolder.bitmap holds the rendered text, and its width is kept to
        // compare with the sticker.
        int w = BitmapHolder.bitmap.getWidth();

        // Delivering RESULT_OK to the editor adds a sticker whose bitmap is twice the rendered
        // width.
        shadowOf(editor).receiveResult(started, Activity.RESULT_OK, null);
        StickerView sticker = (StickerView) editor.stickerLayer.getChildAt(0);
        assertEquals(w * 2, sticker.bitmap.getWidth());
        boolean found = false;
        for (int x = 0; x < sticker.bitmap.getWidth(); x++) {
            for (int y = 0; y < sticker.bitmap.getHeight(); y++) {
                int p = sticker.bitmap.getPixel(x, y);
                // Looks for a red-dominant pixel with alpha between 120 and 136 and checks that no
                // pixel is more opaque than that, so the text's opacity survives into the sticker.
                found |= Color.alpha(p) > 120 && Color.alpha(p) < 136 && Color.red(p) > 200 && Color.green(p) < 100;
                assertTrue(Color.alpha(p) < 136);
            }
        }
        assertTrue("text drawn in its colour at half opacity", found);
    }

    @Test
    public void closeAddsNoSticker() {
        editor.findViewById(R.id.text).performClick();
        Intent started = shadowOf(editor).getNextStartedActivity();
        AddTextActivity text = Robolectric.buildActivity(AddTextActivity.class, started).setup().get();
        // Close finishes the text screen, and its result code is forwarded unchanged. No sticker
        // follows from it.
        text.closeButton.performClick();
        assertTrue(text.isFinishing());
        shadowOf(editor).receiveResult(started, shadowOf(text).getResultCode(), null);
        assertEquals(0, editor.stickerLayer.getChildCount());
    }

    @Test
    public void saveWritesTheFrameAsJpeg() throws Exception {
        // The file and the static path are cleared first, so the checks below see only this save's
        // output.
        new File(AppPaths.outputPath).delete();
        ImageEditingActivity.savedImagePath = null;
        editor.findViewById(R.id.sticker).performClick();
        editor.stickerList.row.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        editor.findViewById(R.id.save).performClick();

        // Save records the output path in a static field, reports RESULT_OK and finishes.
        assertEquals(AppPaths.outputPath, ImageEditingActivity.savedImagePath);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap saved = BitmapFactory.decodeFile(AppPaths.outputPath, options);
        assertEquals("image/jpeg", options.outMimeType);
        // The JPEG has mainFrame's width, so the saved image is the frame view's render.
        assertEquals(editor.mainFrame.getWidth(), saved.getWidth());
        // The frame has the 40x30 photo's shape, so no bars reach the slot.
        assertEquals(saved.getWidth() * 30 / 40, saved.getHeight());
        int centre = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // PHOTO has red 30 and blue 200, so a centre with red above 200 and blue below 80 is the
        // sticker, which the save has included.
        assertTrue(Color.red(centre) > 200 && Color.blue(centre) < 80);
    }

    @Test
    public void failedSaveIsNotReportedAsDone() {
        // The slot's folder is gone, so the file cannot be opened for writing.
        AppPaths.outputPath = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone/image0.jpg").getPath();
        editor.findViewById(R.id.save).performClick();

        assertTrue(editor.isFinishing());
        // A failed write still finishes the editor but reports RESULT_CANCELED, so the caller does
        // not treat the missing file as done.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }
}
