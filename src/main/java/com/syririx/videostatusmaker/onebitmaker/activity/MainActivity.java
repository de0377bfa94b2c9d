/*
 * Shows the main screen, a two-column grid of media entries split into eight categories. Category
 * buttons switch which list is shown. onCreate writes a watermark image to external storage and
 * deletes any existing AppFiles cache and output files. It then sets up views, creates empty
 * static lists and starts three JSON requests; only loadCategories' handler is defined here. That
 * handler sorts the entries of the response's "data" array into category lists by file-name
 * prefix. The select methods point the shared static current* lists at one category, hand its
 * items to the adapter and restyle the eight buttons so only the chosen one looks selected.
 */
package com.syririx.videostatusmaker.onebitmaker.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syririx.videostatusmaker.onebitmaker.utils.AppController;
import com.github.ybq.android.spinkit.SpinKitView;
import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppFiles;
import unnamed.BaseActivity;
import unnamed.CategoryAdapter;
import unnamed.CategoryListener;
import unnamed.OnFirstError;
import unnamed.OnFirstResponse;
import unnamed.OnSecondError;
import unnamed.OnSecondResponse;
import unnamed.ProgressDrawable;
import unnamed.StringCipher;

/**
 * Activity holding the category lists and buttons; it passes itself to CategoryAdapter and to the
 * response and error handlers of the two extra requests started in onCreate.
 */
public class MainActivity extends BaseActivity implements CategoryListener {

    /**
     * Replaced by a new instance on every refreshAdapter call; the select methods reuse whichever
     * instance is current and only swap its items.
     */
    public CategoryAdapter adapter;
    public ImageView anniversaryButton;
    public ImageView birthdayButton;
    public ImageView dialogueButton;
    public ImageView loveButton;
    public ImageView magicalButton;
    public ImageView newsButton;
    public RecyclerView recyclerView;
    /**
     * Tracks which button is drawn as selected. It starts at TRENDING, the list shown first.
     */
    public int selectedCategory = MainActivity.Category.TRENDING.value;
    public LinearLayout progressContainer;
    public ImageView popularButton, trendingButton;
    public SpinKitView spinKitView;
    /**
     * Tag every request from this screen is queued under through AppController.
     */
    public String requestTag = "json_array_req";
    /**
     * Static, so they outlive an activity instance and can be read by other classes; onCreate
     * replaces every one with a new empty list. currentItems never has its own contents here: it
     * is always reassigned to one of the category lists, so it refers to that same list object.
     */
    public static ArrayList<String> currentItems, loveItems,
            magicalItems, newsItems,
            trendingItems, popularItems,
            anniversaryItems, birthdayItems, dialogueItems;
    /**
     * Nothing in this class adds to these; the select methods only point currentIcons at the
     * chosen category's list alongside currentItems.
     */
    public static ArrayList<String> currentIcons,
            loveIcons, magicalIcons, newsIcons,
            trendingIcons, popularIcons, anniversaryIcons,
            birthdayIcons, dialogueIcons;
    /**
     * Handled like the icon lists: created empty in onCreate and swapped by the select methods,
     * with no additions in this class.
     */
    public static ArrayList<String> currentTitles, loveTitles,
            magicalTitles, newsTitles,
            trendingTitles, popularTitles,
            anniversaryTitles, birthdayTitles,
            dialogueTitles;


    /**
     * Integer tags 1 to 8 that the select methods compare with and store in selectedCategory.
     */
    public enum Category {
        ANNIVERSARY(1),
        LOVE(2),
        DIALOGUE(3),
        BIRTHDAY(4),
        MAGICAL(5),
        NEWS(6),
        TRENDING(7),
        POPULAR(8);

        public final int value;

        private Category(int val) {
            this.value = val;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 888 with RESULT_OK passes success up to this activity's caller and closes
        // it.
        if (requestCode == 888 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @SuppressLint("WrongConstant")
    public void hideProgress() {
        this.spinKitView.setActivated(false);
        // GONE, so the container takes no layout space while hidden.
        this.progressContainer.setVisibility(View.GONE);
    }

    // Sorts each entry of the response into a category list by its file name prefix.
    public void loadCategories() {
        // Shows the spinner before the request is queued, so it stays up until one of the two
        // listeners hides it.
        showProgress();
        // GET with no request body; the address comes from StringCipher.decrypt. Volley delivers
        // both listeners on the main thread, so they can touch views and the adapter directly.
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, StringCipher.decrypt("0D8D47B532CCFE9C851D288E5F4AA306F4A2B3BF36670B9F1A1486E6DD170D73AF098ADCB2762D9AF0E59EE024F41875"), null, new Response.Listener() {
            @Override
            public void onResponse(Object obj) {
                try {
                    // Rebuilds a JSONObject from the response's text and takes its "data" array. A
                    // missing key or a non-array value throws JSONException, caught below; entries
                    // already sorted before that point stay in their lists.
                    JSONArray jSONArray = new JSONObject(((JSONObject) obj).toString()).getJSONArray("data");
                    int i = 0;
                    while (i < jSONArray.length()) {
                        // String.valueOf turns any element, string or not, into its text form
                        // before the prefix test.
                        String valueOf = String.valueOf(jSONArray.get(i));
                        // File is used only to take the part after the last separator. For
                        // example, "clips/Love_12.mp4" has the name "Love_12.mp4", which starts
                        // with "Love" and goes to loveItems. Matching is case-sensitive, and an
                        // entry with none of the eight prefixes is dropped.
                        File file = new File(valueOf);
                        if (file.getName().startsWith("Anniversary")) {
                            anniversaryItems.add(valueOf);
                        } else if (file.getName().startsWith("Love")) {
                            loveItems.add(valueOf);
                        } else if (file.getName().startsWith("News")) {
                            newsItems.add(valueOf);
                        } else if (file.getName().startsWith("Dialogue")) {
                            dialogueItems.add(valueOf);
                        } else if (file.getName().startsWith("Birthday")) {
                            birthdayItems.add(valueOf);
                        } else if (file.getName().startsWith("Magical")) {
                            magicalItems.add(valueOf);
                        } else if (file.getName().startsWith("Trending")) {
                            trendingItems.add(valueOf);
                        } else if (file.getName().startsWith("Popular")) {
                            popularItems.add(valueOf);
                        }
                        // Natural String order, so "Love_10.mp4" sorts before "Love_2.mp4". All
                        // eight lists are re-sorted on every pass, so each is sorted once the loop
                        // ends.
                        Collections.sort(anniversaryItems);
                        Collections.sort(loveItems);
                        Collections.sort(dialogueItems);
                        Collections.sort(newsItems);
                        Collections.sort(birthdayItems);
                        Collections.sort(magicalItems);
                        Collections.sort(trendingItems);
                        Collections.sort(popularItems);
                        // Each pass points the grid back at trending and rebuilds the adapter.
                        // selectedCategory, currentIcons and currentTitles are left as they were.
                        currentItems = trendingItems;
                        MainActivity.this.refreshAdapter();
                        i++;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after the loop finishes or after a JSONException, so the spinner also
                // goes away when parsing fails.
                MainActivity.this.hideProgress();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a failed request the category lists stay as they were, empty after a fresh
                // onCreate, and no retry is made.
                MainActivity.this.hideProgress();
            }
        }), this.requestTag);
    }

    /**
     * Builds the adapter over whatever list currentItems refers to at the time of the call.
     */
    public void refreshAdapter() {
        // Creates the adapter; onCreate runs this once, so the select* methods' adapter.setItems
        // works before any response has arrived.
        this.adapter = new CategoryAdapter(this, currentItems);
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * NewApi covers Context.getDrawable(int), which exists from API 21.
     */
    @SuppressLint("NewApi")
    public void selectAnniversary() {
        // Every select method follows this pattern. The three current* references move to the
        // category and the adapter gets its items on each call, even when the category is already
        // selected.
        currentItems = anniversaryItems;
        currentIcons = anniversaryIcons;
        currentTitles = anniversaryTitles;
        this.adapter.setItems(currentItems);
        // The buttons are repainted only when the category changes. The chosen button gets its
        // plain drawable and the other seven get their "_pressed" variant. Example:
        // selectedCategory is 7 (TRENDING); tapping anniversary gives 7 != 1, so the value becomes
        // 1 and the buttons are repainted. A second tap finds 1 == 1 and skips the repaint, but
        // the list is still reset.
        if (this.selectedCategory != MainActivity.Category.ANNIVERSARY.value) {
            this.selectedCategory = MainActivity.Category.ANNIVERSARY.value;
            this.trendingButton.setBackground(getDrawable(R.drawable.trending_pressed));
            this.popularButton.setBackground(getDrawable(R.drawable.popular_pressed));
            this.anniversaryButton.setBackground(getDrawable(R.drawable.anniversary));
            this.loveButton.setBackground(getDrawable(R.drawable.love_pressed));
            this.dialogueButton.setBackground(getDrawable(R.drawable.dialogue_pressed));
            this.birthdayButton.setBackground(getDrawable(R.drawable.birthday_pressed));
            this.magicalButton.setBackground(getDrawable(R.drawable.magical_pressed));
            this.newsButton.setBackground(getDrawable(R.drawable.news_pressed));
        }
    }

    @SuppressLint("NewApi")
    public void selectBirthday() {
        // Same pattern as selectAnniversary, with the birthday lists and tag 4.
        currentItems = birthdayItems;
        currentIcons = birthdayIcons;
        currentTitles = birthdayTitles;
        this.adapter.setItems(currentItems);
        // Only a change to BIRTHDAY repaints; birthdayButton gets the plain drawable.
        if (this.selectedCategory != MainActivity.Category.BIRTHDAY.value) {
            this.selectedCategory = MainActivity.Category.BIRTHDAY.value;
            this.trendingButton.setBackground(getDrawable(R.drawable.trending_pressed));
            this.popularButton.setBackground(getDrawable(R.drawable.popular_pressed));
            this.anniversaryButton.setBackground(getDrawable(R.drawable.anniversary_pressed));
            this.loveButton.setBackground(getDrawable(R.drawable.love_pressed));
            this.dialogueButton.setBackground(getDrawable(R.drawable.dialogue_pressed));
            this.birthdayButton.setBackground(getDrawable(R.drawable.birthday));
            this.magicalButton.setBackground(getDrawable(R.drawable.magical_pressed));
            this.newsButton.setBackground(getDrawable(R.drawable.news_pressed));
        }
    }

    @SuppressLint("NewApi")
    public void selectDialogue() {
        // Same pattern with the dialogue lists and tag 3.
        currentItems = dialogueItems;
        currentIcons = dialogueIcons;
        currentTitles = dialogueTitles;
        this.adapter.setItems(currentItems);

        if (this.selectedCategory != MainActivity.Category.DIALOGUE.value) {
            this.selectedCategory = MainActivity.Category.DIALOGUE.value;
            this.trendingButton.setBackground(getDrawable(R.drawable.trending_pressed));
            this.popularButton.setBackground(getDrawable(R.drawable.popular_pressed));
            this.anniversaryButton.setBackground(getDrawable(R.drawable.anniversary_pressed));
            this.loveButton.setBackground(getDrawable(R.drawable.love_pressed));
            this.dialogueButton.setBackground(getDrawable(R.drawable.dialogue));
            this.birthdayButton.setBackground(getDrawable(R.drawable.birthday_pressed));
            this.magicalButton.setBackground(getDrawable(R.drawable.magical_pressed));
            this.newsButton.setBackground(getDrawable(R.drawable.news_pressed));
        }
    }

    @SuppressLint("NewApi")
    public void selectLove() {
        // Same pattern with the love lists and tag 2.
        currentItems = loveItems;
        currentIcons = loveIcons;
        currentTitles = loveTitles;
        this.adapter.setItems(currentItems);
        if (this.selectedCategory != MainActivity.Category.LOVE.value) {
            this.selectedCategory = MainActivity.Category.LOVE.value;
            this.trendingButton.setBackground(getDrawable(R.drawable.trending_pressed));
            this.popularButton.setBackground(getDrawable(R.drawable.popular_pressed));
            this.anniversaryButton.setBackground(getDrawable(R.drawable.anniversary_pressed));
            this.loveButton.setBackground(getDrawable(R.drawable.love));
            this.dialogueButton.setBackground(getDrawable(R.drawable.dialogue_pressed));
            this.birthdayButton.setBackground(getDrawable(R.drawable.birthday_pressed));
            this.magicalButton.setBackground(getDrawable(R.drawable.magical_pressed));
            this.newsButton.setBackground(getDrawable(R.drawable.news_pressed));
        }
    }

    @SuppressLint("NewApi")
    public void selectMagical() {
        // Same pattern with the magical lists and tag 5.
        currentItems = magicalItems;
        currentIcons = magicalIcons;
        currentTitles = magicalTitles;
        this.adapter.setItems(currentItems);

        if (this.selectedCategory != MainActivity.Category.MAGICAL.value) {
            this.selectedCategory = MainActivity.Category.MAGICAL.value;
            this.trendingButton.setBackground(getDrawable(R.drawable.trending_pressed));
            this.popularButton.setBackground(getDrawable(R.drawable.popular_pressed));
            this.anniversaryButton.setBackground(getDrawable(R.drawable.anniversary_pressed));
            this.loveButton.setBackground(getDrawable(R.drawable.love_pressed));
            this.dialogueButton.setBackground(getDrawable(R.drawable.dialogue_pressed));
            this.birthdayButton.setBackground(getDrawable(R.drawable.birthday_pressed));
            this.magicalButton.setBackground(getDrawable(R.drawable.magical));
            this.newsButton.setBackground(getDrawable(R.drawable.news_pressed));
        }
    }

    @SuppressLint("NewApi")
    public void selectNews() {
        // Same pattern with the news lists and tag 6.
        currentItems = newsItems;
        currentIcons = newsIcons;
        currentTitles = newsTitles;
        this.adapter.setItems(currentItems);
        if (this.selectedCategory != MainActivity.Category.NEWS.value) {
            this.selectedCategory = MainActivity.Category.NEWS.value;
            this.trendingButton.setBackground(getDrawable(R.drawable.trending_pressed));
            this.popularButton.setBackground(getDrawable(R.drawable.popular_pressed));
            this.anniversaryButton.setBackground(getDrawable(R.drawable.anniversary_pressed));
            this.loveButton.setBackground(getDrawable(R.drawable.love_pressed));
            this.dialogueButton.setBackground(getDrawable(R.drawable.dialogue_pressed));
            this.birthdayButton.setBackground(getDrawable(R.drawable.birthday_pressed));
            this.magicalButton.setBackground(getDrawable(R.drawable.magical_pressed));
            this.newsButton.setBackground(getDrawable(R.drawable.news));
        }
    }

    @SuppressLint("NewApi")
    public void selectPopular() {
        // Same pattern with the popular lists and tag 8.
        currentItems = popularItems;
        currentIcons = popularIcons;
        currentTitles = popularTitles;
        this.adapter.setItems(currentItems);
        if (this.selectedCategory != MainActivity.Category.POPULAR.value) {
            this.selectedCategory = MainActivity.Category.POPULAR.value;
            this.trendingButton.setBackground(getDrawable(R.drawable.trending_pressed));
            this.popularButton.setBackground(getDrawable(R.drawable.popular));
            this.anniversaryButton.setBackground(getDrawable(R.drawable.anniversary_pressed));
            this.loveButton.setBackground(getDrawable(R.drawable.love_pressed));
            this.dialogueButton.setBackground(getDrawable(R.drawable.dialogue_pressed));
            this.birthdayButton.setBackground(getDrawable(R.drawable.birthday_pressed));
            this.magicalButton.setBackground(getDrawable(R.drawable.magical_pressed));
            this.newsButton.setBackground(getDrawable(R.drawable.news_pressed));
        }
    }

    @SuppressLint("NewApi")
    public void selectTrending() {
        // Same pattern with the trending lists and tag 7. Because selectedCategory starts at 7, a
        // tap here before any other selection skips the repaint and leaves the layout's initial
        // backgrounds.
        currentItems = trendingItems;
        currentIcons = trendingIcons;
        currentTitles = trendingTitles;
        this.adapter.setItems(currentItems);
        if (this.selectedCategory != MainActivity.Category.TRENDING.value) {
            this.selectedCategory = MainActivity.Category.TRENDING.value;
            this.trendingButton.setBackground(getDrawable(R.drawable.trending));
            this.popularButton.setBackground(getDrawable(R.drawable.popular_pressed));
            this.anniversaryButton.setBackground(getDrawable(R.drawable.anniversary_pressed));
            this.loveButton.setBackground(getDrawable(R.drawable.love_pressed));
            this.dialogueButton.setBackground(getDrawable(R.drawable.dialogue_pressed));
            this.birthdayButton.setBackground(getDrawable(R.drawable.birthday_pressed));
            this.magicalButton.setBackground(getDrawable(R.drawable.magical_pressed));
            this.newsButton.setBackground(getDrawable(R.drawable.news_pressed));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // Runs first in onCreate, before any view is looked up; any failure inside it is
        // swallowed, so startup carries on.
        saveWatermark();
        try {
            // Removes any existing AppFiles.cacheFile and outputFile. An exception here is printed
            // and ignored, so the rest of setup still runs.
            if (AppFiles.cacheFile.exists()) {
                AppFiles.cacheFile.delete();
            }
            if (AppFiles.outputFile.exists()) {
                AppFiles.outputFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.anniversaryButton =  findViewById(R.id.catAnniversary);
        this.loveButton =  findViewById(R.id.catLove);
        this.birthdayButton =  findViewById(R.id.catBirthday);
        this.dialogueButton =  findViewById(R.id.catDialogue);
        this.magicalButton =  findViewById(R.id.catMagical);
        this.newsButton =  findViewById(R.id.catNews);
        this.trendingButton =  findViewById(R.id.catTrending);
        this.popularButton =  findViewById(R.id.catPopular);
        DrawerLayout drawerLayout =  findViewById(R.id.dl_drawer_layout);
        this.recyclerView =  findViewById(R.id.rv_frame_list);
        RecyclerView recyclerView = this.recyclerView;
        // Two spans, vertical.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        this.spinKitView =  findViewById(R.id.spin_kit);
        this.progressContainer =  findViewById(R.id.lv_progress_container);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rv_no_internet);
        // Every list is replaced with a new empty one, so the request handlers always add to the
        // lists created for this activity instance.
        currentItems = new ArrayList();
        currentIcons = new ArrayList();
        currentTitles = new ArrayList();
        anniversaryItems = new ArrayList();
        anniversaryIcons = new ArrayList();
        anniversaryTitles = new ArrayList();
        loveItems = new ArrayList();
        loveIcons = new ArrayList();
        loveTitles = new ArrayList();
        magicalItems = new ArrayList();
        magicalIcons = new ArrayList();
        magicalTitles = new ArrayList();
        newsItems = new ArrayList();
        newsIcons = new ArrayList();
        newsTitles = new ArrayList();
        birthdayItems = new ArrayList();
        birthdayIcons = new ArrayList();
        birthdayTitles = new ArrayList();
        dialogueItems = new ArrayList();
        dialogueIcons = new ArrayList();
        dialogueTitles = new ArrayList();
        trendingItems = new ArrayList();
        trendingIcons = new ArrayList();
        trendingTitles = new ArrayList();
        popularItems = new ArrayList();
        popularIcons = new ArrayList();
        popularTitles = new ArrayList();

        // Its response is delivered only after onCreate returns, so refreshAdapter below first
        // shows the still-empty trending list.
        loadCategories();

        // Two more GETs to other decrypted addresses under the same tag; their results go to
        // OnFirstResponse/OnSecondResponse and failures to OnFirstError/OnSecondError, each given
        // this activity.
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, StringCipher.decrypt("0D8D47B532CCFE9C851D288E5F4AA306F4A2B3BF36670B9F1A1486E6DD170D7330591D3E8A7AE7FD9579D19B2256785A"), null, new OnFirstResponse(this), new OnFirstError(this)), this.requestTag);
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, StringCipher.decrypt("0D8D47B532CCFE9C851D288E5F4AA306F4A2B3BF36670B9F1A1486E6DD170D73D3584DF8B7CEE2BC7BD98C4CA90525C9"), null, new OnSecondResponse(this), new OnSecondError(this)), this.requestTag);

        // Matches the initial selectedCategory of TRENDING, so the shown list and the selected tag
        // agree at start.
        currentItems = trendingItems;
        currentIcons = trendingIcons;
        currentTitles = trendingTitles;
        initBase();
        // Must run before any button click, because the select methods call adapter.setItems and
        // the adapter is null until now.
        refreshAdapter();

        // Each of the eight buttons calls its own select method; the listeners are set after the
        // adapter exists.
        this.anniversaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.selectAnniversary();
            }
        });
        this.loveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.selectLove();
            }
        });
        this.birthdayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.selectBirthday();
            }
        });
        this.newsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.selectNews();
            }
        });
        this.dialogueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.selectDialogue();
            }
        });
        this.magicalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.selectMagical();
            }
        });
        this.trendingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.selectTrending();
            }
        });
        this.popularButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.selectPopular();
            }
        });
    }

    /**
     * Decodes R.drawable.watermark and writes it as watermark.png at the root of external storage,
     * replacing any file of that name. PNG is lossless, so the quality value 100 has no effect.
     * Any exception, such as a storage error or a null bitmap from decoding, is swallowed, so the
     * file may not exist afterwards.
     */
    public void saveWatermark() {
        try {
            Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), R.drawable.watermark);
            FileOutputStream fileOutputStream = new FileOutputStream(new File(Environment.getExternalStorageDirectory().toString(), "watermark.png"));
            decodeResource.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception unused) {
        }
    }

    @SuppressLint({"WrongConstant"})
    public void showProgress() {
        // Looks the views up again and stores them back in the fields instead of relying on the
        // earlier lookups in onCreate.
        this.spinKitView = (SpinKitView) findViewById(R.id.spin_kit);
        this.progressContainer = (LinearLayout) findViewById(R.id.lv_progress_container);
        // A new ProgressDrawable is set each time the spinner is shown.
        this.spinKitView.setIndeterminateDrawable(new ProgressDrawable());
        this.spinKitView.setActivated(true);
        // VISIBLE undoes hideProgress's GONE, bringing the container back into the layout.
        this.progressContainer.setVisibility(View.VISIBLE);
    }
}
