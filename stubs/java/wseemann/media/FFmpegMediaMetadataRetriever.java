// Stand-in for wseemann's FFmpegMediaMetadataRetriever (FFmpegMediaMetadataRetriever library).
// On this host it hands the query on to the machine's ffprobe (Debian's ffmpeg package); only the
// duration key is read by the app.
package wseemann.media;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class FFmpegMediaMetadataRetriever {
    // The duration in milliseconds, as a String.
    public static final String METADATA_KEY_DURATION = "duration";

    private String dataSource;

    // A file path or an http(s) URL.
    public void setDataSource(String path) throws IllegalArgumentException {
        if (path == null) {
            throw new IllegalArgumentException("path == null");
        }
        this.dataSource = path;
    }

    // The value for the key, or null when the source has none (or cannot be read).
    public String extractMetadata(String key) {
        if (!METADATA_KEY_DURATION.equals(key) || dataSource == null) {
            return null;
        }
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=nw=1:nk=1", dataSource).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            while (reader.readLine() != null) {
                // Drain the rest so ffprobe can exit.
            }
            if (process.waitFor() != 0 || line == null) {
                return null;
            }
            // ffprobe prints seconds, e.g. "2.000000"; the retriever gives milliseconds, "2000".
            return String.valueOf(Math.round(Double.parseDouble(line.trim()) * 1000.0));
        } catch (IOException | InterruptedException | NumberFormatException ex) {
            return null;
        }
    }

    // Frees the retriever; it reads nothing after this.
    public void release() {
        dataSource = null;
    }
}
