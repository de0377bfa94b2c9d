// Stand-in for the HTTP download manager's Priority (coolerfall's Android-HttpDownloadManager):
// queued downloads start in this order, HIGH first.
package unnamed;

public enum DownloadPriority {
    LOW,
    NORMAL,
    HIGH
}
