/*
 * Builds a full-screen screen for entering and styling text. onCreate finds each view, gives this
 * activity to listener objects for the close, done, edit-box, tab, grid and opacity controls, and
 * fills three grids with adapters. Colors come from two resource arrays read by loadColors, which
 * must run before the color and background adapters are made, because both take textColors. Font
 * entries come from the assets "font" folder, turned into asset paths and kept in the static
 * fontFiles. The listeners receive the activity itself, so its public fields are the state they
 * share with it.
 */
package com.syririx.videostatusmaker.onebitmaker.Editor.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;

import java.io.IOException;

import unnamed.OpacityTabClickListener;
import unnamed.BaseActivity;
import unnamed.ColorAdapter;
import unnamed.FontAdapter;
import unnamed.BackgroundAdapter;
import unnamed.FontItemClickListener;
import unnamed.ColorItemClickListener;
import unnamed.BackgroundItemClickListener;
import unnamed.CloseClickListener;
import unnamed.DoneClickListener;
import unnamed.EditTextClickListener;
import unnamed.OpacitySeekBarListener;
import unnamed.FontTabClickListener;
import unnamed.ColorTabClickListener;
import unnamed.BackgroundTabClickListener;
import unnamed.ShadowTabClickListener;

@SuppressLint("Range")
public class AddTextActivity extends BaseActivity {

    public static boolean isFontListLoaded = false;
    /**
     * Static, so it outlives the activity and is shared by every instance; after onCreate it holds
     * asset paths such as "font/x.ttf", or keeps its earlier value if listing fails.
     */
    public static String[] fontFiles = null;
    public GridView bgGridView;
    public boolean hasChanges;
    public ImageView closeButton;
    public GridView colorGridView;
    public ImageView doneButton;
    public EditText editText;
    public LinearLayout editTextLayout;
    /**
     * Filled by loadColors from the rainbow resource array.
     */
    public int[] rainbowColors;
    public GridView fontGridView;
    public int selectedPosition;
    public ImageView shadowIcon;
    public SeekBar opacitySeekBar;
    public LinearLayout textBgButton;
    public LinearLayout textColorButton;
    public LinearLayout textFontButton;
    public LinearLayout textOpacityButton;
    public LinearLayout textShadowButton;
    public LinearLayout textBgLayout;
    public LinearLayout textColorLayout;
    /**
     * Filled by loadColors; the same array backs both the color grid and the background grid, so a
     * given position is the same color in each.
     */
    public int[] textColors;
    public LinearLayout textFontLayout;
    public LinearLayout textOpacityLayout;
    public TextView titleText;
    public boolean isNewText = true;


    /**
     * Hides the soft keyboard using the focused view's window token; when nothing has focus a new,
     * unattached View stands in, so getWindowToken is never called on null.
     */
    public static void hideKeyboard(Activity activity) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow((activity.getCurrentFocus() == null ? new View(activity) : activity.getCurrentFocus()).getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_add_text);
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(new CloseClickListener(this));
        titleText = findViewById(R.id.titleAddText);
        // The title font is read from the assets root, not from the "font" folder the font grid
        // uses.
        titleText.setTypeface(Typeface.createFromAsset(getAssets(), "JosefinSans-Regular.ttf"));
        doneButton = findViewById(R.id.done);
        doneButton.setOnClickListener(new DoneClickListener(this));
        editTextLayout = findViewById(R.id.edittextLL);
        editTextLayout.setOnClickListener(new EditTextClickListener(this));
        editText = findViewById(R.id.edittext);
        textFontButton = findViewById(R.id.text_font);
        textColorButton = findViewById(R.id.text_color);
        textShadowButton = findViewById(R.id.text_shadow);
        shadowIcon = findViewById(R.id.ic_shadow);
        textBgButton = findViewById(R.id.text_bg);
        textOpacityButton = findViewById(R.id.text_opacity);
        textFontLayout = findViewById(R.id.textfontLL);
        textColorLayout = findViewById(R.id.textcolorLL);
        textBgLayout = findViewById(R.id.textbgLL);
        textOpacityLayout = findViewById(R.id.textopacityLL);
        fontGridView = findViewById(R.id.fontGV);
        colorGridView = findViewById(R.id.colorGV);
        bgGridView = findViewById(R.id.bgGV);
        opacitySeekBar = findViewById(R.id.seek_opacity);
        opacitySeekBar.setOnSeekBarChangeListener(new OpacitySeekBarListener(this));
        loadColors();
        colorGridView.setAdapter(new ColorAdapter(this, textColors));
        colorGridView.setOnItemClickListener(new ColorItemClickListener(this));
        // AssetManager.list gives bare file names inside "font"; on IOException the trace is
        // printed and fontFiles keeps its earlier value.
        try {
            fontFiles = getAssets().list("font");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With no list, the font grid gets no adapter or click listener and shows nothing.
        if (fontFiles != null) {
            // Turn the asset file names into paths under "font/".
            int i = 0;
            // Rewrites the same array in place, e.g. "a.ttf" becomes "font/a.ttf", so the adapter
            // and the click listener both see full asset paths.
            while (true) {
                String[] files = fontFiles;
                if (i >= files.length) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                sb.append("font/");
                sb.append(fontFiles[i]);
                files[i] = sb.toString();
                i++;
            }
            fontGridView.setAdapter(new FontAdapter(this, fontFiles));
            fontGridView.setOnItemClickListener(new FontItemClickListener(this));
        }
        bgGridView.setAdapter(new BackgroundAdapter(this, textColors));
        bgGridView.setOnItemClickListener(new BackgroundItemClickListener(this));
        // Only the font panel is visible at first.
        textColorLayout.setVisibility(View.GONE);
        textBgLayout.setVisibility(View.GONE);
        textOpacityLayout.setVisibility(View.GONE);
        // Each tab listener is given this activity and so can reach the panel layouts held in its
        // public fields.
        textFontButton.setOnClickListener(new FontTabClickListener(this));
        textColorButton.setOnClickListener(new ColorTabClickListener(this));
        textBgButton.setOnClickListener(new BackgroundTabClickListener(this));
        textShadowButton.setOnClickListener(new ShadowTabClickListener(this));
        textOpacityButton.setOnClickListener(new OpacityTabClickListener(this));
    }

    /**
     * Copies the rainbow and textcolorarr resource arrays into int arrays; an entry that is not a
     * color reads as 0 through getColor's default. Each TypedArray is recycled only after its last
     * read.
     */
    public void loadColors() {
        TypedArray rainbowArray = getApplication().getResources().obtainTypedArray(R.array.rainbow);
        rainbowColors = new int[rainbowArray.length()];
        for (int i = 0; i < rainbowArray.length(); i++) {
            rainbowColors[i] = rainbowArray.getColor(i, 0);
        }
        rainbowArray.recycle();
        TypedArray textColorArray = getApplication().getResources().obtainTypedArray(R.array.textcolorarr);
        textColors = new int[textColorArray.length()];
        for (int i2 = 0; i2 < textColorArray.length(); i2++) {
            textColors[i2] = textColorArray.getColor(i2, 0);
        }
        textColorArray.recycle();
    }
}
