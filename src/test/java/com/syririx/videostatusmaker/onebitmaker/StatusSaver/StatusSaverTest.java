/*
 * Robolectric tests for the status saver. They follow the home screen's Status button through the
 * recent and saved tabs to the detail, video and share screens. Each test grants storage
 * permissions and creates the statuses folder under external storage, and placeStatuses puts two
 * images and one 20000-byte video there. Each screen is built from the intent the previous screen
 * started, so the tests follow the app's own navigation. The grids are reached through the pager's
 * TabPagerAdapter.
 */
package com.syririx.videostatusmaker.onebitmaker.StatusSaver;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;
import com.syririx.videostatusmaker.onebitmaker.StatusSaver.Activity.Activity_Details;
import com.syririx.videostatusmaker.onebitmaker.StatusSaver.Activity.Activity_HomeScreen;
import com.syririx.videostatusmaker.onebitmaker.StatusSaver.Activity.Activity_MainScreen;
import com.syririx.videostatusmaker.onebitmaker.StatusSaver.Activity.Activity_SaveStatus;
import com.syririx.videostatusmaker.onebitmaker.StatusSaver.Activity.Activity_VideoView;
import com.syririx.videostatusmaker.onebitmaker.activity.FirstActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.StatusStore;
import unnamed.TabPagerAdapter;

@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
    File root, statuses;

    @Before
    public void setUp() {
        // Both permissions are granted before any screen starts, so the screens' storage checks
        // pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        root = Environment.getExternalStorageDirectory();
        statuses = new File(root, "WhatsApp/Media/.Statuses");
        statuses.mkdirs();
    }

    /**
     * Writes a blank PNG of the given size, creating the parent folders first.
     */
    static void png(File file, int w, int h) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    void placeStatuses() throws Exception {
        png(new File(statuses, "a.png"), 40, 80);
        // A .jpg name holding PNG bytes still counts as an image, as the tab counts of 2 and 1
        // show.
        png(new File(statuses, "b.jpg"), 120, 160);
        FileOutputStream out = new FileOutputStream(new File(statuses, "v.mp4"));
        // The video's bytes are all zeros. A later test checks that the saved copy keeps the
        // 20000-byte length.
        out.write(new byte[20000]);
        out.close();
    }

    static <T extends Activity> T open(Class<T> cls) {
        // Takes the next intent started through the application, checks that it names the expected
        // class, builds that activity from it and drains the looper.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Taps Status on the home screen; the main screen opens 3 s later. */
    static Activity_MainScreen openMainScreen() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // Clears the intents left over from setup, so the next one read is the main screen's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        first.findViewById(R.id.ivStatus).performClick();
        // Advances the clock by 3 s, so the delayed start of the main screen runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        return open(Activity_MainScreen.class);
    }

    static RecyclerView grid(ViewPager pager, int tab) {
        // A page fragment's root view is its RecyclerView, as VideoStatusFragment returns it.
        return (RecyclerView) ((TabPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    static ImageView cell(RecyclerView grid, int position) {
        // Only bound positions have a view holder, so this works only for cells that are already
        // laid out.
        return (ImageView) grid.findViewHolderForAdapterPosition(position).itemView;
    }

    static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The page the pager shows: the child laid out at its scroll position. */
    static ImageView shownPage(ViewPager pager) {
        assertTrue(pager.getWidth() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The child whose left edge equals the scroll offset is the page on screen.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (ImageView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    static void awaitToast(String text) throws Exception {
        // Polls up to 500 times, 10 ms apart, draining the looper each time. Background work
        // therefore has about 5 s to post its toast.
        for (int i = 0; i < 500 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusOpensRecentTabsWithTheStatuses() throws Exception {
        placeStatuses();
        Activity_MainScreen main = openMainScreen();
        main.findViewById(R.id.recent).performClick();
        assertTrue(main.isFinishing());
        Activity_HomeScreen home = open(Activity_HomeScreen.class);

        assertEquals("Images", home.tabLayout.getTabAt(0).getText());
        assertEquals("Videos", home.tabLayout.getTabAt(1).getText());
        // Two image files and one video in the folder give tab counts of 2 and 1.
        assertEquals(2, grid(home.viewPager, 0).getAdapter().getItemCount());
        assertEquals(1, grid(home.viewPager, 1).getAdapter().getItemCount());
    }

    @Test
    public void tappedImageOpensOnItselfAndDownloadsIntoStatusImages() throws Exception {
        placeStatuses();
        openMainScreen().findViewById(R.id.recent).performClick();
        Activity_HomeScreen home = open(Activity_HomeScreen.class);
        ImageView tapped = cell(grid(home.viewPager, 0), 1);
        tapped.performClick();
        Activity_Details details = open(Activity_Details.class);

        // Tapping position 1 opens the pager on item 1.
        assertEquals(1, details.viewPager.getCurrentItem());
        // The grid decodes at 1/4 size, the pager at full size.
        Bitmap shown = bitmap(shownPage(details.viewPager));
        // For a 120-pixel-wide image, the grid's bitmap is 30 wide and the pager's is 120.
        assertEquals(bitmap(tapped).getWidth() * 4, shown.getWidth());

        details.downloadButton.performClick();
        // The download writes exactly one file into Status Images, at the same full width as the
        // shown page.
        File[] saved = new File(root, "StatusSaver/Status Images").listFiles();
        assertEquals(1, saved.length);
        assertEquals(shown.getWidth(), BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        assertEquals("Image Downloaded", ShadowToast.getTextOfLatestToast());
    }

    static void assertSharedAsContent(Activity_Details details, File image, String type) throws Exception {
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a content URI carrying the image's MIME type and exactly its bytes.
        assertEquals("content", stream.getScheme());
        assertEquals(type, send.getType());
        InputStream in = details.getContentResolver().openInputStream(stream);
        assertArrayEquals(Files.readAllBytes(image.toPath()), in.readAllBytes());
        in.close();
    }

    @Test
    public void shareSendsTheShownImageAsAContentUriOfItsType() throws Exception {
        File image = new File(statuses, "a.png");
        png(image, 40, 80);
        // Setting StatusStore.images to this one file gives the details screen its list without
        // going through the home screen.
        StatusStore.images = new ArrayList<>(Collections.singletonList(image.getPath()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Details.class)
                .putExtra("Is_From", "recent");
        Activity_Details details = Robolectric.buildActivity(Activity_Details.class, intent).setup().get();

        details.shareButton.performClick();
        assertSharedAsContent(details, image, "image/png");
        // With a loaded ad the share runs when the ad closes.
        details.fullScreenAd.delegate.setLoadedForTest();
        details.shareButton.performClick();
        // The share intent must be the same whether it is sent directly or after the ad closes.
        assertSharedAsContent(details, image, "image/png");
    }

    @Test
    public void videoDownloadsIntoStatusVideosAndSavedListsBoth() throws Exception {
        placeStatuses();
        // An image saved earlier, so that the saved tabs later hold one image and one video.
        png(new File(root, "StatusSaver/Status Images/old.png"), 40, 40);
        openMainScreen().findViewById(R.id.recent).performClick();
        Activity_HomeScreen home = open(Activity_HomeScreen.class);
        cell(grid(home.viewPager, 1), 0).performClick();
        Activity_VideoView video = open(Activity_VideoView.class);
        assertEquals(View.VISIBLE, video.downloadButton.getVisibility());

        video.downloadButton.performClick();
        // The copy runs in the background, so the test waits for its toast.
        awaitToast("Video Downloaded");
        File copy = new File(root, "StatusSaver/Status Videos/v.mp4");
        assertEquals(20000, copy.length());

        // Back from home returns to the main screen, where Saved opens Activity_SaveStatus.
        home.onBackPressed();
        Activity_MainScreen main = open(Activity_MainScreen.class);
        main.findViewById(R.id.saved).performClick();
        Activity_SaveStatus saved = open(Activity_SaveStatus.class);
        assertEquals(1, grid(saved.viewPager, 0).getAdapter().getItemCount());
        assertEquals(1, grid(saved.viewPager, 1).getAdapter().getItemCount());

        cell(grid(saved.viewPager, 1), 0).performClick();
        Activity_VideoView savedVideo = open(Activity_VideoView.class);
        assertEquals(copy.getPath(), savedVideo.videoPath);
        // Saved items open without a download button, and a saved image opens under the Saved
        // Stories header.
        assertEquals(View.GONE, savedVideo.downloadButton.getVisibility());
        cell(grid(saved.viewPager, 0), 0).performClick();
        Activity_Details savedImage = open(Activity_Details.class);
        assertEquals("Saved Stories", savedImage.headerText.getText().toString());
        assertEquals(View.GONE, savedImage.downloadButton.getVisibility());
    }

    @Test
    public void emptyStatusFolderOpensEmptyTabs() {
        // The statuses folder exists but holds no files, so all four grids come up empty.
        Activity_MainScreen main = openMainScreen();
        main.findViewById(R.id.recent).performClick();
        Activity_HomeScreen home = open(Activity_HomeScreen.class);
        assertEquals(0, grid(home.viewPager, 0).getAdapter().getItemCount());
        assertEquals(0, grid(home.viewPager, 1).getAdapter().getItemCount());

        home.onBackPressed();
        open(Activity_MainScreen.class).findViewById(R.id.saved).performClick();
        Activity_SaveStatus saved = open(Activity_SaveStatus.class);
        assertEquals(0, grid(saved.viewPager, 0).getAdapter().getItemCount());
        assertEquals(0, grid(saved.viewPager, 1).getAdapter().getItemCount());
    }

    @Test
    public void downloadOfAMissingVideoFailsAndClosesTheDialog() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_VideoView.class)
                .putExtra("path", statuses + "/gone.mp4").putExtra("Is_From", "recent");
        Activity_VideoView video = Robolectric.buildActivity(Activity_VideoView.class, intent).setup().get();
        video.downloadButton.performClick();
        awaitToast("Download failed");
        assertFalse(new File(root, "StatusSaver/Status Videos/gone.mp4").exists());
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
