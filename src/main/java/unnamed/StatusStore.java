package unnamed;

import android.content.SharedPreferences;

import java.util.ArrayList;

/** The status files found by FirstActivity.loadStatuses and the ones saved from them. */
public class StatusStore {
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;
    public static ArrayList<String> images = new ArrayList<>();
    public static ArrayList<String> videos = new ArrayList<>();
    public static ArrayList<String> all = new ArrayList<>();
    public static ArrayList<String> savedImages = new ArrayList<>();
    public static ArrayList<String> savedVideos = new ArrayList<>();
}
