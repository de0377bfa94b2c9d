package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** The image list handed from the picker to the video screen as one JSON string. */
public class JsonUtils {

    public static String toJson(List<String> list) {
        return new Gson().toJson(list);
    }

    public static ArrayList<String> fromJson(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }
}
