/*
 * Fills the categories' *Titles lists through the same filing and sort that OnFirstResponse uses
 * for *Icons, so a category's title and icon for one template share an index.
 */
package unnamed;

import com.android.volley.Response;
import com.syririx.videostatusmaker.onebitmaker.activity.MainActivity;

import org.json.JSONObject;

/**
 * Sorts the template archive URLs of the response's "data" into the categories' *Titles lists.
 */
public class OnSecondResponse implements Response.Listener<JSONObject> {

    public MainActivity activity;

    public OnSecondResponse(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The order of the arguments must match the prefix array, Anniversary first and Popular
        // last. Swapping two lists here would file each category's URLs under the other.
        OnFirstResponse.sortIntoCategories(response, MainActivity.anniversaryTitles, MainActivity.loveTitles,
                MainActivity.newsTitles, MainActivity.dialogueTitles, MainActivity.birthdayTitles,
                MainActivity.magicalTitles, MainActivity.trendingTitles, MainActivity.popularTitles);
    }
}
