/*
 * Keeps the running Application in a static field and builds one Volley request queue on first
 * use, so every request added through addToRequestQueue goes to the same queue. getInstance
 * returns null until onCreate has stored the instance.
 */
package com.syririx.videostatusmaker.onebitmaker.utils;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** The application: holds the one Volley queue that the screens' requests go through. */
public class AppController extends Application {
    public static AppController instance;
    public RequestQueue requestQueue;

    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public RequestQueue getRequestQueue() {
        // The queue is built from the application context on the first call only; later calls
        // return that same queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // The tag lets a caller find this request again by tag, for example to cancel every
        // request sharing it.
        request.setTag(tag);
        getRequestQueue().add(request);
    }
}
