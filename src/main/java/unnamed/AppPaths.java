package unnamed;

/** Values handed between the template list, the picker, the video screen and the editor. */
public class AppPaths {
    public static int currentIndex;
    public static String customPath;
    public static boolean hasCustomPath;
    public static String imagePath;
    public static boolean isEditing;
    public static String outputPath;
}
