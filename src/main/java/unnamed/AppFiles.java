package unnamed;

import android.os.Environment;

import java.io.File;

/** Cache and output files left by an earlier run, removed when the home and list screens start. */
public class AppFiles {
    public static File cacheFile = new File(Environment.getExternalStorageDirectory(), "cache.mp4");
    public static File outputFile = new File(Environment.getExternalStorageDirectory(), "output.mp4");
    public static File tempFile = new File(Environment.getExternalStorageDirectory(), "temp.mp4");
}
