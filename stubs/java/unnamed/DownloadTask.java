// Stand-in for the HTTP download manager's DownloadRequest (coolerfall's
// Android-HttpDownloadManager): one download, filled in through its Builder.
package unnamed;

import android.net.Uri;

public class DownloadTask {
    public static class Builder {
        // http or https.
        public Uri uri;
        // Attempts after the first one fails.
        public int retryCount;
        public long retryIntervalMillis;
        public long progressIntervalMillis;
        public DownloadPriority priority = DownloadPriority.NORMAL;
        // Allowed network types (1 = mobile); on this host every connection is allowed.
        public int networkType;
        public String destinationFilePath;
        public DownloadListener callback;
    }

    public final Uri uri;
    public final int retryCount;
    public final long retryIntervalMillis;
    public final long progressIntervalMillis;
    public final DownloadPriority priority;
    public final String destinationFilePath;
    public final DownloadListener callback;

    // The second argument is unused (callers pass null).
    public DownloadTask(Builder builder, Object unused) {
        this.uri = builder.uri;
        this.retryCount = builder.retryCount;
        this.retryIntervalMillis = builder.retryIntervalMillis;
        this.progressIntervalMillis = builder.progressIntervalMillis;
        this.priority = builder.priority;
        this.destinationFilePath = builder.destinationFilePath;
        this.callback = builder.callback;
    }
}
