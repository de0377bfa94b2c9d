package unnamed;

import com.android.volley.Response;
import com.syririx.videostatusmaker.onebitmaker.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Sorts the preview video URLs of the response's "data" into the categories' *Icons lists.
 */
public class OnFirstResponse implements Response.Listener<JSONObject> {

    public MainActivity activity;

    public OnFirstResponse(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        sortIntoCategories(response, MainActivity.anniversaryIcons, MainActivity.loveIcons,
                MainActivity.newsIcons, MainActivity.dialogueIcons, MainActivity.birthdayIcons,
                MainActivity.magicalIcons, MainActivity.trendingIcons, MainActivity.popularIcons);
    }

    /**
     * The same prefixes, in the same order, and the same sort as MainActivity.loadCategories, so
     * index i of a category's *Items, *Icons and *Titles is one template. The lists are given in
     * the order Anniversary, Love, News, Dialogue, Birthday, Magical, Trending, Popular.
     */
    @SafeVarargs
    public static void sortIntoCategories(JSONObject response, ArrayList<String>... lists) {
        String[] prefixes = {"Anniversary", "Love", "News", "Dialogue", "Birthday", "Magical", "Trending", "Popular"};
        try {
            JSONArray data = response.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                String path = String.valueOf(data.get(i));
                String name = new File(path).getName();
                for (int p = 0; p < prefixes.length; p++) {
                    if (name.startsWith(prefixes[p])) {
                        lists[p].add(path);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (ArrayList<String> list : lists) {
            Collections.sort(list);
        }
    }
}
