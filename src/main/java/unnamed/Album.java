package unnamed;

import java.util.ArrayList;

/** One album of the picker: a media-store bucket, or all images. */
public class Album {
    public String name;
    public ArrayList<MediaItem> images = new ArrayList<>();

    public void setName(String name) {
        this.name = name;
    }
}
