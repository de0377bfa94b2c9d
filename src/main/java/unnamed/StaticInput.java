package unnamed;

import org.json.JSONArray;

/** A template's fixed ffmpeg input (a file of the template folder) with its arguments. */
public class StaticInput {
    public String name;
    public String path;
    public JSONArray prefix;
    public JSONArray postfix;

    public StaticInput(String name, String path, JSONArray prefix, JSONArray postfix) {
        this.name = name;
        this.path = path;
        this.prefix = prefix;
        this.postfix = postfix;
    }
}
