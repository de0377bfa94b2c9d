package unnamed;

/** One image row of the media store. Sorts newest first. */
public class MediaItem implements Comparable<MediaItem> {
    public int mediaType;
    public String path;
    public String albumName;
    public String displayName;
    public long dateAdded;
    public float latitude;
    public float longitude;
    public long size;

    @Override
    public int compareTo(MediaItem other) {
        return Long.compare(other.dateAdded, dateAdded);
    }
}
