/*
 * Plays a rendered video, passed in through the "saved_file_path" extra, and lets the user save it
 * or share it to other apps. saveVideo is the one place that copies the video to a new saved path,
 * deletes the source, repoints videoPath and sets the shared saved flag. Every share, back and
 * next action calls it first, and it returns at once after the first success. Shares pass a
 * FileProvider content URI to a chooser started with request code 123, and that result reloads the
 * player from savedFilePath. On creation the app's root folder and the temporary audio and video
 * files are removed, and a full-screen ad is loaded for the next button to show when it is ready.
 */
package com.syririx.videostatusmaker.onebitmaker.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;

import java.io.File;
import java.io.IOException;

import unnamed.AdRequestInfo;
import unnamed.BaseActivity;
import unnamed.FileUtils;
import unnamed.FullScreenAd;
import unnamed.SaveAdListener;

public class SaveVideoActivity extends BaseActivity {
    public ImageView nextButton;
    public Dialog goBackDialog;
    public ImageButton backButton;
    public LottieAnimationView facebookButton;
    public LottieAnimationView instagramButton;
    public LottieAnimationView moreButton;
    public ImageView playIcon;
    public LottieAnimationView whatsappButton;
    public RelativeLayout mainLayout;
    public Dialog saveDialog;
    public VideoView videoView;
    public int clickedViewId;
    public FullScreenAd fullscreenAd;
    public Handler handler = new Handler();
    public Handler delayHandler = new Handler();
    /**
     * Set to true only by a successful saveVideo. It stops a second copy from being made and
     * decides whether the file is deleted when the user leaves.
     */
    public boolean saved = false;
    /**
     * Filled by saveVideo before the copy starts, so after a failed copy it can name a file that
     * does not exist; it is only used once saved is true.
     */
    public String savedFilePath = "";
    public Handler uiHandler = new Handler();
    /**
     * The path the player shows: the incoming extra at first, then the saved copy after saveVideo.
     */
    public String videoPath = "";
    /**
     * Starts as true to match the automatic start in onPrepared; only the tap handler flips it.
     */
    public boolean isPlaying = true;

    /** Deletes the folder and everything in it, printing each removed path. */
    public final void deleteFolder(File folder) {
        // listFiles returns null when the path is missing or is not a directory, which leads to
        // the "Empty Folder" branch and leaves the path untouched.
        File[] files = folder.listFiles();
        if (files != null) {
            // Walks the entries from last to first; the order does not matter because every entry
            // is removed.
            for (int index = files.length - 1; index >= 0; index--) {
                String path = files[index].toString();
                File child = new File(path);
                if (child.isDirectory()) {
                    child.getName();
                    // Recursion empties a subfolder before it is deleted, because File.delete
                    // fails on a folder that still has contents.
                    deleteFolder(child);
                } else if (child.exists()) {
                    child.delete();
                }
                System.out.println(path);
            }
            // Deleted last, once its children are gone; for a folder with no entries the loop is
            // skipped and this still runs.
            if (folder.exists()) {
                folder.delete();
            }
            return;
        }
        System.out.println("Empty Folder");
    }

    @SuppressLint({"LongLogTag", "WrongConstant"})
    public void shareToApp(String packageName) {
        // Saves first so savedFilePath names a file that exists before it is turned into a content
        // URI; nothing is shared when the save fails.
        if (!saved) {
            saveVideo();
        }
        if (!saved) {
            return;
        }
        File file = new File(savedFilePath);
        // The authority must match a FileProvider declared under the package name plus
        // ".provider", or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
        // When the target package has no launch intent, nothing is shared and the method returns
        // silently; the callers check this first and open the store instead.
        if (getPackageManager().getLaunchIntentForPackage(packageName) != null) {
            try {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setPackage(packageName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("android.intent.extra.STREAM", uri);
                intent.putExtra("android.intent.extra.TEXT",
                        getResources().getString(R.string.app_name)
                        + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
                intent.setType("video/*");
                // Request code 123 sends the return from the chooser to the reload branch in
                // onActivityResult.
                startActivityForResult(Intent.createChooser(intent, "Share File Using!"), 123);
            } catch (Exception e) {
            }
        }
    }

    public void exitActivity() {
        pauseVideo();
        finish();
    }

    public void dismissGoBackDialog() {
        Dialog dialog = this.goBackDialog;
        if (dialog != null && dialog.isShowing()) {
            this.goBackDialog.dismiss();
        }
    }

    public void dismissSaveDialog() {
        Dialog dialog = this.saveDialog;
        if (dialog != null && dialog.isShowing()) {
            this.saveDialog.dismiss();
        }
    }

    @SuppressLint("WrongConstant")
    public void initSaveVideoDialog() {
        this.saveDialog = new Dialog(this);
        // With the transparent background, only the layout is visible.
        this.saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.saveDialog.setContentView(R.layout.dialog_without_save);
        // With cancel disabled, back and outside taps do not close it, so one of its two buttons
        // must be used.
        this.saveDialog.setCancelable(false);
        ((Button) this.saveDialog.findViewById(R.id.bt_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveVideoActivity.this.onSaveDialogCancelClick(view);
            }
        });
        ((Button) this.saveDialog.findViewById(R.id.bt_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveVideoActivity.this.onSaveDialogSaveClick(view);
            }
        });
    }

    public void onSaveDialogCancelClick(View view) {
        dismissSaveDialog();
        // Removes whatever videoPath points to. Before a save, that is the incoming render.
        new File(this.videoPath).delete();
    }

    public void onSaveDialogSaveClick(View view) {
        dismissSaveDialog();
        saveVideo();
    }

    public void onGoBackDialogCancelClick(View view) {
        dismissGoBackDialog();
        // Restarts playback directly, without updating isPlaying or hiding playIcon.
        this.videoView.start();
    }

    public void onGoBackDialogYesClick(View view) {
        dismissGoBackDialog();
        // An unsaved render is removed so that leaving does not keep a stray file; a saved copy is
        // kept.
        if (!this.saved) {
            new File(this.videoPath).delete();
        }
        exitActivity();
    }

    public void initWantToBackDialog() {
        this.goBackDialog = new Dialog(this);
        this.goBackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.goBackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.goBackDialog.setContentView(R.layout.dialog_go_back);
        this.goBackDialog.setCancelable(false);
        ((Button) this.goBackDialog.findViewById(R.id.bt_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveVideoActivity.this.onGoBackDialogCancelClick(view);
            }
        });
        ((Button) this.goBackDialog.findViewById(R.id.bt_yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveVideoActivity.this.onGoBackDialogYesClick(view);
            }
        });
    }

    public void shareOnFacebook() {
        // A null launch intent means the app is not installed. The fallback opens its store
        // listing through the market scheme instead of sharing.
        if (getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.facebook.katana") != null) {
            shareToApp("com.facebook.katana");
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id=com.facebook.katana"));
        startActivity(intent);
    }

    public void shareOnInstagram() {
        if (getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.instagram.android") != null) {
            shareToApp("com.instagram.android");
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id=com.instagram.android"));
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // RESULT_OK from request 1004 is passed on and this screen closes.
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        if (requestCode == 123) {
            // Shares only start after saved is true, so savedFilePath names the copy that exists.
            // The player is reset to it and started again once it is prepared.
            this.videoPath = this.savedFilePath;
            VideoView videoView = this.videoView;
            if (videoView != null) {
                videoView.setVideoPath(this.videoPath);
                this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        ((LottieAnimationView) SaveVideoActivity.this.findViewById(R.id.loader)).setVisibility(View.GONE);
                        SaveVideoActivity.this.videoView.start();
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        this.videoView.pause();
        // Leaving always saves first, so the back key never discards the render.
        // setResult(RESULT_OK) then reports completion to the caller.
        saveVideo();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_save);
        // The screen stays on during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Replaces the process VM policy with one built with no checks enabled.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        String storagePath = Environment.getExternalStorageDirectory().toString();
        String rootDirectory = getString(R.string.root_directory);
        // Builds external storage plus the root_directory string. deleteFolder then removes that
        // whole tree, and the two temporary files are deleted after it.
        File file = new File(storagePath + "/" + rootDirectory + "/");
        getString(R.string.root_directory);
        deleteFolder(file);
        FileUtils.tempVideoFile.delete();
        FileUtils.tempAudioFile.delete();
        this.fullscreenAd = new FullScreenAd(this);
        this.fullscreenAd.setAdUnitId(getString(R.string.fullscreen));
        // The ad starts loading now so that it may be ready by the time the next button is
        // pressed. SaveAdListener gets this activity so it can react to the ad's events.
        this.fullscreenAd.delegate.loadAd(new AdRequestInfo.Builder().build().internalRequest);
        this.fullscreenAd.setAdListener(new SaveAdListener(this));
        this.mainLayout = (RelativeLayout) findViewById(R.id.rlMain);
        this.backButton = (ImageButton) findViewById(R.id.iv_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveVideoActivity.this.videoView.pause();
                SaveVideoActivity.this.saveVideo();
                SaveVideoActivity.this.setResult(RESULT_OK);
                SaveVideoActivity.this.finish();
            }
        });
        this.videoView = (VideoView) findViewById(R.id.vv);
        this.playIcon = (ImageView) findViewById(R.id.iv_play);
        // Tapping the video toggles between playing and paused
        this.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveVideoActivity saveVideoActivity = SaveVideoActivity.this;
                if (saveVideoActivity.isPlaying) {
                    saveVideoActivity.isPlaying = false;
                    saveVideoActivity.videoView.pause();
                    SaveVideoActivity.this.playIcon.setVisibility(View.VISIBLE);
                    return;
                }
                saveVideoActivity.isPlaying = true;
                saveVideoActivity.videoView.start();
                SaveVideoActivity.this.playIcon.setVisibility(View.GONE);
            }
        });
        this.nextButton = (ImageView) findViewById(R.id.cv_next);
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveVideoActivity saveVideoActivity = SaveVideoActivity.this;
                // The id of the pressed button is recorded before the ad is shown, so it is on the
                // activity that the ad listener holds.
                saveVideoActivity.clickedViewId = R.id.cv_next;
                if (saveVideoActivity.fullscreenAd.isLoaded()) {
                    SaveVideoActivity.this.fullscreenAd.delegate.show();
                } else {
                    // Without a loaded ad, the next button behaves like the back button: pause,
                    // save, report OK and close.
                    SaveVideoActivity.this.videoView.pause();
                    SaveVideoActivity.this.saveVideo();
                    SaveVideoActivity.this.setResult(RESULT_OK);
                    SaveVideoActivity.this.finish();
                }
            }
        });
        this.whatsappButton = (LottieAnimationView) findViewById(R.id.iv_whatsapp);
        this.whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveVideoActivity.this.shareOnWhatsapp();
            }
        });
        this.facebookButton = (LottieAnimationView) findViewById(R.id.iv_facebook);
        this.facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveVideoActivity.this.shareOnFacebook();
            }
        });
        this.instagramButton = (LottieAnimationView) findViewById(R.id.iv_instagram);
        this.instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveVideoActivity.this.shareOnInstagram();
            }
        });
        this.moreButton = (LottieAnimationView) findViewById(R.id.iv_more);
        this.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveVideoActivity.this.shareWithOtherApps();
            }
        });
        PreferenceManager.getDefaultSharedPreferences(this);
        // The initial source. saveVideo copies from it and then deletes it.
        this.videoPath = getIntent().getStringExtra("saved_file_path");
        this.videoView.setVideoPath(this.videoPath);
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                ((LottieAnimationView) SaveVideoActivity.this.findViewById(R.id.loader)).setVisibility(View.GONE);
                SaveVideoActivity.this.videoView.start();
            }
        });
        initSaveVideoDialog();
        initWantToBackDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so nothing posted to these
        // handlers runs after the activity is gone.
        this.handler.removeCallbacksAndMessages(null);
        this.uiHandler.removeCallbacksAndMessages(null);
        this.delayHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseVideo dereferences videoView without a check; the null check that follows only
        // guards the second pause.
        pauseVideo();
        VideoView videoView = this.videoView;
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shares through the generic chooser rather than one package. Like shareToApp, it saves first
     * and shares nothing if the save fails.
     */
    public void shareWithOtherApps() {
        if (!this.saved) {
            saveVideo();
        }
        if (this.saved) {
            shareVideo(this.savedFilePath);
        }
    }

    public void shareOnWhatsapp() {
        if (getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.whatsapp") != null) {
            shareToApp("com.whatsapp");
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id=com.whatsapp"));
        startActivity(intent);
    }

    @SuppressLint("WrongConstant")
    public void pauseVideo() {
        this.videoView.pause();
    }

    /**
     * Moves the current video to a new saved location and shows that copy from then on. Once
     * saved, the copy that was scanned and shared stays where it is.
     */
    public void saveVideo() {
        if (this.saved) {
            return;
        }
        try {
            // Each call asks for a new path. A retry after a failure therefore targets a fresh
            // file, not the one from the failed attempt.
            this.savedFilePath = FileUtils.getNewSavedVideoPath(this);
            // The order matters. The copy happens before the source is deleted, so a failed copy
            // throws before the delete and the original stays, still unsaved. videoPath is
            // repointed last, so playback uses the saved copy.
            FileUtils.copyFile(this.videoPath, this.savedFilePath);
            FileUtils.scanFile(this, new File(this.savedFilePath));
            // The result of the delete is only logged. A source that cannot be deleted still
            // counts as saved.
            Log.d("Deleted", "" + new File(this.videoPath).delete());
            this.videoPath = this.savedFilePath;
            // saved is set only after every step above has finished without an IOException, so a
            // failure leaves the flag false and the next action tries again.
            this.saved = true;
            VideoView videoView = this.videoView;
            if (videoView != null) {
                videoView.pause();
            }
        } catch (IOException e) {
            Log.e("Error: ", e.toString());
            Toast.makeText(this, "Video not saved", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("WrongConstant")
    public void shareVideo(String path) {
        Context applicationContext = getApplicationContext();
        // Uses the same authority as shareToApp, so both build URIs through one FileProvider
        // declaration.
        String authority = getApplicationContext().getPackageName() + ".provider";
        File file = new File(path);
        Uri uri = FileProvider.getUriForFile(applicationContext, authority, file);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.STREAM", uri);
        intent.setType("video/*");
        // setFlags replaces any flags already on the intent with NEW_TASK alone, unlike addFlags
        // in shareToApp.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("android.intent.extra.SUBJECT", "share an Video");
        intent.putExtra("android.intent.extra.TEXT",
                getResources().getString(R.string.app_name)
                + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        // Shares the request code with shareToApp, so both paths reload the player from
        // savedFilePath when they return.
        startActivityForResult(Intent.createChooser(intent, "Share File Using!"), 123);
    }
}
