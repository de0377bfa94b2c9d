/*
 * Holds the column list the picker's media-store image query asks for, plus a context field.
 */
package unnamed;

import android.content.Context;
import android.provider.MediaStore;

/** The picker's media-store query; PROJECTION's columns are read by index. */
public class MediaQuery {
    /**
     * Reordering or inserting a column shifts every later index: DATA is 0, BUCKET_DISPLAY_NAME 1,
     * DISPLAY_NAME 2, DATE_ADDED 3, LATITUDE 4, LONGITUDE 5 and SIZE 6.
     */
    public static final String[] PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.LATITUDE,
            MediaStore.Images.Media.LONGITUDE,
            MediaStore.Images.Media.SIZE
    };

    public Context context;
}
