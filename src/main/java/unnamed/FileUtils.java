/*
 * Builds the app's working folders under external storage, each created on demand by getAppDir. It
 * also offers file helpers: save paths named from the current time, reading a file as UTF-8 text,
 * unpacking a zip archive into a folder, copying one file to another path, and asking the media
 * scanner to index a file. The static fields hold the chosen template's name and fixed temporary
 * file locations shared between screens.
 */
package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The app's folders and file helpers. The template folder, the picker's crops and the download's
 * unpacked archive share one folder: getBaseDir, getTemplateDir and getOutputDir are the same.
 */
public class FileUtils {

    /** The chosen template's folder name, set when a template is tapped. */
    public static String tempFolder;
    /**
     * Set together with tempFolder when a template is tapped in the category grid.
     */
    public static String templateName;

    public static File tempInputFile = new File(Environment.getExternalStorageDirectory(), "temp_input.mp4");
    public static File tempOutputFile = new File(Environment.getExternalStorageDirectory(), "temp_output.mp4");
    public static File tempVideoFile = new File(Environment.getExternalStorageDirectory(), "temp_video.mp4");
    public static File tempAudioFile = new File(Environment.getExternalStorageDirectory(), "temp_audio.mp3");

    public static String getAppDir(Context context, String name) {
        // Joins root_directory and name; for example, a root of "App" and the name "temp" give
        // <storage>/App/temp/.
        File dir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.root_directory) + File.separator + name);
        // mkdirs creates any missing parents and its result is ignored, so a folder that already
        // exists is fine.
        dir.mkdirs();
        // Ends with a separator so callers can append a file name.
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getBaseDir(Context context) {
        return getAppDir(context, "template");
    }

    public static String getTemplateDir(Context context) {
        return getBaseDir(context);
    }

    public static String getOutputDir(Context context) {
        return getBaseDir(context);
    }

    public static String getDownloadDir(Context context) {
        return getAppDir(context, "download");
    }

    public static String getTempDir(Context context) {
        return getAppDir(context, "temp");
    }

    /** A new path for a finished render, outside root_directory, which some screens wipe. */
    public static String createSavePath(Context context) {
        // Names come from a millisecond timestamp, so two calls in the same millisecond give the
        // same path.
        return new File(context.getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }

    /** A new path in the album folder that My album lists. */
    public static String getNewSavedVideoPath(Context context) {
        return AppUtils.getDownloadDirectory(context) + "video_" + System.currentTimeMillis() + ".mp4";
    }

    public static String readFile(String path) throws IOException {
        // Reads the whole file into memory at once; a missing file throws IOException.
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    /** Unpacks the downloaded template archive into dir. */
    public static void copyFile(File zip, File dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            // Entries are written in archive order. A directory entry creates its folder, and a
            // file entry creates its parent folders first, because an archive need not list the
            // folder before the files in it.
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    // copy reads only to the end of the current entry and then closes the output
                    // file. The ZipInputStream stays open for the next entry.
                    copy(in, new FileOutputStream(out));
                }
            }
        }
    }

    public static void copyFile(String from, String to) throws IOException {
        // The target's folders are made first so the output stream can be opened.
        new File(to).getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from)) {
            copy(in, new FileOutputStream(to));
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            // The loop runs while read returns more than 0; a return of -1 marks the end of input.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            // The output is closed in finally even when a read or write fails. The input is left
            // for the caller to close.
            out.close();
        }
    }

    public static void scanFile(Context context, File file) {
        // Passing null MIME types and a null callback lets the scanner work out the type itself
        // and report no completion.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
