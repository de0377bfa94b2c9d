/*
 * Robolectric check of the launch screen. It starts FirstActivity, prints its whole view tree to
 * standard output and asserts that the three home buttons are visible.
 */
package com.syririx.videostatusmaker.onebitmaker;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;
import com.syririx.videostatusmaker.onebitmaker.activity.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as its launcher does (FirstActivity) and prints the screen it shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void firstActivityShowsItsThreeButtons() {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        print(activity.getWindow().getDecorView(), "");
        for (int id : new int[]{R.id.ivStart, R.id.ivMyalbum, R.id.ivStatus}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    /**
     * Prints one line per view, depth first, indenting two more spaces per level. Each line gives
     * the class name, the resource entry name, any TextView text and the visibility.
     */
    private static void print(View view, String indent) {
        // A view without an id prints an empty name, because NO_ID has no resource entry to look
        // up.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // INVISIBLE is the only remaining visibility value, so it needs no test of its own.
        String visibility = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.GONE ? "gone" : "invisible";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + text + " " + visibility);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
