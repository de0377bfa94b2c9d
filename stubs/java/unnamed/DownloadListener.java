// Stand-in for the HTTP download manager's DownloadCallback (coolerfall's
// Android-HttpDownloadManager). Downloader calls these on the main thread.
package unnamed;

public interface DownloadListener {
    // The server answered; totalBytes is -1 when it sent no length.
    void onStart(int id, long totalBytes);

    // A failed attempt is being retried.
    void onRetry(int id);

    // At most once per the task's progressIntervalMillis.
    void onProgress(int id, long bytesWritten, long totalBytes);

    // The whole body is at filePath.
    void onSuccess(int id, String filePath);

    // The last attempt failed: the HTTP status, or -1 for an I/O error.
    void onFailure(int id, int statusCode, String message);
}
