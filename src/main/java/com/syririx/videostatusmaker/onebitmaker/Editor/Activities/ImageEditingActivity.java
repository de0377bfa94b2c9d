/*
 * Shows the photo at VideoCreatingActivity.currentImagePath in a frame sized to its aspect ratio.
 * The user can adjust it with four seek bars, pick effects and stickers from horizontal lists, and
 * add text from AddTextActivity as a movable sticker. The bottom tabs share one panel area: each
 * tab click first clears sticker edit mode, leaves at most one of the adjust panel, effect list
 * and sticker list visible, and recolors the icons. Stickers sit in stickerLayer and stickerViews,
 * and the static activeSticker marks the one in edit mode. Save renders the main frame to a
 * bitmap, writes it as JPEG to AppPaths.outputPath and finishes, returning RESULT_OK only when the
 * write succeeded.
 */
package com.syririx.videostatusmaker.onebitmaker.Editor.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.syririx.videostatusmaker.onebitmaker.Editor.Utilities.HorizontalListView;
import com.syririx.videostatusmaker.onebitmaker.activity.VideoCreatingActivity;
import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import unnamed.AppPaths;
import unnamed.BaseActivity;
import unnamed.BitmapHolder;
import unnamed.BrightnessSeekListener;
import unnamed.ContrastSeekListener;
import unnamed.EditListener;
import unnamed.EffectAdapter;
import unnamed.EffectItem;
import unnamed.EffectItemClickListener;
import unnamed.HueSeekListener;
import unnamed.ImageProcessor;
import unnamed.ImageTouchListener;
import unnamed.SaturationSeekListener;
import unnamed.StickerAdapter;
import unnamed.StickerItemClickListener;
import unnamed.StickerView;
import unnamed.Utils;

/**
 * Handles every toolbar click itself through onClick; the seek bar, list item and touch listeners
 * are each constructed with this activity.
 */
public class ImageEditingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Last image rendered by Save. It is static, so it outlives this screen and keeps the
     * full-frame ARGB_8888 bitmap until the next Save replaces it.
     */
    public static Bitmap savedBitmap;
    public static String savedImagePath;
    /**
     * Shared listener whose clearEdit takes the active sticker, if any, out of edit mode. Every
     * tab click, Save included, calls it before anything else, so no sticker is in edit mode when
     * the frame is drawn to a bitmap.
     */
    public static EditListener defaultListener = new EditListener() {
        @Override
        public void clearEdit() {
            if (ImageEditingActivity.activeSticker != null) {
                ImageEditingActivity.activeSticker.setInEdit(false);
            }
        }
    };
    /**
     * Sticker currently in edit mode, or null when none has been selected yet.
     */
    public static StickerView activeSticker = null;
    public int selectedIndex;
    public EffectAdapter effectAdapter;
    public StickerAdapter stickerAdapter;
    public HorizontalListView stickerList;
    public ImageView effectButton;
    public ImageView stickerButton;
    public LinearLayout adjustPanel;
    public FrameLayout listPanel;
    public SeekBar contrastSeek;
    public SeekBar hueSeek;
    public ImageView frameButton;
    public ImageView textButton;
    public ImageView galleryImage;
    public FrameLayout galleryFrame;
    public FrameLayout mainFrame;
    public FrameLayout stickerLayer;
    public ImageView adjustButton;
    public SeekBar brightnessSeek;
    public SeekBar saturationSeek;
    public Bitmap sourceBitmap;
    public HorizontalListView effectList;
    public ArrayList<EffectItem> effectItems;
    public Bitmap previewBitmap;
    public ImageProcessor imageProcessor;
    public ImageView saveButton;
    public ArrayList<Integer> stickerIds;
    public ImageView backButton;

    /**
     * Stickers in the order they were added; an entry is added together with its view in
     * onActivityResult and removed together with it in onDelete.
     */
    public ArrayList<View> stickerViews = new ArrayList<>();

    public boolean dirty = false;

    static {
        // Loads libNativeImageProcessor.so once, when the class is first initialised; if the
        // library cannot be found, UnsatisfiedLinkError is thrown and the activity cannot start.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Resets all six toolbar icons to white and then tints the given one with the accent color, so
     * only that icon stands out. It also attaches the slide-up animation to the list panel.
     */
    public final void highlightTab(ImageView view) {
        this.frameButton.setColorFilter(getResources().getColor(R.color.white));
        this.adjustButton.setColorFilter(getResources().getColor(R.color.white));
        this.effectButton.setColorFilter(getResources().getColor(R.color.white));
        this.stickerButton.setColorFilter(getResources().getColor(R.color.white));
        this.textButton.setColorFilter(getResources().getColor(R.color.white));
        this.saveButton.setColorFilter(getResources().getColor(R.color.white));
        view.setColorFilter(getResources().getColor(R.color.colorAccent));
        this.listPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up_slide));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code used when the text screen is started from onClick.
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            final StickerView sticker = new StickerView(ImageEditingActivity.this);
            // Alpha is applied before scaling. tintBitmap copies an immutable bitmap first, so
            // BitmapHolder.bitmap may now point to a new object.
            BitmapHolder.bitmap = tintBitmap(BitmapHolder.bitmap, BitmapHolder.alpha);
            // Doubles each side without filtering (filter false), so pixels are simply repeated: a
            // 150x40 text image becomes 300x80.
            BitmapHolder.bitmap = Bitmap.createScaledBitmap(BitmapHolder.bitmap, BitmapHolder.bitmap.getWidth() * 2, BitmapHolder.bitmap.getHeight() * 2, false);
            sticker.setBitmap(BitmapHolder.bitmap);
            sticker.setOperationListener(new StickerView.OperationListener() {
                @Override
                public void onDelete() {
                    // Removes the sticker from both the list and the visible layer.
                    stickerViews.remove(sticker);
                    stickerLayer.removeView(sticker);
                }

                @Override
                public void onBringToFront(StickerView stickerView) {
                    int startIndex = stickerViews.indexOf(stickerView);
                    if (startIndex != stickerViews.size() - 1) {
                        stickerViews.add(stickerViews.size(), stickerViews.remove(startIndex));
                    }
                }

                @Override
                public void onSelected(StickerView stickerView) {
                    // Moves edit mode from the previous active sticker to the one that was tapped.
                    activeSticker.setInEdit(false);
                    activeSticker = stickerView;
                    activeSticker.setInEdit(true);
                }
            });
            // The params given to addView replace the 200x200 ones set on the next line, so the
            // sticker is added at MATCH_PARENT in both directions, centered.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            sticker.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
            stickerLayer.addView(sticker, layoutParams);
            // Registers the new sticker and puts it in edit mode, which takes any earlier sticker
            // out of it.
            this.stickerViews.add(sticker);
            selectSticker(sticker);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                return;
            case R.id.adjust:
                defaultListener.clearEdit();
                // A second click on the same tab hides its panel again, while its icon stays
                // highlighted.
                if (this.adjustPanel.getVisibility() == View.VISIBLE) {
                    this.adjustPanel.setVisibility(View.GONE);
                } else {
                    this.adjustPanel.setVisibility(View.VISIBLE);
                }
                this.effectList.setVisibility(View.GONE);
                this.stickerList.setVisibility(View.GONE);
                highlightTab(this.adjustButton);
                return;
            case R.id.effect:
                defaultListener.clearEdit();
                if (this.effectList.getVisibility() == View.VISIBLE) {
                    this.effectList.setVisibility(View.GONE);
                } else {
                    this.effectList.setVisibility(View.VISIBLE);
                }
                this.adjustPanel.setVisibility(View.GONE);
                this.stickerList.setVisibility(View.GONE);
                highlightTab(this.effectButton);
                return;
            // Only hides the panels and highlights the icon; no frame list is opened here.
            case R.id.frame:
                defaultListener.clearEdit();
                this.adjustPanel.setVisibility(View.GONE);
                this.effectList.setVisibility(View.GONE);
                this.stickerList.setVisibility(View.GONE);
                highlightTab(this.frameButton);
                return;
            case R.id.sticker:
                defaultListener.clearEdit();
                if (this.stickerList.getVisibility() == View.VISIBLE) {
                    this.stickerList.setVisibility(View.GONE);
                } else {
                    this.stickerList.setVisibility(View.VISIBLE);
                }
                this.adjustPanel.setVisibility(View.GONE);
                this.effectList.setVisibility(View.GONE);
                highlightTab(this.stickerButton);
                return;
            case R.id.save:
                defaultListener.clearEdit();
                this.adjustPanel.setVisibility(View.GONE);
                this.effectList.setVisibility(View.GONE);
                this.stickerList.setVisibility(View.GONE);
                // Renders mainFrame and its children, as drawn on screen, into a bitmap of the
                // frame's measured size. For example, a 4:5 photo on a 1080-pixel-wide screen
                // gives 1080x1350.
                FrameLayout frameLayout = this.mainFrame;
                Bitmap createBitmap = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
                frameLayout.draw(new Canvas(createBitmap));
                savedBitmap = createBitmap;
                Bitmap savedBitmap2 = savedBitmap;
                // Creates a folder named after the app under external storage; mkdirs returns
                // false, and changes nothing, when the folder already exists.
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name));
                file.mkdirs();
                File outputFile = new File(AppPaths.outputPath);
                outputFile.renameTo(outputFile);
                String outputPath = AppPaths.outputPath;
                // Set before writing; the caller reads it only when RESULT_OK is sent below.
                savedImagePath = outputPath;
                try {
                    // Opening the stream creates or truncates the file. A failure to open it, or
                    // an IOException while writing, is caught below, so the screen still finishes
                    // but without an OK result.
                    FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                    boolean written;
                    try {
                        // compress returns false, rather than throwing, when the stream cannot be
                        // written, e.g. on a full storage.
                        written = savedBitmap2.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.flush();
                    } finally {
                        // Closing in finally releases the file descriptor even when compress or
                        // flush throws.
                        fileOutputStream.close();
                    }
                    // Asks the media scanner to index the written file; this is sent even when
                    // compress returned false.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(outputPath))));
                    // RESULT_OK only after a complete write; otherwise the result stays
                    // RESULT_CANCELED and the caller keeps the slot's old image.
                    if (written) {
                        setResult(Activity.RESULT_OK);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Finishes whether or not saving worked; any result set above is delivered to the
                // caller.
                finish();
                highlightTab(this.saveButton);
                return;
            default:
                // The text tab is matched in a second switch; any other id does nothing.
                switch (view.getId()) {
                    case R.id.text:
                        defaultListener.clearEdit();
                        this.adjustPanel.setVisibility(View.GONE);
                        this.effectList.setVisibility(View.GONE);
                        this.stickerList.setVisibility(View.GONE);
                        // Opens the text screen with request code 111, which onActivityResult
                        // checks before building a text sticker.
                        startActivityForResult(new Intent(this, AddTextActivity.class), 111);
                        highlightTab(this.textButton);
                        return;
                    default:
                        return;
                }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_editing);
        this.frameButton = (ImageView) findViewById(R.id.frame);
        this.frameButton.setOnClickListener(this);
        this.adjustButton = (ImageView) findViewById(R.id.adjust);
        this.adjustButton.setOnClickListener(this);
        this.effectButton = (ImageView) findViewById(R.id.effect);
        this.effectButton.setOnClickListener(this);
        this.stickerButton = (ImageView) findViewById(R.id.sticker);
        this.stickerButton.setOnClickListener(this);
        this.textButton = (ImageView) findViewById(R.id.text);
        this.textButton.setOnClickListener(this);
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        TextView textTitle = (TextView)findViewById(R.id.titleImageEditing);
        this.backButton.setOnClickListener(this);
        this.saveButton = (ImageView) findViewById(R.id.save);
        this.saveButton.setOnClickListener(this);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        this.mainFrame = (FrameLayout) findViewById(R.id.fl_main);
        this.mainFrame.setOnTouchListener(new ImageTouchListener(this));
        this.galleryFrame = (FrameLayout) findViewById(R.id.fl_gallery_img);
        this.galleryImage = new ImageView(this);
        // The same path is shown here through a URI and is decoded again below into sourceBitmap
        // to size the frame.
        this.galleryImage.setImageURI(Uri.parse(VideoCreatingActivity.currentImagePath));
        this.galleryFrame.addView(this.galleryImage);
        this.stickerLayer = (FrameLayout)findViewById(R.id.fl_sticker);
        this.saturationSeek = (SeekBar) findViewById(R.id.seek_saturation);
        this.brightnessSeek = (SeekBar) findViewById(R.id.seek_brightness);
        this.contrastSeek = (SeekBar) findViewById(R.id.seek_contrast);
        this.listPanel = (FrameLayout) findViewById(R.id.fl_list_panel);
        this.adjustPanel = (LinearLayout) findViewById(R.id.ll_adjust);
        // Each bar starts at 10 of 100. Its listener is attached only after the starting progress
        // is set, so that first value does not reach the listener.
        this.brightnessSeek.setProgress(10);
        this.brightnessSeek.setMax(100);
        this.brightnessSeek.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
        this.hueSeek = (SeekBar) findViewById(R.id.seek_hue);
        this.hueSeek.setProgress(10);
        this.hueSeek.setMax(100);
        this.contrastSeek.setProgress(10);
        this.contrastSeek.setMax(100);
        this.hueSeek.setOnSeekBarChangeListener(new HueSeekListener(this));
        this.contrastSeek.setOnSeekBarChangeListener(new ContrastSeekListener(this));
        this.saturationSeek.setProgress(10);
        this.saturationSeek.setMax(100);
        this.saturationSeek.setOnSeekBarChangeListener(new SaturationSeekListener(this));
        this.effectList = (HorizontalListView) findViewById(R.id.hlv_effect);
        this.effectItems = new ArrayList();
        // Sixteen entries added through Utils.addEffectItem, plus the one added directly below,
        // give seventeen effect items, all showing the same thumbnail.
        Utils.addEffectItem(R.mipmap.theme_thumb, this.effectItems);
        Utils.addEffectItem(R.mipmap.theme_thumb, this.effectItems);
        Utils.addEffectItem(R.mipmap.theme_thumb, this.effectItems);
        Utils.addEffectItem(R.mipmap.theme_thumb, this.effectItems);
        Utils.addEffectItem(R.mipmap.theme_thumb, this.effectItems);
        Utils.addEffectItem(R.mipmap.theme_thumb, this.effectItems);
        Utils.addEffectItem(R.mipmap.theme_thumb, this.effectItems);
        Utils.addEffectItem(R.mipmap.theme_thumb, this.effectItems);
        Utils.addEffectItem(R.mipmap.theme_thumb, this.effectItems);
        Utils.addEffectItem(R.mipmap.theme_thumb, this.effectItems);
        Utils.addEffectItem(R.mipmap.theme_thumb, this.effectItems);
        Utils.addEffectItem(R.mipmap.theme_thumb, this.effectItems);
        Utils.addEffectItem(R.mipmap.theme_thumb, this.effectItems);
        Utils.addEffectItem(R.mipmap.theme_thumb, this.effectItems);
        Utils.addEffectItem(R.mipmap.theme_thumb, this.effectItems);
        Utils.addEffectItem(R.mipmap.theme_thumb, this.effectItems);
        this.effectItems.add(new EffectItem(R.mipmap.theme_thumb));
        this.effectAdapter = new EffectAdapter(this, this.effectItems);
        CardView progressCard = (CardView) findViewById(R.id.llProgress);
        this.effectList.setAdapter(this.effectAdapter);
        this.effectList.setOnItemClickListener(new EffectItemClickListener(this));
        this.stickerList = (HorizontalListView) findViewById(R.id.hlv_sticker);
        this.stickerIds = new ArrayList();
        // Twenty-nine sticker drawables, sticker_1 to sticker_29, in list order; StickerAdapter
        // shows them in this order.
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_1));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_2));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_3));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_4));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_5));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_6));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_7));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_8));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_9));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_10));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_11));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_12));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_13));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_14));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_15));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_16));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_17));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_18));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_19));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_20));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_21));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_22));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_23));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_24));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_25));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_26));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_27));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_28));
        this.stickerIds.add(Integer.valueOf(R.drawable.sticker_29));
        this.stickerAdapter = new StickerAdapter(this, this.stickerIds);
        this.stickerList.setAdapter(this.stickerAdapter);
        this.stickerList.setOnItemClickListener(new StickerItemClickListener(this));
        // The screen opens with the frame icon highlighted.
        highlightTab(this.frameButton);
        // decodeFile returns null for an unreadable or non-image file, and the sizing below needs
        // a non-null bitmap with a nonzero width. For example, a 3000x4000 photo on a 1080-pixel
        // screen gives a height of 1080*4000/3000 = 1440. The multiplication comes first, so the
        // division truncates only once.
        this.sourceBitmap = BitmapFactory.decodeFile(VideoCreatingActivity.currentImagePath);
        // The frame takes the photo's shape at the screen's width, so Save captures the photo
        // without bars.
        this.mainFrame.setLayoutParams(new LinearLayout.LayoutParams(width, width * this.sourceBitmap.getHeight() / this.sourceBitmap.getWidth()));
    }

    // Keeps the bitmap's pixels only where drawn and applies the low byte of color as their alpha.
    public Bitmap tintBitmap(Bitmap bitmap, int color) {
        // Canvas needs a mutable bitmap, and a decoded or scaled one may be immutable. In that
        // case it is copied as ARGB_8888 and the caller's original is left unchanged.
        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // DST_IN scales each destination pixel by the source alpha, so every pixel's opacity is
        // multiplied by (color & 255)/255 while its hue is kept. With 128 an opaque pixel ends at
        // about half opacity, with 0 the image becomes fully transparent, and with 255 it is
        // unchanged.
        new Canvas(bitmap).drawColor((color & 255) << 24, PorterDuff.Mode.DST_IN);
        return bitmap;
    }

    /**
     * Moves edit mode to the given sticker, first turning it off on the previous one if there is
     * one; the argument must not be null.
     */
    public final void selectSticker(StickerView stickerView) {
        StickerView stickerView2 = activeSticker;
        if (stickerView2 != null) {
            stickerView2.setInEdit(false);
        }
        activeSticker = stickerView;
        activeSticker.setInEdit(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static field would otherwise keep this finished screen and its bitmaps through the
        // sticker view; one from a newer editor is left alone.
        if (activeSticker != null && activeSticker.getContext() == this) {
            activeSticker = null;
        }
    }
}
