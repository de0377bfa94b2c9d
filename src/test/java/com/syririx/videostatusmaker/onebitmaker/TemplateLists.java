package com.syririx.videostatusmaker.onebitmaker;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NoCache;
import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;
import com.syririx.videostatusmaker.onebitmaker.activity.MainActivity;
import com.syririx.videostatusmaker.onebitmaker.utils.AppController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Test double of the template server behind MainActivity's three requests. */
public class TemplateLists {
    // The addresses exactly as MainActivity passes them (StringCipher.decrypt hands them back).
    public static final String THUMBNAILS = "0D8D47B532CCFE9C851D288E5F4AA306F4A2B3BF36670B9F1A1486E6DD170D73AF098ADCB2762D9AF0E59EE024F41875";
    public static final String PREVIEWS = "0D8D47B532CCFE9C851D288E5F4AA306F4A2B3BF36670B9F1A1486E6DD170D7330591D3E8A7AE7FD9579D19B2256785A";
    public static final String ARCHIVES = "0D8D47B532CCFE9C851D288E5F4AA306F4A2B3BF36670B9F1A1486E6DD170D73D3584DF8B7CEE2BC7BD98C4CA90525C9";

    /** Puts a Volley queue in the app whose network answers each address with {"data": [...]}. */
    public static void serve(List<String> thumbnails, List<String> previews, List<String> archives) {
        RequestQueue queue = new RequestQueue(new NoCache(), request -> {
            List<String> data = request.getUrl().equals(THUMBNAILS) ? thumbnails
                    : request.getUrl().equals(PREVIEWS) ? previews : request.getUrl().equals(ARCHIVES) ? archives : null;
            if (data == null) {
                throw new VolleyError("unknown address " + request.getUrl());
            }
            try {
                return new NetworkResponse(new JSONObject().put("data", new JSONArray(data)).toString().getBytes("UTF-8"));
            } catch (Exception e) {
                throw new VolleyError(e);
            }
        });
        queue.start();
        AppController.getInstance().requestQueue = queue;
    }

    /** Runs the main looper until the condition holds (responses come from other threads). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Taps the cell at position in the template list; returns the intent it started for result. */
    public static ShadowActivity.IntentForResult tap(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_frame_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }
}
