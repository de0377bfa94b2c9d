/*
 * Ends the progress display when the request that fills the *Icons lists fails. The error is
 * dropped and nothing is retried, so the lists keep whatever they already held.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syririx.videostatusmaker.onebitmaker.activity.MainActivity;

public class OnFirstError implements Response.ErrorListener {

    public MainActivity activity;

    public OnFirstError(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.hideProgress();
    }
}
