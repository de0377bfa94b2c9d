/*
 * Robolectric tests of the launch screen and the template list. FirstActivity is checked for its
 * permission callback, its start button, the back dialog's rate and exit buttons, and the ad-close
 * path to the album. MainActivity's category buttons are filled from the fake server that
 * TemplateLists.serve installs, and tapping a template must open its preview. The tests read
 * static fields of MainActivity, VideoPlayerAct, FileUtils and AppPaths, so values set by one step
 * are checked in a later one.
 */
package com.syririx.videostatusmaker.onebitmaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.view.View;

import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;
import com.syririx.videostatusmaker.onebitmaker.Editor.VideoPlayerAct;
import com.syririx.videostatusmaker.onebitmaker.TemplateLists;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppPaths;
import unnamed.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Parallel arrays: BUTTONS[i] is the button for CATEGORIES[i], and the first test's loops rely
     * on that pairing.
     */
    static final String[] CATEGORIES = {"Trending", "Popular", "Anniversary", "Love", "Dialogue", "Birthday", "Magical", "News"};
    static final int[] BUTTONS = {R.id.catTrending, R.id.catPopular, R.id.catAnniversary, R.id.catLove, R.id.catDialogue, R.id.catBirthday, R.id.catMagical, R.id.catNews};

    /**
     * Builds what the fake server returns for one folder. An "Other_1" entry comes first, then
     * "_2" before "_1" for each category, so urls("thumb", ".jpg") has 17 entries: Other_1.jpg,
     * Trending_2.jpg, Trending_1.jpg, and so on. The exact-list assertions below then prove that
     * the unmatched entry is left out and each category is shown as _1, _2.
     */
    static List<String> urls(String folder, String extension) {
        List<String> urls = new ArrayList<>(Arrays.asList("http://x/" + folder + "/Other_1" + extension));
        for (String category : CATEGORIES) {
            urls.add("http://x/" + folder + "/" + category + "_2" + extension);
            urls.add("http://x/" + folder + "/" + category + "_1" + extension);
        }
        return urls;
    }

    @Test
    public void startOpensTheTemplateListWhoseItemsOpenTheirPreview() throws Exception {
        FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
        first.onRequestPermissionsResult(786, new String[0], new int[0]); // an interrupted request has no results
        // Even with empty permission results, the watermark file must already be in the external
        // storage root.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "watermark.png").exists());
        first.findViewById(R.id.ivStart).performClick();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Must run before MainActivity is built, because the activity's requests use the queue
        // that serve puts in AppController.
        TemplateLists.serve(urls("thumb", ".jpg"), urls("preview", ".mp4"), urls("zip", ".zip"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Answers come from Volley threads, so the test idles until News, the last category in
        // CATEGORIES, has its two entries and the spinner is gone.
        TemplateLists.idleUntil(() -> MainActivity.newsTitles.size() == 2 && MainActivity.newsIcons.size() == 2
                && main.findViewById(R.id.lv_progress_container).getVisibility() == View.GONE);
        // Trending is the category shown on start.
        assertEquals(Arrays.asList("http://x/thumb/Trending_1.jpg", "http://x/thumb/Trending_2.jpg"), main.adapter.items);
        for (int i = 0; i < CATEGORIES.length; i++) {
            main.findViewById(BUTTONS[i]).performClick();
            String c = CATEGORIES[i];
            assertEquals(Arrays.asList("http://x/thumb/" + c + "_1.jpg", "http://x/thumb/" + c + "_2.jpg"), main.adapter.items);
            for (int j = 0; j < BUTTONS.length; j++) {
                GradientDrawable background = (GradientDrawable) main.findViewById(BUTTONS[j]).getBackground();
                // Only the button just pressed has the first colour; the other seven keep the
                // second.
                assertEquals(j == i ? 0xFFE91E63 : 0xFF616161, background.getColor().getDefaultColor());
            }
        }

        // News is the last category pressed, so position 1 is News_2. Its preview URL must sit at
        // the shared current index, and its name must be in all three statics.
        ShadowActivity.IntentForResult opened = TemplateLists.tap(main, 1);
        assertEquals(888, opened.requestCode);
        assertEquals(VideoPlayerAct.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("http://x/preview/News_2.mp4", MainActivity.currentIcons.get(AppPaths.currentIndex));
        assertEquals("News_2", VideoPlayerAct.videoFileName);
        assertEquals("News_2", FileUtils.templateName);
        assertEquals("News_2", FileUtils.tempFolder);
    }

    @Test
    public void withoutAnAnswerTheListsStayEmptyAndTheSpinnerGoes() throws Exception {
        // No fake server is installed here. The spinner must still go away, the lists stay empty
        // and the activity keeps running.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TemplateLists.idleUntil(() -> main.findViewById(R.id.lv_progress_container).getVisibility() == View.GONE);
        main.findViewById(R.id.catLove).performClick();
        assertEquals(0, main.adapter.getItemCount());
        assertTrue(MainActivity.trendingIcons.isEmpty() && MainActivity.trendingTitles.isEmpty());
        assertFalse(main.isFinishing());
    }

    @Test
    public void backAsksBeforeExitAndRateOpensTheStorePage() {
        FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
        first.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ratebtn).performClick();
        // Rate opens the store page for this app's own package and must close the dialog.
        assertEquals("market://details?id=" + first.getPackageName(), shadowOf(first).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());

        // A second back press shows a new dialog, whose exit button finishes the activity.
        first.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exitbtn).performClick();
        assertTrue(first.isFinishing());
    }

    @Test
    public void closingTheAdOpensTheScreenOfTheButtonPressed() {
        FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
        // With the ad marked as loaded, the album button takes the ad path. The album screen must
        // still be the next started activity.
        first.adHelper.delegate.setLoadedForTest();
        first.findViewById(R.id.ivMyalbum).performClick();
        assertEquals(DownloadedVideoActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    }
}
