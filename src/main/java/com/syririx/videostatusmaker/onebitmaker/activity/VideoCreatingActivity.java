/*
 * Rebuilds a template video around images the user picks, by building an ffmpeg argument list from
 * the template's JSON config and running it, then playing the result and handing a copy to a save
 * screen. onCreate reads the chosen image paths from the intent, builds both dialogs, loads the
 * ffmpeg binary and starts LoadProjectTask. That task reads the template folder into pythonConfig,
 * imageInfos and aspect, and its onPostExecute calls renderVideo. The runFfmpeg callbacks drive
 * the progress dialog and load the finished file into the VideoView. Image results in
 * onActivityResult rewrite imagePaths and render again; Next copies the latest render and opens
 * the save screen.
 */
package com.syririx.videostatusmaker.onebitmaker.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.syririx.videostatusmaker.onebitmaker.Editor.Activities.ImageEditingActivity;
import com.syririx.videostatusmaker.onebitmaker.Editor.VideoPlayerAct;
import com.google.gson.Gson;
import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Pattern;

import me.itangqi.waveloadingview.WaveLoadingView;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonUtils;
import unnamed.FileUtils;
import unnamed.AspectRatio;
import unnamed.ImageInput;
import unnamed.StaticInput;
import unnamed.AppPaths;
import unnamed.BaseActivity;
import unnamed.OnStartDragListener;
import unnamed.ItemMoveCallback;
import unnamed.ImageSelectionAdapter;

public class VideoCreatingActivity extends BaseActivity implements OnStartDragListener {

    /**
     * Obtained in onCreate and given its binary by loadLibrary; runFfmpeg executes each render
     * through it, and onFinish stops what it still runs.
     */
    public FFmpeg ffmpegExecutor;
    /**
     * Made visible in onPrepared, so it appears once a rendered video is ready to play.
     */
    public ImageView nextButton;
    public ImageButton backButton;
    public VideoView videoView;
    public ImageView playIcon;
    public RelativeLayout mainLayout;
    public Dialog creatingDialog;
    public ItemTouchHelper itemTouchHelper;
    public RecyclerView imageRecyclerView;
    public ImageSelectionAdapter imageAdapter;
    public Dialog goBackDialog;
    /**
     * Play state for the tap on mainLayout; it starts true, and only that tap handler flips it.
     */
    public boolean playing = true;
    /**
     * Found inside creatingDialog; onProgress sets its value and title, and onFinish resets both
     * to 0.
     */
    public WaveLoadingView progressView;
    public static String currentImagePath;
    /**
     * Path of the copy last handed to SaveVideoActivity, set by saveVideo; finalizeVideo compares
     * videoOutputPath against it to decide whether to delete that copy.
     */
    public String video_output_path;
    public String newOutputPath = "";
    /**
     * Starts as the MainActivity.currentIcons entry, is replaced by the template's output.mp4 if
     * LoadProjectTask finds one, and after each Next it holds the newest saved copy.
     */
    public String videoOutputPath = "";

    /**
     * Slot that the crop, editor and picker results write into; it is set before each of those
     * screens is opened.
     */
    public int selectedIndex = 0;

    /**
     * Treated as seconds by onProgress, which divides the elapsed ffmpeg time by it;
     * LoadProjectTask replaces it with VideoPlayerAct.videoDuration, and 0 turns progress updates
     * off.
     */
    public int totalDuration = 23;

    /**
     * Stays null until LoadProjectTask parses a template file whose name contains "python";
     * renderVideo reads every argument group from it.
     */
    public JSONObject pythonConfig;

    /**
     * One entry per item of the config's "images" array, in order; entry i is paired with
     * imagePaths entry i when the command is built.
     */
    public ArrayList<ImageInput> imageInfos = new ArrayList<>();

    /**
     * Filled only for image items that carry an "aspect" object, in item order; lookups by
     * selectedIndex past its end fall back to aspectX:aspectY.
     */
    public ArrayList<AspectRatio> aspect = new ArrayList<>();

    /**
     * Appended by renderVideo from the config's "static_inputs"; the paths point into the template
     * folder, not to user images.
     */
    public ArrayList<StaticInput> staticInputs = new ArrayList<>();

    /**
     * Default 16:9 crop ratio, used when aspect has no entry for the slot.
     */
    public float aspectX = 16;
    public float aspectY = 9;
    public File workDir;

    /**
     * Images the user chose, parsed from the "imageArray" intent extra and rewritten in place by
     * the image results.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Empty means no added audio. When set, renderVideo adds it as an input (after -ss audioStart
     * if that is non-empty), uses config arrays "i" and "o" instead of "r", and drops "-c:a copy".
     */
    public String audioPath = "";

    public String audioStart = "";

    /**
     * Temp-file path of the most recent render; onFinish loads it into the player and
     * finalizeVideo copies it.
     */
    public String generatedVideoPath = "";

    /**
     * Set by onSuccess and read by onFinish to decide whether to load the new file; openSaveVideo
     * clears it.
     */
    public boolean isRendered = false;

    public String projectName = "";

    /**
     * Returns the field itself, not a copy, so changes made through it reach the activity's list.
     */
    public static ArrayList getImagePaths(VideoCreatingActivity videoCreatingActivity) {
        return videoCreatingActivity.imagePaths;
    }
    /**
     * All three have their queues cleared in onDestroy, so nothing posted to them runs after the
     * activity is gone.
     */
    public Handler wait = new Handler();
    public Handler doubleTap = new Handler();
    public Handler handlerMain = new Handler();

    // Expands the template's placeholder tokens into ffmpeg filter names
    public final String replacePythonTokens(String text) {
        // Each replace covers the whole string, so a token repeated in one argument is expanded
        // every time; for example "{pythonz}pan" becomes "zoompan", and text with no token passes
        // through unchanged.
        return text.replace("{pythoncomplex}", "filter_complex")
                .replace("{pythonmerge}", "alphamerge")
                .replace("{pythono}", "overlay")
                .replace("{pythonz}", "zoom")
                .replace("{pythonf}", "fade");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_creating);
        // Keeps the display on while a render, which can take a while, is under way.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        nextButton = (ImageView) findViewById(R.id.cv_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNextClicked();
            }
        });

        RelativeLayout videoDisplayLayout = (RelativeLayout)findViewById(R.id.rl_video_player);

        LinearLayout musicSelectionLayout = (LinearLayout)findViewById(R.id.ll_music_selection);

        TextView changeMusicButton = (TextView)findViewById(R.id.tv_change_music);

        videoView = (VideoView)findViewById(R.id.vv);
        playIcon = (ImageView)findViewById(R.id.iv_play);

        mainLayout = (RelativeLayout)findViewById(R.id.rlMain);
        // A tap anywhere on the main layout toggles playback and shows the play icon only while
        // paused.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playing) {
                    playing= false;
                    videoView.pause();
                    playIcon.setVisibility(View.VISIBLE);
                } else {
                    playing= true;
                    videoView.start();
                    playIcon.setVisibility(View.GONE);
                }
            }
        });

        imageRecyclerView = (RecyclerView)findViewById(R.id.rv_image_selection);

        ImageView addImageButton = (ImageView)findViewById(R.id.iv_music);

        backButton = (ImageButton)findViewById(R.id.ib_icon_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClicked();
            }
        });

        // The grid of chosen images arrives as a JSON string in the "imageArray" extra.
        imagePaths = JsonUtils.fromJson(getIntent().getStringExtra("imageArray"));

        try {
            // Any failure, such as an index out of range, leaves videoOutputPath as "".
            videoOutputPath = MainActivity.currentIcons.get(AppPaths.currentIndex);
        } catch (Exception e) {
        }

        // Fires after onFinish passes a new file to setVideoPath, so every successful render
        // starts playing by itself.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                nextButton.setVisibility(View.VISIBLE);
                videoView.start();
            }
        });

        // Both dialogs and progressView must exist before LoadProjectTask can reach renderVideo,
        // which shows the creating dialog and updates its progress.
        initCreatingDialog();

        initGoBackDialog();

        ffmpegExecutor = FFmpeg.getInstance(getApplicationContext());
        // The binary is loaded before any command, since the first render can start as soon as the
        // task finishes.
        loadLibrary();

        // The adapter must be in place before LoadProjectTask runs, because onPostExecute hands it
        // the image list.
        setupRecyclerView();
        new LoadProjectTask().execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        wait.removeCallbacksAndMessages(null);
        doubleTap.removeCallbacksAndMessages(null);
        handlerMain.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    /**
     * Reads the template folder off the main thread; onPostExecute then starts the first render on
     * the main thread.
     */
    public class LoadProjectTask extends AsyncTask<Void, Void, Void> {

        public LoadProjectTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The template name and duration come from static fields filled by the screens that
            // led here.
            projectName = FileUtils.templateName;
            totalDuration = VideoPlayerAct.videoDuration;
            workDir = new File(FileUtils.getTemplateDir(VideoCreatingActivity.this) + projectName);
            // If the folder is missing, nothing is parsed and pythonConfig stays null, so the
            // later renderVideo ends in its catch without running a command.
            if (workDir.exists()) {
                for (File file : workDir.listFiles()) {
                    // Every file in the folder is checked: output.mp4 becomes videoOutputPath, and
                    // each file whose name contains "python" is parsed and adds its images to
                    // imageInfos.
                    if (file.getName().equals("output.mp4")) {
                        videoOutputPath = file.getAbsolutePath();
                    } else if (file.getName().contains("python")) {
                        try {
                            pythonConfig = new JSONObject(FileUtils.readFile(file.getAbsolutePath()));
                            JSONArray jsonArray1 = pythonConfig.getJSONArray("images");
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONObject jsonObject = jsonArray1.getJSONObject(j);
                                // Each image keeps its name, width, height, bundled path in the
                                // template folder, and the prefix and postfix argument arrays
                                // placed around it in the command.
                                imageInfos.add(new ImageInput(jsonObject.getString("name"),
                                        jsonObject.getInt("w"),
                                        jsonObject.getInt("h"),
                                        FileUtils.getTemplateDir(VideoCreatingActivity.this) + FileUtils.templateName + File.separator + jsonObject.getString("name"),
                                        jsonObject.getJSONArray("prefix"),
                                        jsonObject.getJSONArray("postfix")));
                                if (jsonObject.has("aspect")) {
                                    aspect.add((AspectRatio)new Gson().fromJson(jsonObject.getJSONObject("aspect").toString(), AspectRatio.class));
                                }
                            }
                        } catch (Throwable e) {
                            // A parse error is logged and the loop moves to the next file; entries
                            // added before the error stay in the lists.
                            Log.e("JSONParser>>>", Log.getStackTraceString(e));
                        }
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            setupPlayer();
            // Renders only when the intent brought at least one image, pausing any playing video
            // first.
            if (VideoCreatingActivity.getImagePaths(VideoCreatingActivity.this).size() > 0) {
                imageAdapter.setImages(VideoCreatingActivity.getImagePaths(VideoCreatingActivity.this));
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
                renderVideo();
            }
        }
    }

    /**
     * Builds one ffmpeg argument list in fixed order: "e"; each image as prefix, path, postfix;
     * each static input the same way; the watermark input; the optional audio; "m"; "r" or "i";
     * "n", "g", "c"; "o" with audio; "d", "s"; "-c:a copy" without audio; then "-flags
     * +global_header" and the output path. For example, with "e" = ["-y"] and one image whose
     * prefix is ["-i"] and postfix is empty, the list starts "-y", "-i", followed by that image's
     * path.
     */
    public void renderVideo() {
        // The name is the temp folder plus a timestamp using the 12-hour hh and an AM/PM marker,
        // then ".mp4"; two renders within one second get the same name.
        this.generatedVideoPath = String.valueOf(FileUtils.getTempDir(this));
        this.generatedVideoPath += new SimpleDateFormat("yyyyMMddhhmmssa", Locale.getDefault()).format(Calendar.getInstance().getTime());
        this.generatedVideoPath += ".mp4";

        ArrayList arrayList = new ArrayList<>();
        // Every config lookup uses getJSONArray, which throws when a key is missing. A null
        // pythonConfig, an absent key or a run the executor refuses ends up in the empty catch, so
        // no command runs and no dialog is shown.
        try {
            JSONArray jsonArray = pythonConfig.getJSONArray("e");
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    arrayList.add(replacePythonTokens(jsonArray.getString(i)));
                }
            }
            for (int i = 0; i < imageInfos.size(); i++) {
                if (imageInfos.get(i).prefix.length() != 0) {
                    for (int j = 0; j < imageInfos.get(i).prefix.length(); j++) {
                        arrayList.add(replacePythonTokens(imageInfos.get(i).prefix.getString(j)));
                    }
                }
                // The user's image for slot i; a slot the user has not filled keeps a null
                // selectedPath, so the template's bundled file is used in its place.
                if (i < imagePaths.size()) imageInfos.get(i).selectedPath = imagePaths.get(i);
                arrayList.add(imageInfos.get(i).selectedPath == null ? imageInfos.get(i).path : imageInfos.get(i).selectedPath);
                if (imageInfos.get(i).postfix.length() != 0) {
                    for (int j = 0; j < imageInfos.get(i).postfix.length(); j++) {
                        arrayList.add(replacePythonTokens(imageInfos.get(i).postfix.getString(j)));
                    }
                }
            }

            // Static inputs follow all image inputs, so their ffmpeg input numbers come after the
            // images'.
            JSONArray jsonArray2 = pythonConfig.getJSONArray("static_inputs");
            for (int i = 0; i < jsonArray2.length(); i++) {
                JSONObject jsonObject = jsonArray2.getJSONObject(i);
                staticInputs.add(new StaticInput(jsonObject.getString("name"),
                        FileUtils.getTemplateDir(VideoCreatingActivity.this) + projectName + File.separator + jsonObject.getString("name"),
                        jsonObject.getJSONArray("prefix"),
                        jsonObject.getJSONArray("postfix")));
                if (staticInputs.get(i).prefix.length() != 0) {
                    for (int j = 0; j < staticInputs.get(i).prefix.length(); j++) {
                        arrayList.add(replacePythonTokens(staticInputs.get(i).prefix.getString(j)));
                    }
                }
                arrayList.add(staticInputs.get(i).path);
                if (staticInputs.get(i).postfix.length() != 0) {
                    for (int j = 0; j < staticInputs.get(i).postfix.length(); j++) {
                        arrayList.add(replacePythonTokens(staticInputs.get(i).postfix.getString(j)));
                    }
                }
            }
            arrayList.add("-i");
            // The watermark is added as an input on every render, read from external storage under
            // a name held in a string resource.
            arrayList.add(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.watermark_image));
            if (!audioPath.equals("")) {
                if (!audioStart.equals("")) {
                    arrayList.add("-ss");
                    arrayList.add(audioStart);
                }
                arrayList.add("-i");
                arrayList.add(audioPath);
            }
            JSONArray jsonArray3 = pythonConfig.getJSONArray("m");
            if (jsonArray3.length() != 0) {
                for (int i = 0; i < jsonArray3.length(); i++) {
                    arrayList.add(replacePythonTokens(jsonArray3.getString(i)));
                }
            }
            // Without user audio the "r" group is used; with it, "i" is used instead.
            if (audioPath.equals("")) {
                JSONArray jsonArray4 = pythonConfig.getJSONArray("r");
                if (jsonArray4.length() != 0) {
                    for (int i = 0; i < jsonArray4.length(); i++) {
                        arrayList.add(replacePythonTokens(jsonArray4.getString(i)));
                    }
                }
            } else {
                JSONArray jsonArray5 = pythonConfig.getJSONArray("i");
                if (jsonArray5.length() != 0) {
                    for (int i = 0; i < jsonArray5.length(); i++) {
                        arrayList.add(replacePythonTokens(jsonArray5.getString(i)));
                    }
                }
            }
            JSONArray jsonArray6 = pythonConfig.getJSONArray("n");
            if (jsonArray6.length() != 0) {
                for (int i = 0; i < jsonArray6.length(); i++) {
                    arrayList.add(replacePythonTokens(jsonArray6.getString(i)));
                }
            }
            JSONArray jsonArray7 = pythonConfig.getJSONArray("g");
            if (jsonArray7.length() != 0) {
                for (int i = 0; i < jsonArray7.length(); i++) {
                    arrayList.add(replacePythonTokens(jsonArray7.getString(i)));
                }
            }
            JSONArray jsonArray8 = pythonConfig.getJSONArray("c");
            if (jsonArray8.length() != 0) {
                for (int i = 0; i < jsonArray8.length(); i++) {
                    arrayList.add(replacePythonTokens(jsonArray8.getString(i)));
                }
            }
            // The "o" group is only added when user audio was given.
            if (!audioPath.equals("")) {
                JSONArray jsonArray9 = pythonConfig.getJSONArray("o");
                if (jsonArray9.length() != 0) {
                    for (int i = 0; i < jsonArray9.length(); i++) {
                        arrayList.add(replacePythonTokens(jsonArray9.getString(i)));
                    }
                }
            }
            JSONArray jsonArray10 = pythonConfig.getJSONArray("d");
            if (jsonArray10.length() != 0) {
                for (int i = 0; i < jsonArray10.length(); i++) {
                    arrayList.add(replacePythonTokens(jsonArray10.getString(i)));
                }
            }
            JSONArray jsonArray11 = pythonConfig.getJSONArray("s");
            if (jsonArray11.length() != 0) {
                for (int i = 0; i < jsonArray11.length(); i++) {
                    arrayList.add(replacePythonTokens(jsonArray11.getString(i)));
                }
            }
            // Only added without user audio.
            if (audioPath.equals("")) {
                arrayList.add("-c:a");
                arrayList.add("copy");
            }
            arrayList.add("-flags");
            arrayList.add("+global_header");
            arrayList.add(generatedVideoPath);
            // If the executor is busy, runFfmpeg throws, and the catch below skips the dialog and
            // pause.
            runFfmpeg((String[]) arrayList.toArray(new String[arrayList.size()]));
            // Reached only after execute accepted the command; onSuccess or onFailure closes the
            // dialog later.
            showCreatingDialog();
            videoView.pause();
        } catch (Exception e) {

        }
    }

    public void stopAndFinish() {
        videoView.pause();
        finish();
    }

    /**
     * Guarded so a call when the dialog is missing or already closed does nothing.
     */
    public void dismissGoBackDialog() {
        Dialog dialog = this.goBackDialog;
        if (dialog != null && dialog.isShowing()) {
            this.goBackDialog.dismiss();
        }
    }

    public void dismissCreatingDialog() {
        Dialog dialog = this.creatingDialog;
        if (dialog != null && dialog.isShowing()) {
            this.creatingDialog.dismiss();
        }
    }

    /**
     * Not cancelable, so back cannot close the progress dialog mid-render; progressView is taken
     * from its layout here.
     */
    public void initCreatingDialog() {
        this.creatingDialog = new Dialog(this);
        // It must be requested before setContentView or the dialog throws.
        this.creatingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.creatingDialog.setContentView(R.layout.dialog_creating_video);
        this.creatingDialog.setCancelable(false);
        this.creatingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.progressView = (WaveLoadingView)this.creatingDialog.findViewById(R.id.circleView);
    }

    /**
     * Not cancelable; Cancel only closes it, while Yes closes it and finishes the activity.
     */
    public void initGoBackDialog() {
        this.goBackDialog = new Dialog(this);
        // Requested before setContentView, as in initCreatingDialog.
        this.goBackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.goBackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.goBackDialog.setContentView(R.layout.dialog_go_back);
        this.goBackDialog.setCancelable(false);
        ((Button)this.goBackDialog.findViewById(R.id.bt_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissGoBackDialog();
            }
        });
        ((Button)this.goBackDialog.findViewById(R.id.bt_yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissGoBackDialog();
                stopAndFinish();
            }
        });
    }

    /**
     * Load success and failure, including an unsupported device, are not acted on here.
     */
    public void loadLibrary() {
        try {
            this.ffmpegExecutor.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                }

                 @Override
                public void onFailure() {
                }
            });
        } catch (FFmpegNotSupportedException e) {
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A successful save screen closes this activity too and passes OK back to
        // the caller.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                Uri data = intent.getData();
                if (data != null) {
                    startCrop(data);
                } else {
                    Toast.makeText(this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                Uri output = UCrop.getOutput(intent);
                if (output != null) {
                    String path = output.getPath();
                    final File file = new File(path);
                    FileUtils.scanFile(this, file);
                    // An empty list, or a null entry at the slot, gets the path appended;
                    // otherwise the slot is replaced in place. For example, [a, b, c] with
                    // selectedIndex 1 and new path d becomes [a, d, c].
                    if (imagePaths.size() <= 0 || imagePaths.get(selectedIndex) == null) {
                        imagePaths.add(path);
                    } else {
                        imagePaths.remove(selectedIndex);
                        imagePaths.add(selectedIndex, path);
                    }
                    imageAdapter.setImages(imagePaths);
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    }
                    renderVideo();
                }
            } else if (requestCode == 18) {
                imagePaths.remove(selectedIndex);
                // The editor reports its output through a static field instead of the result
                // intent.
                imagePaths.add(selectedIndex, ImageEditingActivity.savedImagePath);
                imageAdapter.setImages(imagePaths);
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
                renderVideo();
            } else if (requestCode == 21) {
                // The picker returns its choice as a plain path in the "selected_image" extra.
                String stringExtra = intent.getStringExtra("selected_image");
                if (imagePaths.size() <= 0 || imagePaths.get(selectedIndex) == null) {
                    imagePaths.add(stringExtra);
                } else {
                    imagePaths.remove(selectedIndex);
                    imagePaths.add(selectedIndex, stringExtra);
                }
                imageAdapter.setImages(imagePaths);
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
                renderVideo();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; it asks first through the go-back dialog.
        showGoBackDialog();
    }

    public void onBackClicked() {
        showGoBackDialog();
    }

    public void onNextClicked() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        finalizeVideo();
    }

    public void openSelectImage() {
        // The picker's answer comes back in the requestCode 21 branch of onActivityResult.
        Intent intent = new Intent(this, SelectImageActivity.class);
        // Falls back to the 16:9 default when no aspect entry exists for this slot, as startCrop
        // does.
        intent.putExtra("ASPECT_X", aspect.size() <= selectedIndex ? (int) aspectX : aspect.get(selectedIndex).x);
        intent.putExtra("ASPECT_Y", aspect.size() <= selectedIndex ? (int) aspectY : aspect.get(selectedIndex).y);
        intent.putExtra("tapped_index", selectedIndex);
        intent.putExtra("SelectingOneImage", selectingOneImage);
        startActivityForResult(intent, 21);
    }

    @Override
    public void openSaveVideo() {
        // Cleared before leaving, so a later onFinish callback does not reload the player until the
        // next render completes.
        this.isRendered = false;
        // Request code 1002 lets an OK from the save screen finish this activity as well.
        Intent intent = new Intent(this, SaveVideoActivity.class);
        intent.putExtra("saved_file_path", this.video_output_path);
        startActivityForResult(intent, 1002);
    }

    public void finalizeVideo() {
        try {

            // Copies the latest render to a new save path and registers it with the media scanner.
            // An IOException from these steps shows a toast and leaves videoOutputPath and
            // video_output_path unchanged.
            newOutputPath = FileUtils.createSavePath(this);

            FileUtils.copyFile(generatedVideoPath, newOutputPath);
            FileUtils.scanFile(this, new File(newOutputPath));

            // The copy handed to the save screen by an earlier Next (video_output_path), if that
            // screen left it, is deleted; the template's own output.mp4 is kept. The path then
            // moves to the new copy. The delete result is not acted on.
            File outputFile = new File(videoOutputPath);
            // On the first Next, video_output_path is still null, so nothing is deleted. On a
            // second Next both fields hold the first copy's path, so that copy is deleted before
            // the new one replaces it.
            if (videoOutputPath.equals(video_output_path)) {
                outputFile.delete();
            }
            videoOutputPath = newOutputPath;
            if (videoView != null) {
                videoView.pause();
            }
            saveVideo(newOutputPath);
        } catch (IOException e) {
            Toast.makeText(this, "Video not saved", Toast.LENGTH_SHORT).show();
        }

    }

    @SuppressLint("WrongConstant")
    public void setupPlayer() {
        try {
            new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter()));
        } catch (Exception exception) {
        }
    }

    /**
     * A horizontal strip of slots; the adapter gets this activity as its context and as its drag
     * listener, which routes drags to itemTouchHelper.
     */
    public void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        imageRecyclerView.setLayoutManager(layoutManager);
        imageAdapter = new ImageSelectionAdapter(this, this);
        imageRecyclerView.setAdapter(imageAdapter);
        itemTouchHelper = new ItemTouchHelper(new ItemMoveCallback(imageAdapter));
        // Attach the touch helper to the list, detaching it from a previous one first
        itemTouchHelper.attachToRecyclerView(imageRecyclerView);
    }

    /**
     * Passes the slot's source image and an output path to the editor through static AppPaths
     * fields. The output uses the same temp name, image plus index plus .png, as startCrop.
     */
    public void openImageEditor(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        AppPaths.imagePath = imagePaths.get(selectedIndex);
        currentImagePath = imagePaths.get(this.selectedIndex);
        AppPaths.outputPath = FileUtils.getTempDir(this) + "image" + String.valueOf(this.selectedIndex) + ".png";
        try {
            startActivityForResult(new Intent(this, ImageEditingActivity.class), 18);
        } catch (Exception exception) {
        }
    }

    public void showGoBackDialog() {
        // Paused first so the video does not keep playing behind the dialog.
        this.videoView.pause();
        this.goBackDialog.show();
    }

    public void showCreatingDialog() {
        creatingDialog.show();
    }

    /**
     * Records the slot and its source image in AppPaths, marks editing as on, then calls
     * proceed(true).
     */
    public void prepareImageEdit(int position) {
        this.selectedIndex = position;
        AppPaths.isEditing = true;
        AppPaths.imagePath = imagePaths.get(this.selectedIndex);
        proceed(true);
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Crops into the temp file image plus index plus .png, using the slot's aspect entry when one
     * exists. For example, with two aspect entries and selectedIndex 2, the 16:9 default is used.
     */
    public void startCrop(Uri uri) {
        String cropPath = FileUtils.getTempDir(this) + "image" + String.valueOf(this.selectedIndex) + ".png";
        if (this.aspect.size() == 0 || this.aspect.size() <= this.selectedIndex) {
            UCrop.of(uri, Uri.parse(cropPath)).withAspectRatio(this.aspectX, this.aspectY).start(this);
        } else {
            UCrop.of(uri, Uri.parse(cropPath)).withAspectRatio(this.aspect.get(this.selectedIndex).x, this.aspect.get(this.selectedIndex).y).start(this);
        }
    }

    /**
     * Starts one asynchronous ffmpeg run. Its callbacks update the progress dialog, mark success
     * and load the finished file into the player; a busy executor gets a toast and an
     * IllegalStateException.
     */
    public void runFfmpeg(String[] command) {
        try {
            this.ffmpegExecutor.execute(command, new ExecuteBinaryResponseHandler() {
                 @Override
                public void onFinish() {
                    // Runs its work only after onSuccess has set isRendered. It stops what the
                    // executor still runs, then resets the progress and loads the new file into
                    // the player.
                    if (VideoCreatingActivity.this.isRendered) {
                        ffmpegExecutor.killRunningProcesses();
                        progressView.setProgressValue(0);
                        progressView.setCenterTitle(String.valueOf(0) + "%");
                        videoView.pause();
                        videoView.setVideoPath(generatedVideoPath);
                    }
                }

                 @Override
                public void onProgress(String message) {
                    // Reads the elapsed "time=hh:mm:ss.xx" from the ffmpeg output to show progress
                    String time = new Scanner(message).findWithinHorizon(Pattern.compile("(?<=time=)[\\d:.]+"), 0);
                    if (time != null) {
                        // For example, "time=00:01:05.50" splits into 00, 01 and 05.50, giving 0 +
                        // 60 + 5.5 = 65.5 s; with totalDuration 131 that is 50%.
                        String[] parts = time.split(":");
                        if (totalDuration != 0) {
                            int hours = Integer.parseInt(parts[0]) * 3600;
                            float seconds = Integer.parseInt(parts[1]) * 60 + hours;
                            float percent = (Float.parseFloat(parts[2]) + seconds) / totalDuration * 100.0f;
                            // Output can run past totalDuration; for example, 30 s of 23 gives
                            // about 130%, which is held at 100.
                            if (!(percent <= 100.0f)) {
                                percent = 100.0f;
                            }
                            // The cast truncates, so 49.9% shows as 49.
                            int progress = (int) percent;
                            progressView.setProgressValue(progress);
                            progressView.setCenterTitle(String.valueOf(progress) + "%");
                        }
                    }
                }

                @Override
                public void onSuccess(String message) {
                    // Set here because onFinish checks it before loading the new file.
                    isRendered = true;
                    dismissCreatingDialog();
                }

                 @Override
                public void onFailure(String message) {
                    // Only closes the dialog; isRendered is left as it was.
                    creatingDialog.dismiss();
                }

                 @Override
                public void onStart() {
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // The executor is still running another command. The refusal reaches renderVideo, so
            // it does not show the creating dialog, which no run would dismiss.
            Toast.makeText(this, "Please wait, a video is being created", Toast.LENGTH_SHORT).show();
            throw new IllegalStateException(e);
        }
    }

    /**
     * Records the path compared by finalizeVideo on the next Next, then opens the save screen with
     * it.
     */
    public void saveVideo(String str) {
        video_output_path = str;
        openSaveVideo();
    }
}
