package unnamed;

/**
 * Handed to StatusDownloadTask by Activity_VideoView, which overrides nothing; the task reports
 * through its progress dialog and a toast.
 */
public interface DownloadCallback {
}
