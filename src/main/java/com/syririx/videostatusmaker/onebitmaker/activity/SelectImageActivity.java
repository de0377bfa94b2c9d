/*
 * Lets the user pick device photos, crop each one with UCrop, and either return one cropped image
 * to the caller or collect a fixed number of cropped images for VideoCreatingActivity. onCreate
 * reads the mode from the launching intent; in multi mode a background task reads the slot count
 * and per-slot aspect ratios from a JSON file in the temp folder. loadAlbums groups MediaStore
 * images into albums that feed the spinner and grid. selectImage passes a pick to cropImage,
 * onActivityResult appends the cropped file to selectedPaths, and confirmSelection checks the
 * count before continueToNextScreen starts video creation with request code 1111.
 */
package com.syririx.videostatusmaker.onebitmaker.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.FullScreenAd;
import unnamed.AdListener;
import unnamed.AdRequestInfo;
import unnamed.Album;
import unnamed.AppPaths;
import unnamed.AspectRatio;
import unnamed.BackClickListener;
import unnamed.BaseActivity;
import unnamed.DoneClickListener;
import unnamed.FileUtils;
import unnamed.ImageGridAdapter;
import unnamed.ImageSelectionCallback;
import unnamed.JsonUtils;
import unnamed.MediaItem;
import unnamed.MediaQuery;
import unnamed.SelectionAdapter;

/**
 * Acts as the ImageSelectionCallback for its own adapters, and holds the selection state that the
 * crop flow and the result handler share.
 */
public class SelectImageActivity extends BaseActivity implements ImageSelectionCallback {

    public Spinner albumSpinner;
    public ImageButton backButton;
    public JSONObject configJson;
    public ImageGridAdapter imageAdapter;
    public RecyclerView imageListView;
    public SelectionAdapter selectionAdapter;
    /**
     * Number of slots to fill, taken from the length of the config's images array; it stays 0 in
     * single mode or when no config file is read.
     */
    public int maxImageCount;
    public RecyclerView selectionListView;
    public ImageView doneButton;
    public TextView selectedCountText;

    public ArrayList<String> albumNames = new ArrayList<>();
    public LinearLayout selectImagesLayout;
    public Handler handler = new Handler();
    public ArrayList<Album> albums = new ArrayList<>();
    /**
     * Holds only the config entries that carry an aspect key, in file order, so it can be shorter
     * than maxImageCount.
     */
    public ArrayList<AspectRatio> aspects = new ArrayList<>();
    /**
     * Default crop ratio of 16:9, used in multi mode for slots beyond the aspects list; in single
     * mode both values are overwritten from the intent.
     */
    public int aspectX = 16;
    public int aspectY = 9;
    public ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Index used in the last generated img_N.jpg name; -1 until the first crop that does not use a
     * custom path.
     */
    public int pendingImageIndex = -1;
    public ArrayList<MediaItem> currentImages = new ArrayList<>();
    /**
     * Set while a multi-mode crop screen is open, so that a second tap cannot start another crop
     * before the first result arrives.
     */
    public boolean cropPending = false;
    public FullScreenAd adHelper;
    public boolean singleSelectMode = false;
    /**
     * Slot index passed in by the caller in single mode; it names the output file so the cropped
     * image replaces that slot.
     */
    public int tapIndex;

    /**
     * Reads every file in the temp folder whose name contains python as JSON, setting
     * maxImageCount and filling aspects before updating the counter text on the UI thread.
     */
    public class AspectConfigLoader extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {

            String path = FileUtils.tempFolder;
            String str = FileUtils.getBaseDir(SelectImageActivity.this) + path;
            File folder = new File(str);
            if (folder.exists()) {
                // When more than one matching file exists, each one overwrites maxImageCount and
                // appends its aspects to the same list.
                for (File file : folder.listFiles()) {
                    if (file.getName().contains("python")) {
                        try {
                            configJson = new JSONObject(FileUtils.readFile(file.getAbsolutePath()));
                            JSONArray imagesArray = configJson.getJSONArray("images");
                            maxImageCount = imagesArray.length();
                            for (int i = 0; i < imagesArray.length(); i++) {
                                JSONObject imgObj = imagesArray.getJSONObject(i);
                                if (imgObj.has("aspect")) {
                                    aspects.add(new Gson()
                                            .fromJson(imgObj.getJSONObject("aspect").toString(), AspectRatio.class));
                                }
                            }
                        } catch (Throwable th) {
                            // Skip files that cannot be parsed
                        }
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Runs on the UI thread after the scan, so it shows the final slot count, for example
            // (0/5) for a five-entry images array.
            selectedCountText.setText("Selected images : (0/" + maxImageCount + ")");
        }
    }

    @Override
    public void afterNextScreenStarted() {
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    @SuppressLint({"WrongThread", "WrongConstant"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_image);

        adHelper = new FullScreenAd(this);
        adHelper.setAdUnitId(getString(R.string.fullscreen));
        AdRequestInfo request = new AdRequestInfo.Builder().build();
        adHelper.delegate.loadAd(request.internalRequest);
        adHelper.setAdListener(new AdListener(this));

        albumSpinner = findViewById(R.id.sp_album_name);
        imageListView = findViewById(R.id.rv_image_list);
        selectImagesLayout = findViewById(R.id.ll_select_images);
        selectionListView = findViewById(R.id.rv_image_selection);
        doneButton = findViewById(R.id.cv_done);
        doneButton.setOnClickListener(new DoneClickListener(this));

        selectedCountText = findViewById(R.id.tv_selected_image_count);
        backButton = findViewById(R.id.ib_icon_back);
        backButton.setOnClickListener(new BackClickListener(this));

        // Check if we are selecting a single image
        singleSelectMode = getIntent().getBooleanExtra("SelectingOneImage", false);

        if (singleSelectMode) {
            selectImagesLayout.setVisibility(View.GONE);
            tapIndex = getIntent().getIntExtra("tapped_index", 0);
            // Missing extras default to 0, giving a crop ratio of 0 by 0 in single mode.
            aspectX = getIntent().getIntExtra("ASPECT_X", 0);
            aspectY = getIntent().getIntExtra("ASPECT_Y", 0);
        } else {
            // Load aspect config from python JSON
            new AspectConfigLoader().execute();
        }

        setupRecyclerViews();
        loadAlbums();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops anything posted to the field handler so it cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Called when an image is selected from the grid.
     * In single mode: crops the image directly.
     * In multi mode: crops the image if under the limit.
     */
    public void selectImage(int position) {
        // Position indexes currentImages, which is the list of the album currently selected in the
        // spinner.
        if (singleSelectMode) {
            // Single select: go straight to crop
            cropImage(Uri.fromFile(new File(currentImages.get(position).path)));
        } else {
            // Multi select: crop if we haven't hit the limit
            if (cropPending || selectedPaths.size() == maxImageCount) {
                Toast.makeText(this, "Please click done button to create video", Toast.LENGTH_SHORT).show();
            } else {
                cropPending = true;
                cropImage(Uri.fromFile(new File(currentImages.get(position).path)));
            }
        }
    }

    /**
     * Opens the UCrop cropping screen for the given source URI.
     */
    public void cropImage(Uri sourceUri) {
        StringBuilder destPath = new StringBuilder();

        // The custom path is used once: the flag is cleared here, and pendingImageIndex keeps its
        // previous value for that crop.
        if (AppPaths.hasCustomPath) {
            AppPaths.hasCustomPath = false;
            destPath.append(AppPaths.customPath);
        } else {
            // The next file index is the current selection size, so the crop lands at the position
            // it will be appended to. With two images selected, the output is img_2.jpg. In single
            // mode it is the tapped slot, so only that slot's file is replaced.
            pendingImageIndex = singleSelectMode ? tapIndex : selectedPaths.size();
            String fileName = new StringBuilder("img_").append(pendingImageIndex).append(".jpg").toString();
            String storageDir = FileUtils.getBaseDir(this) + FileUtils.tempFolder + File.separator + fileName;
            destPath.append(storageDir);
        }

        if (singleSelectMode) {
            // Crop with the configured aspect ratio for the tapped slot
            UCrop.of(sourceUri, Uri.parse(destPath.toString()))
                    .withAspectRatio(aspectX, aspectY)
                    .start(this);
        } else {
            int currentSelectedCount = selectedPaths.size();
            // The n-th crop uses the n-th configured aspect, or the 16:9 default for a slot with no
            // aspect entry. The bound check stops cropping once every slot is filled or when no
            // config was loaded.
            if (maxImageCount != 0 && maxImageCount > currentSelectedCount) {
                UCrop.of(sourceUri, Uri.parse(destPath.toString()))
                        .withAspectRatio(aspects.size() <= currentSelectedCount ? aspectX : aspects.get(currentSelectedCount).x,
                                aspects.size() <= currentSelectedCount ? aspectY : aspects.get(currentSelectedCount).y)
                        .start(this);
            }
        }
    }

    /**
     * Removes an image from the selected list and renames the remaining files.
     */
    public void removeImage(int index) {
        // Later entries shift down one place in the list, but their files still carry their old
        // numbers until the loop below renames them.
        selectedPaths.remove(index);

        ArrayList<String> newPaths = new ArrayList<>();
        // Renames in ascending order so files stay numbered img_0 to img_(n-1), matching the index
        // cropImage takes from the list size; for example, removing index 0 from three images
        // renames img_1 to img_0 and img_2 to img_1.
        for (int i = 0; i < selectedPaths.size(); i++) {
            String newName = "img_" + i + ".jpg";
            StringBuilder newPath = new StringBuilder();
            String storageDir = FileUtils.getBaseDir(SelectImageActivity.this) + FileUtils.tempFolder + File.separator + newName;
            newPath.append(storageDir);
            newPaths.add(newPath.toString());

            File originalFile = new File(selectedPaths.get(i));
            if (originalFile.exists()) {
                // A failed rename is not checked; the list still records the new name.
                originalFile.renameTo(new File(newPath.toString()));
            }
            selectedPaths.set(i, String.valueOf(newPaths.get(i)));
        }

        selectedCountText.setText(new StringBuilder("Selected images : (").append(selectedPaths.size()).append("/").append(maxImageCount).append(")").toString());
        selectionAdapter.updateImages(selectedPaths);
    }

    public void loadAlbums() {
        // The query runs on the calling thread, which is the UI thread when called from onCreate.
        MediaQuery mediaQuery = new MediaQuery();
        mediaQuery.context = this;
        Map<String, Album> albumMap = new HashMap<>();
        Album allImages = new Album();
        allImages.setName(getString(R.string.album_all_images));
        Cursor cursor = mediaQuery.context.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaQuery.PROJECTION, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Columns are read by position, so this order must match MediaQuery.PROJECTION.
                String path = cursor.getString(0);
                String albumName = cursor.getString(1);
                String displayName = cursor.getString(2);
                long dateAdded = cursor.getLong(3);
                float latitude = cursor.getFloat(4);
                float longitude = cursor.getFloat(5);
                long size = cursor.getLong(6);
                MediaItem item = new MediaItem();
                item.mediaType = 1;
                item.path = path;
                item.albumName = albumName;
                item.displayName = displayName;
                item.dateAdded = dateAdded;
                item.latitude = latitude;
                item.longitude = longitude;
                item.size = size;
                // Every image is added to the all-images album as well as to the album named by
                // its bucket.
                allImages.images.add(item);
                Album existing = albumMap.get(albumName);
                if (existing != null) {
                    existing.images.add(item);
                    continue;
                }
                Album album = new Album();
                album.setName(albumName);
                album.images.add(item);
                albumMap.put(albumName, album);
            }
            // The cursor is closed only when the query returned one; a null cursor leaves every
            // album empty apart from the all-images entry.
            cursor.close();
        }
        ArrayList<Album> list = new ArrayList<>();
        // Sorting uses MediaItem's own ordering; the all-images album is always first, while the
        // others follow HashMap order, which is not guaranteed.
        Collections.sort(allImages.images);
        list.add(allImages);
        for (Map.Entry<String, Album> entry : albumMap.entrySet()) {
            Album value = entry.getValue();
            Collections.sort(value.images);
            list.add(value);
        }
        albums = list;
        // Called once per loadAlbums, and it appends to albumNames, so the spinner position lines
        // up with the albums index.
        setupAlbumSpinner();
    }

    public void closeActivity() {
        finish();
    }

    /**
     * Starts video creation once the required number of images is selected.
     */
    @SuppressLint("WrongConstant")
    public void confirmSelection() {
        // In single mode the crop result finishes the activity, so this method does nothing.
        if (!singleSelectMode) {
            // Video creation needs every slot filled; for example, with maxImageCount 4 and three
            // images selected, the user is told to select 4 images.
            if (selectedPaths.size() != maxImageCount) {
                Toast.makeText(this, new StringBuilder("Please select ").append(maxImageCount).append(" images").toString(), Toast.LENGTH_SHORT).show();
                return;
            }
            // Start video creation
            startVideoCreation(selectedPaths);
        }
    }

    public void setupRecyclerViews() {
        // Setup the image grid with 3 columns
        imageListView.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new ImageGridAdapter(this);
        imageListView.setAdapter(imageAdapter);

        // Setup the horizontal selected images thumbnail list
        LinearLayoutManager selectionLayout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        selectionListView.setLayoutManager(selectionLayout);
        selectionAdapter = new SelectionAdapter(this, this);
        selectionListView.setAdapter(selectionAdapter);
    }

    @SuppressLint("ResourceType")
    public void setupAlbumSpinner() {
        for (int i = 0; i < albums.size(); i++) {
            albumNames.add(albums.get(i).name);
        }

        if (albumNames.size() > 0) {
            // Only when at least one album exists does the grid get a source; the first album, all
            // images, is shown before the user makes any choice.
            albumSpinner.setPrompt(albumNames.get(0));
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_adapter_layout, albumNames);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            albumSpinner.setAdapter(spinnerAdapter);

            currentImages = albums.get(0).images;
            imageAdapter.images = currentImages;
            imageAdapter.notifyDataSetChanged();

            albumSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Switching albums replaces currentImages, so positions passed to selectImage
                    // afterwards refer to the new album.
                    currentImages = albums.get(position).images;
                    imageAdapter.images = currentImages;
                    imageAdapter.notifyDataSetChanged();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Video creation finished, close this activity
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }

        // Only a successful UCrop result reaches here; errors and cancels fall through to the
        // check at the end.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = UCrop.getOutput(data);
            cropPending = false;

            if (resultUri != null) {
                String outputPath = resultUri.getPath();

                // Asks the media scanner to index the new file so it can show up in MediaStore.
                FileUtils.scanFile(this, new File(outputPath));

                if (singleSelectMode) {
                    // Return the cropped image path to the calling activity
                    Intent result = new Intent();
                    result.putExtra("selected_image", outputPath);
                    setResult(Activity.RESULT_OK, result);
                    finish();
                } else {
                    // Results are appended in the order crops finish, and the counter text is then
                    // updated from the list size.
                    selectedPaths.add(outputPath);
                    selectionAdapter.updateImages(selectedPaths);
                    selectedCountText.setText(new StringBuilder("Selected images : (").append(selectedPaths.size()).append("/").append(maxImageCount).append(")").toString());
                }
            }
        }

        // Clearing the flag on error or cancel lets the user tap another image; a cancelled video
        // screen also clears it, which has no effect outside a crop.
        if (resultCode == UCrop.RESULT_ERROR || resultCode == Activity.RESULT_CANCELED) {
            cropPending = false;
        }
    }

    @Override
    public void continueToNextScreen() {
        Intent intent = new Intent(this, VideoCreatingActivity.class);
        // Paths are sent as one JSON string in the imageArray extra rather than as a list extra.
        String imageArray = JsonUtils.toJson(selectedPaths);
        intent.putExtra("imageArray", imageArray);
        startActivityForResult(intent, 1111);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                afterNextScreenStarted();
            }
        }, 500);
    }

    /**
     * Starts the video creation flow with the given images.
     */
    public void startVideoCreation(ArrayList<String> imagePaths) {
        // Replaces the field with the given list before continueToNextScreen reads it;
        // confirmSelection passes selectedPaths itself.
        selectedPaths = imagePaths;
        continueToNextScreen();
    }
}
