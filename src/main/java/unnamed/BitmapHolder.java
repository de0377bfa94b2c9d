package unnamed;

import android.graphics.Bitmap;

/** The text picture AddTextActivity hands to the photo editor, with its opacity (0-255). */
public class BitmapHolder {
    public static Bitmap bitmap;
    public static int alpha;
}
