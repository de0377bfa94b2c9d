/*
 * End-to-end Robolectric tests of photo picking, cropping, video rendering, saving and the album.
 * setUp builds a template "T2" with two gray slot images, a yellow frame, a render recipe and a
 * one-second video, writes a black watermark, and inserts three coloured photos into the media
 * store with distinct dates. Each test drives SelectImageActivity, the crop screen,
 * VideoCreatingActivity, SaveVideoActivity and DownloadedVideoActivity, handing result intents
 * between them by hand. Renders are checked by reading one pixel at chosen times. Fixtures are
 * made and checked by launching an ffmpeg executable, so one must be on the PATH.
 */
package com.syririx.videostatusmaker.onebitmaker.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;
import com.syririx.videostatusmaker.onebitmaker.Editor.VideoPlayerAct;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppPaths;
import unnamed.AppUtils;
import unnamed.FileUtils;

/**
 * All tests share the fixture from setUp. Several wait on background work with waitFor, which
 * idles the main looper between checks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoMakerTest {

    // Two 16:9 slots (gray template images), a static frame, the watermark; slot k fills second k.
    static final String PYTHON = """
            {"images": [
              {"name": "image1.png", "w": 160, "h": 90, "prefix": ["-loop", "1", "-t", "1", "-i"], "postfix": [], "aspect": {"x": 16, "y": 9}},
              {"name": "image2.png", "w": 160, "h": 90, "prefix": ["-loop", "1", "-t", "1", "-i"], "postfix": [], "aspect": {"x": 16, "y": 9}}],
             "static_inputs": [{"name": "frame.png", "prefix": ["-i"], "postfix": []}],
             "e": ["-y"],
             "m": ["-{pythoncomplex}", "[0:v]scale=160:90,setsar=1[a];[1:v]scale=160:90,setsar=1[b];[a][b]concat=n=2:v=1:a=0[v];[v][2:v]{pythono}=0:0[w];[w][3:v]{pythono}=W-w:H-h[out]"],
             "r": ["-map", "[out]"], "i": ["-map", "[out]", "-map", "4:a"], "n": ["-t", "2"], "g": ["-r", "10"],
             "c": ["-c:v", "mpeg4"], "o": ["-shortest"], "d": ["-pix_fmt", "yuv420p"], "s": ["-an"]}
            """;
    /**
     * Each value is the byte offset of that channel in an rgb24 pixel, which is what colour
     * returns.
     */
    static final int RED = 0, LIME = 1, BLUE = 2;

    Application app = RuntimeEnvironment.getApplication();
    File ext = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() throws Exception {
        // VideoPlayerAct's hand-over: the tapped template, unpacked in the template dir.
        FileUtils.templateName = FileUtils.tempFolder = "T2";
        // Slot and template state as the preview screen leaves it. The duration of 2 matches the
        // two one-second slots and the recipe's "-t 2".
        AppPaths.currentIndex = 0;
        VideoPlayerAct.videoDuration = 2;
        // getTemplateDir is joined to "T2" with no separator, so it must end with a slash, as the
        // later "T2/" paths also assume.
        File dir = new File(FileUtils.getTemplateDir(app) + "T2");
        dir.mkdirs();
        // The template's own one-second video. The main test checks that it still exists after
        // Next.
        ffmpeg("-f", "lavfi", "-i", "color=gray:s=160x90", "-t", "1", "-c:v", "mpeg4", dir + "/output.mp4");
        // Gray slot images make colour return -1, so a render that fell back to the template
        // images fails the RED/BLUE checks.
        image(dir + "/image1.png", "gray", "160x90");
        image(dir + "/image2.png", "gray", "160x90");
        // The 64x36 frame is overlaid at 0:0 and the 16x16 watermark at the bottom right of the
        // 160x90 render. The sampled pixel (100, 50) lies outside both.
        image(dir + "/frame.png", "yellow", "64x36");
        Files.writeString(new File(dir, "template_python.json").toPath(), PYTHON);
        image(ext + "/watermark.png", "black", "16x16");
        // The dates give the newest-first order lime (300), blue (200), red (100). DCIM holds two
        // photos and Pictures holds one.
        photo("red", "DCIM", 100); // Robolectric's media store names the bucket after the top folder
        photo("blue", "DCIM", 200);
        photo("lime", "Pictures", 300);
    }

    @Test
    public void userPhotosAreRenderedReplacedSavedAndListed() throws Exception {
        SelectImageActivity pick = Robolectric.buildActivity(SelectImageActivity.class,
                new Intent(app, SelectImageActivity.class).putExtra("SelectingOneImage", false)).setup().get();
        // The slot count of 2 comes from the two images in the recipe. The loop waits until the
        // picker has set it.
        waitFor(() -> pick.maxImageCount == 2);
        // Position 2 is red and, below, position 1 is blue, so slot 0 gets red and slot 1 gets
        // blue.
        tap(pick.imageListView, 2, R.id.iv_image); // newest first: lime, blue, red
        crop(pick);
        tap(pick.imageListView, 1, R.id.iv_image);
        crop(pick);
        pick.doneButton.performClick();
        ShadowActivity.IntentForResult toMake = shadowOf(pick).getNextStartedActivityForResult();
        assertEquals(1111, toMake.requestCode);

        VideoCreatingActivity make = Robolectric.buildActivity(VideoCreatingActivity.class, toMake.intent).setup().get();
        // Rendering runs off the main thread. It is done once a path is set and the progress
        // dialog is hidden.
        waitFor(() -> !make.generatedVideoPath.isEmpty() && !make.creatingDialog.isShowing());
        assertArrayEquals(new int[]{RED, BLUE}, colours(make.generatedVideoPath)); // not the gray template images
        // The preview must play the file that was just rendered.
        assertEquals(make.generatedVideoPath, shadowOf(make.videoView).getVideoPath());

        tap(make.imageRecyclerView, 1, R.id.iv_image); // replace slot 1
        ShadowActivity.IntentForResult toPick = shadowOf(make).getNextStartedActivityForResult();
        // Replacing a slot opens the picker with request code 21, and that picker is built from
        // the same intent.
        assertEquals(21, toPick.requestCode);
        SelectImageActivity single = Robolectric.buildActivity(SelectImageActivity.class, toPick.intent).setup().get();
        // Position 0 is the newest photo, lime.
        tap(single.imageListView, 0, R.id.iv_image);
        crop(single);
        shadowOf(make).receiveResult(toPick.intent, shadowOf(single).getResultCode(), shadowOf(single).getResultIntent());
        waitFor(() -> !make.creatingDialog.isShowing());
        // The replacement is stored under the slot's index, so slot 1 becomes img_1.jpg, and the
        // render now shows red then lime.
        assertTrue(make.imagePaths.get(1).endsWith("/img_1.jpg"));
        assertArrayEquals(new int[]{RED, LIME}, colours(make.generatedVideoPath));

        make.nextButton.performClick();
        assertTrue(new File(FileUtils.getTemplateDir(app) + "T2/output.mp4").exists()); // the template keeps its own video
        ShadowActivity.IntentForResult toSave = shadowOf(make).getNextStartedActivityForResult();
        // Next sends the render to the save screen with request code 1002.
        assertEquals(1002, toSave.requestCode);
        SaveVideoActivity save = Robolectric.buildActivity(SaveVideoActivity.class, toSave.intent).setup().get();
        save.nextButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
        File saved = new File(save.savedFilePath);
        // The saved file lands directly in the download directory, whose path ends with "/".
        assertEquals(AppUtils.getDownloadDirectory(app), saved.getParent() + "/");
        assertArrayEquals(new int[]{RED, LIME}, colours(saved.getPath()));
        // Passing RESULT_OK back through both screens must finish the editor and then the picker.
        shadowOf(make).receiveResult(toSave.intent, Activity.RESULT_OK, null);
        shadowOf(pick).receiveResult(toMake.intent, Activity.RESULT_OK, null);
        assertTrue(make.isFinishing() && pick.isFinishing());

        DownloadedVideoActivity album = Robolectric.buildActivity(DownloadedVideoActivity.class).setup().get();
        // The album lists exactly the one saved video.
        assertEquals(Collections.singletonList(saved.getPath()), album.videoPaths);
        tap(album.recyclerView, 0, R.id.bt_share);
        // Share starts a chooser whose wrapped intent carries the saved file as a file URI.
        Intent shared = shadowOf(album).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(saved), shared.getParcelableExtra(Intent.EXTRA_STREAM));
        tap(album.recyclerView, 0, R.id.bt_delete);
        // Delete asks first. The positive button removes the file, and idling lets the list update
        // to zero items.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(saved.exists());
        assertEquals(0, album.videoAdapter.getItemCount());
    }

    @Test
    public void pickerSwitchesAlbumsNeedsEverySlotAndRenumbersAfterRemoval() throws Exception {
        // Built with no extras, the picker is in multi-select mode. Its first album, "All images",
        // lists all three photos.
        SelectImageActivity pick = Robolectric.buildActivity(SelectImageActivity.class).setup().get();
        waitFor(() -> pick.maxImageCount == 2);
        assertEquals("All images", pick.albumNames.get(0));
        assertEquals(3, pick.imageAdapter.getItemCount());
        int other = pick.albumNames.indexOf("Pictures");
        // Selecting the Pictures album by its index leaves only lime.
        pick.albumSpinner.getOnItemSelectedListener().onItemSelected(pick.albumSpinner, null, other, other);
        assertEquals(1, pick.imageAdapter.getItemCount());
        tap(pick.imageListView, 0, R.id.iv_image); // lime -> img_0.jpg
        crop(pick);
        pick.doneButton.performClick();
        // Done with one of two slots filled shows a toast and starts nothing.
        assertEquals("Please select 2 images", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pick).getNextStartedActivityForResult());

        pick.albumSpinner.getOnItemSelectedListener().onItemSelected(pick.albumSpinner, null, 0, 0);
        // Back in "All images", position 2 is red and becomes img_1.jpg.
        tap(pick.imageListView, 2, R.id.iv_image); // red -> img_1.jpg
        crop(pick);
        // Removing the first selection (lime) renumbers the rest. Red moves to img_0.jpg,
        // img_1.jpg is deleted, and the count reads 1/2.
        tap(pick.selectionListView, 0, R.id.bt_remove);
        String dir = FileUtils.getBaseDir(app) + "T2/";
        assertEquals(Collections.singletonList(dir + "img_0.jpg"), pick.selectedPaths);
        assertEquals(RED, colour(dir + "img_0.jpg", "0"));
        assertFalse(new File(dir + "img_1.jpg").exists());
        assertEquals("Selected images : (1/2)", pick.selectedCountText.getText().toString());
    }

    @Test
    public void slotsWithoutAnAspectCropAtTheDefaultRatio() throws Exception {
        // String.replace drops the aspect entry from both slots, leaving only w and h.
        Files.writeString(new File(FileUtils.getTemplateDir(app) + "T2/template_python.json").toPath(),
                PYTHON.replace(", \"aspect\": {\"x\": 16, \"y\": 9}", ""));
        SelectImageActivity pick = Robolectric.buildActivity(SelectImageActivity.class).setup().get();
        waitFor(() -> pick.maxImageCount == 2);
        tap(pick.imageListView, 0, R.id.iv_image);
        Intent crop = shadowOf(pick).getNextStartedActivityForResult().intent;
        // The crop request still asks for a ratio within 0.01 of 16:9, about 1.78.
        assertEquals(16f / 9f, crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0) / crop.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0.01f);

        String dir = FileUtils.getTemplateDir(app) + "T2/";
        // The editor gets the slot images as a JSON array of paths, here the template's own
        // images.
        VideoCreatingActivity make = Robolectric.buildActivity(VideoCreatingActivity.class, new Intent()
                .putExtra("imageArray", "[\"" + dir + "image1.png\", \"" + dir + "image2.png\"]")).setup().get();
        waitFor(() -> !make.generatedVideoPath.isEmpty() && !make.creatingDialog.isShowing());
        tap(make.imageRecyclerView, 1, R.id.iv_image);
        Intent toPick = shadowOf(make).getNextStartedActivityForResult().intent;
        // The slot-replacement picker receives the same ratio as integer extras ASPECT_X and
        // ASPECT_Y.
        assertEquals(16f / 9f, toPick.getIntExtra("ASPECT_X", 0) / (float) toPick.getIntExtra("ASPECT_Y", 0), 0.01f);
    }

    @Test
    public void renderRefusedWhileAnotherRunsLeavesNoDialogUpAndUnknownTimesAreSkipped() throws Exception {
        // With an empty image array, each instance still reads two slots from the recipe.
        Intent intent = new Intent().putExtra("imageArray", "[]");
        VideoCreatingActivity first = Robolectric.buildActivity(VideoCreatingActivity.class, intent).setup().get();
        VideoCreatingActivity again = Robolectric.buildActivity(VideoCreatingActivity.class, intent).setup().get(); // made again, as on a rotation
        waitFor(() -> first.imageInfos.size() == 2 && again.imageInfos.size() == 2);
        first.renderVideo();
        // Once the first render has started, a second instance must not show its dialog and gets a
        // toast instead.
        again.renderVideo(); // the executor is still busy with the first run
        assertFalse(again.creatingDialog.isShowing());
        assertEquals("Please wait, a video is being created", ShadowToast.getTextOfLatestToast());
        // A progress line whose time is N/A is fed straight to the first run's handler. It must be
        // skipped, and that run must still finish with a non-empty file.
        first.ffmpegExecutor.ffmpegExecuteAsyncTask.handler.onProgress("frame=    0 fps=0.0 q=0.0 size=       0kB time=N/A bitrate=N/A speed=N/A");
        waitFor(() -> !first.creatingDialog.isShowing());
        assertTrue(new File(first.generatedVideoPath).length() > 0);
    }

    @Test
    public void videoScreenAsksBeforeGoingBack() {
        VideoCreatingActivity make = Robolectric.buildActivity(VideoCreatingActivity.class,
                new Intent().putExtra("imageArray", "[]")).setup().get();
        // Back opens a confirm dialog without finishing. Yes then finishes the activity.
        make.onBackPressed();
        assertTrue(make.goBackDialog.isShowing() && !make.isFinishing());
        make.goBackDialog.findViewById(R.id.bt_yes).performClick();
        assertTrue(make.isFinishing());
    }

    @Test
    public void saveScreenSharesThroughTheProviderOrOpensTheStore() throws Exception {
        File video = new File(app.getCacheDir(), "render.mp4");
        // 2048 zero bytes stand in for the render in the cache directory.
        Files.write(video.toPath(), new byte[2048]);
        SaveVideoActivity save = Robolectric.buildActivity(SaveVideoActivity.class,
                new Intent().putExtra("saved_file_path", video.getPath())).setup().get();
        // While the target package is not installed, its button opens the store page for that
        // package.
        save.whatsappButton.performClick();
        assertEquals("market://details?id=com.whatsapp", shadowOf(save).getNextStartedActivity().getDataString());

        // Registering a launcher activity for the package makes it count as installed.
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, launcher);
        save.whatsappButton.performClick();
        // The chooser wraps a send intent bound to that package. Its stream is a content URI from
        // this app's ".provider" authority that reads back all 2048 bytes.
        Intent send = shadowOf(save).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals(2048, in.readAllBytes().length);
        }
        assertFalse(video.exists()); // moved into the album folder
        assertTrue(save.savedFilePath.startsWith(AppUtils.getDownloadDirectory(app)));

        save.moreButton.performClick();
        // More shares the same URI with no package set.
        send = shadowOf(save).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(send.getPackage());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Each tap on the layout toggles the play icon, visible then gone.
        save.mainLayout.performClick();
        assertEquals(View.VISIBLE, save.playIcon.getVisibility());
        save.mainLayout.performClick();
        assertEquals(View.GONE, save.playIcon.getVisibility());

        save.fullscreenAd.delegate.setLoadedForTest(); // Next waits for the ad's close, then saves
        save.nextButton.performClick();
        // After the ad path, Next still returns RESULT_OK, finishes, and leaves the saved file in
        // place.
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
        assertTrue(save.isFinishing() && new File(save.savedFilePath).exists());
    }

    @Test
    public void albumListsVideosOverOneKilobyteNewestFirstOrTheEmptyView() throws Exception {
        String dir = AppUtils.getDownloadDirectory(app);
        // Times are in milliseconds. tiny.mp4 is under 1 KB and notes.txt is not an mp4, so both
        // are left out even though they are the newest, and b comes before a.
        File older = file(dir + "a.mp4", 2048, 1000_000L);
        File newer = file(dir + "b.mp4", 2048, 5000_000L);
        file(dir + "tiny.mp4", 100, 9000_000L);
        file(dir + "notes.txt", 2048, 9000_000L);
        DownloadedVideoActivity album = Robolectric.buildActivity(DownloadedVideoActivity.class).setup().get();
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), album.videoPaths);
        assertEquals(View.GONE, album.noVideoView.getVisibility());

        older.delete();
        newer.delete();
        // Once the list is empty, a new album shows the empty view and hides the list.
        album = Robolectric.buildActivity(DownloadedVideoActivity.class).setup().get();
        assertEquals(View.VISIBLE, album.noVideoView.getVisibility());
        assertEquals(View.GONE, album.recyclerView.getVisibility());
    }

    /**
     * Writes a 300x200 JPEG of one colour and inserts it under bucket/, streams the bytes in, then
     * sets DATE_ADDED in a separate update.
     */
    void photo(String colour, String bucket, long date) throws Exception {
        File jpg = new File(app.getCacheDir(), colour + ".jpg");
        image(jpg.getPath(), colour, "300x200");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, colour + ".jpg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, bucket + "/");
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            out.write(Files.readAllBytes(jpg.toPath()));
        }
        values.clear();
        values.put(MediaStore.Images.Media.DATE_ADDED, date);
        app.getContentResolver().update(uri, values, null, null);
    }

    /**
     * Writes size zero bytes and sets the modified time in milliseconds.
     */
    static File file(String path, int size, long modified) throws Exception {
        File file = new File(path);
        Files.write(file.toPath(), new byte[size]);
        file.setLastModified(modified);
        return file;
    }

    static void image(String path, String colour, String size) throws Exception {
        new File(path).getParentFile().mkdirs();
        // One frame of ffmpeg's lavfi colour source, with missing parent folders made first.
        ffmpeg("-f", "lavfi", "-i", "color=" + colour + ":s=" + size, "-frames:v", "1", path);
    }

    static void ffmpeg(String... args) throws Exception {
        // "-v error" keeps only errors and "-y" overwrites. Output is read before waitFor so a
        // full pipe cannot block the process, and a non-zero exit fails with that output as the
        // message.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(output, 0, process.waitFor());
    }

    /** RED, LIME or BLUE for the pixel at (100, 50) of the frame at time, -1 for anything else. */
    static int colour(String file, String time) throws Exception {
        // "-ss" before "-i" seeks to time. The filter cuts a 1x1 crop at (100, 50) in rgb24 and
        // writes its 3 raw bytes to stdout.
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", time, "-i", file, "-frames:v", "1",
                "-vf", "format=rgb24,crop=1:1:100:50", "-f", "rawvideo", "-").start();
        byte[] px = process.getInputStream().readAllBytes();
        process.waitFor();
        // Returns the channel above 180 whose two neighbours are below 80. For example (255, 0, 0)
        // gives 0, while gray or yellow match no channel and give -1.
        for (int c = 0; c < 3; c++) {
            if ((px[c] & 255) > 180 && (px[(c + 1) % 3] & 255) < 80 && (px[(c + 2) % 3] & 255) < 80) return c;
        }
        return -1;
    }

    /** The colours of slot 0 and slot 1 in a render. */
    static int[] colours(String video) throws Exception {
        // 0.5 and 1.5 fall in the middle of the first and second one-second slots.
        return new int[]{colour(video, "0.5"), colour(video, "1.5")};
    }

    /**
     * Gives up after 60 seconds. Idling the main looper every 20 ms lets posted callbacks and
     * results run.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    static void tap(RecyclerView list, int position, int id) {
        // Without a measure and layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        // Idling runs anything the click posted, such as starting the next screen.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Expects the next started activity to be a crop request. Only create() is run on the crop
     * screen, and whatever result it has set is delivered back to the caller.
     */
    static void crop(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, request.requestCode);
        Activity crop = Robolectric.buildActivity(UCropActivity.class, request.intent).create().get();
        shadowOf(activity).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }
}
