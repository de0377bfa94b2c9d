/*
 * Robolectric tests for the template preview and its Create button, run against a local HTTP
 * server. Before each test, ffmpeg renders a 2-second blue clip and a still frame. These are
 * packed with a JSON description into an in-memory zip under Trending_1/. The server answers paths
 * ending in .zip with the archive and every other path with the clip. Previews are opened the way
 * the app opens them, by serving one template to MainActivity and tapping its cell. archiveHits
 * counts archive requests, and archiveGate can hold them back to keep a download in flight.
 */
package com.syririx.videostatusmaker.onebitmaker.Editor;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;
import com.sun.net.httpserver.HttpServer;
import com.syririx.videostatusmaker.onebitmaker.TemplateLists;
import com.syririx.videostatusmaker.onebitmaker.activity.MainActivity;
import com.syririx.videostatusmaker.onebitmaker.activity.SelectImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import unnamed.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActTest {
    HttpServer server;
    String base;
    AtomicInteger archiveHits = new AtomicInteger();
    /**
     * The latch starts at zero, so await returns at once until a test swaps in a latch of one. It
     * is volatile so that the server thread sees the swap.
     */
    volatile CountDownLatch archiveGate = new CountDownLatch(0);

    /** Serves a 2 s preview and the template archive Trending_1.zip (folder Trending_1/). */
    @Before
    public void serveTemplate() throws Exception {
        File dir = Files.createTempDirectory("template").toFile();
        // Needs ffmpeg on the path. The single command writes both the clip and its first frame as
        // image1.png, and the exit code must be 0. +faststart puts the clip's index at the front
        // of the file.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=blue:s=32x32:d=2",
                "-pix_fmt", "yuv420p", "-movflags", "+faststart", dir + "/output.mp4", "-frames:v", "1", dir + "/image1.png").start();
        assertEquals(0, ffmpeg.waitFor());
        byte[] video = Files.readAllBytes(new File(dir, "output.mp4").toPath());
        ByteArrayOutputStream archive = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(archive)) {
            // Every entry lives under Trending_1/: a directory entry, then the JSON, the clip and
            // the frame.
            zip.putNextEntry(new ZipEntry("Trending_1/"));
            for (String name : new String[]{"python.json", "output.mp4", "image1.png"}) {
                zip.putNextEntry(new ZipEntry("Trending_1/" + name));
                // python.json gets a fixed description of one 32x32 image named image1.png. The
                // other two names get the files ffmpeg wrote.
                zip.write(name.endsWith("json") ? "{\"images\":[{\"name\":\"image1.png\",\"w\":32,\"h\":32,\"prefix\":[],\"postfix\":[]}],\"static_inputs\":[]}".getBytes()
                        : Files.readAllBytes(new File(dir, name).toPath()));
            }
        }
        // Port 0 lets the system pick a free port, which is read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean isArchive = exchange.getRequestURI().getPath().endsWith(".zip");
            byte[] body = isArchive ? archive.toByteArray() : video;
            try {
                if (isArchive) {
                    archiveHits.incrementAndGet();
                    // Holds the archive reply until a test counts the gate down, or for at most 5
                    // s, so a forgotten gate delays the test rather than hanging it.
                    archiveGate.await(5, TimeUnit.SECONDS);
                }
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } catch (Exception e) {
                // the client went away (cancelled download)
            }
            // The exchange is closed on every path, including a write that failed because the
            // client cancelled.
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Opens the preview the way the template list does: through a tap on its first cell. */
    VideoPlayerAct openPreview() throws Exception {
        return openPreview(base + "/preview/Trending_1.mp4");
    }

    VideoPlayerAct openPreview(String preview) throws Exception {
        // Serves single-entry lists of thumbnail, preview and archive URLs, so the list shows
        // exactly one template.
        TemplateLists.serve(asList(base + "/thumb/Trending_1.jpg"), asList(preview), asList(base + "/zip/Trending_1.zip"));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Waits until the icons, the titles and the adapter each hold one entry before the first
        // cell is tapped.
        TemplateLists.idleUntil(() -> MainActivity.trendingIcons.size() == 1 && MainActivity.trendingTitles.size() == 1 && main.adapter.getItemCount() == 1);
        return Robolectric.buildActivity(VideoPlayerAct.class, TemplateLists.tap(main, 0).intent).setup().get();
    }

    void grantStorage() {
        // Only the tests that call this have storage permission. The toast test depends on not
        // having it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void createDownloadsAndUnpacksTheTemplateThenOpensThePicker() throws Exception {
        grantStorage();
        VideoPlayerAct player = openPreview();
        // The preview's length is read from the served 2 s clip and stored in a static field in
        // whole seconds.
        assertEquals(2, VideoPlayerAct.videoDuration);
        assertEquals(base + "/preview/Trending_1.mp4", shadowOf(player.videoView).getVideoPath());

        player.findViewById(R.id.btn_create).performClick();
        // The dialog shows at once while the download runs in the background, so the test polls
        // until the picker is started.
        assertTrue(player.downloadDialog.isShowing());
        TemplateLists.idleUntil(() -> shadowOf(player).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadowOf(player).getNextStartedActivityForResult();
        // Request code 1001 opens SelectImageActivity once python.json has been unpacked into the
        // template folder.
        assertEquals(1001, picker.requestCode);
        assertEquals(SelectImageActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertTrue(new File(FileUtils.getTemplateDir(player) + FileUtils.templateName, "python.json").isFile());
        assertFalse(player.downloadDialog.isShowing());

        // The template folder is there now: a second Create opens the picker without a download.
        player.findViewById(R.id.btn_create).performClick();
        assertEquals(1001, shadowOf(player).getNextStartedActivityForResult().requestCode);
        // One archive request across both Creates shows that the second Create skipped the
        // download.
        assertEquals(1, archiveHits.get());

        // A RESULT_OK from the picker finishes the preview with RESULT_OK as well.
        shadowOf(player).receiveResult(picker.intent, Activity.RESULT_OK, null);
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
    }

    @Test
    public void previewWithUnreadableDurationStillOpens() throws Exception {
        File notVideo = new File(Files.createTempDirectory("preview").toFile(), "Trending_1.mp4");
        Files.write(notVideo.toPath(), "not a video".getBytes());
        VideoPlayerAct.videoDuration = 2; // as an earlier preview leaves it
        VideoPlayerAct player = openPreview(notVideo.getPath());
        // A file that is not a video resets the duration to 0 instead of keeping the stale 2, and
        // the screen stays open.
        assertEquals(0, VideoPlayerAct.videoDuration);
        assertFalse(player.isFinishing());
    }

    @Test
    public void withoutStoragePermissionCreateOnlyShowsAToast() throws Exception {
        VideoPlayerAct player = openPreview();
        player.findViewById(R.id.btn_create).performClick();
        shadowOf(getMainLooper()).idle();
        // Without the permission, Create shows only the permission text: no dialog, no picker and
        // no request to the server.
        assertEquals(player.getString(R.string.no_permission_text), ShadowToast.getTextOfLatestToast());
        assertFalse(player.downloadDialog.isShowing());
        assertNull(shadowOf(player).getNextStartedActivityForResult());
        assertEquals(0, archiveHits.get());
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        grantStorage();
        VideoPlayerAct player = openPreview();
        // A latch of one holds the archive reply, so the cancel lands while the download is still
        // in flight.
        archiveGate = new CountDownLatch(1);
        player.findViewById(R.id.btn_create).performClick();
        TemplateLists.idleUntil(() -> archiveHits.get() == 1);
        player.downloadDialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(player.downloadDialog.isShowing());
        // Releases the server, waits for the download thread to wind down and drains the main
        // looper. Any result that thread still posts therefore runs before the checks.
        archiveGate.countDown();
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(player).getNextStartedActivityForResult());
        // After a cancel no picker is started and no template folder is left behind.
        assertFalse(new File(FileUtils.getTemplateDir(player) + FileUtils.templateName).exists());
    }
}
