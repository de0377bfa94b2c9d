package unnamed;

import org.json.JSONArray;

/** One image slot of a template: its bundled file and ffmpeg arguments, and the user's pick. */
public class ImageInput {
    public String name;
    public int w;
    public int h;
    public String path;
    public JSONArray prefix;
    public JSONArray postfix;
    public String selectedPath;

    public ImageInput(String name, int w, int h, String path, JSONArray prefix, JSONArray postfix) {
        this.name = name;
        this.w = w;
        this.h = h;
        this.path = path;
        this.prefix = prefix;
        this.postfix = postfix;
    }
}
