/*
 * Plays a preview of the video at AppPaths.currentIndex, then fetches that template before sending
 * the user on to pick images. onCreate clears the app's root folder and temp files, loads a
 * full-screen ad, starts the preview, builds a downloader, reads the duration and builds the
 * progress dialog. The create button shows the ad if loaded, else calls requestDownload, which
 * checks storage permissions and calls prepare then downloadVideo. downloadVideo reuses or
 * downloads the file, then selectImages(false) opens SelectImageActivity, whose OK result is
 * passed back to this screen's caller.
 */
package com.syririx.videostatusmaker.onebitmaker.Editor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.airbnb.lottie.LottieAnimationView;
import com.syririx.videostatusmaker.onebitmaker.activity.MainActivity;
import com.syririx.videostatusmaker.onebitmaker.activity.SelectImageActivity;
import com.syririx.videostatusmaker.onebitmaker.utils.RoundedHorizontalProgressBar;
import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import unnamed.FileUtils;
import unnamed.AppUtils;
import unnamed.DownloadListener;
import androidx.core.content.ContextCompat;
import unnamed.AppPaths;
import unnamed.AdRequestInfo;
import unnamed.BaseActivity;
import unnamed.Downloader;
import unnamed.DownloadTask;
import unnamed.FullScreenAd;
import unnamed.HttpClient;
import unnamed.HttpDownloader;
import unnamed.DownloadPriority;
import unnamed.VideoPlayerAdListener;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class VideoPlayerAct extends BaseActivity {

    public VideoView videoView;
    public ImageView createButton;
    /**
     * Last percentage drawn; the next progress animation starts from it.
     */
    public int lastProgress = 0;
    public Dialog downloadDialog;
    public static String videoFileName;
    /**
     * Whole seconds of the preview, or 0 when unknown; static, so shared across instances.
     */
    public static int videoDuration;
    public RelativeLayout mainLayout;
    public Downloader downloader;
    public RoundedHorizontalProgressBar progressBar;
    public String videoPath;
    /**
     * Starts true because onPrepared starts playback on its own.
     */
    public boolean isVideoPlaying;
    /**
     * Id of the button that began the ad-or-download step.
     */
    public int selectedButtonId;
    public FullScreenAd adManager;
    public ImageView playIcon;
    /**
     * Id returned by enqueue; the cancel button cancels by it, and it stays 0 until a download is
     * enqueued.
     */
    public int downloadId;

    public VideoPlayerAct() {
        isVideoPlaying = true;
    }

    // Deletes the given folder with everything inside it.
    public final void deleteRecursive(File file) {
        // listFiles is null when the path is not a directory or cannot be read; then nothing is
        // deleted, not even the path itself.
        File[] listFiles = file.listFiles();
        if (listFiles == null) {
            System.out.println("Empty Folder");
            return;
        }
        // Children are removed first, walking from the last entry back, because File.delete fails
        // on a directory that still has entries.
        for (int index = listFiles.length - 1; index >= 0; index--) {
            String path = listFiles[index].toString();
            File child = new File(path);
            if (child.isDirectory()) {
                deleteRecursive(child);
            } else if (child.exists()) {
                child.delete();
            }
            System.out.println(path);
        }
        if (file.exists()) {
            file.delete();
        }
    }



    @Override
    public void startImageSelection() {
        // With selectingOneImage set, the picker is not opened at all; selectImages(false) is the
        // path that reaches the launch below.
        if (selectingOneImage) {
            return;
        }
        Intent intent = new Intent(this, SelectImageActivity.class);
        intent.putExtra("SelectingOneImage", this.selectingOneImage);
        // Request code 1001 is the one matched in onActivityResult.
        startActivityForResult(intent, 1001);
        // Half a second after the launch, onPickerLaunched runs through a Handler on the current
        // thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onPickerLaunched();
            }
        }, 500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // This screen passes OK on to its caller and closes.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The video is paused after super.onBackPressed, which has already begun finishing the
        // activity.
        super.onBackPressed();
        this.videoView.pause();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_player);
        try {
            // The whole root folder under external storage is emptied on every creation; any
            // exception here, including from the temp-file deletes, is swallowed and setup goes
            // on.
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/" + getString(R.string.root_directory) + "/");
            deleteRecursive(file);
            FileUtils.tempOutputFile.delete();
            FileUtils.tempInputFile.delete();
        } catch (Exception e) {
        }
        adManager = new FullScreenAd(this);
        adManager.setAdUnitId(getString(R.string.fullscreen));
        // Loading starts here; the create button later checks isLoaded.
        adManager.delegate.loadAd(new AdRequestInfo.Builder().build().internalRequest);
        adManager.setAdListener(new VideoPlayerAdListener(this));
        createButton = findViewById(R.id.btn_create);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedButtonId = R.id.btn_create;
                // When the ad is not loaded, the download starts at once; when it is, this handler
                // only shows the ad.
                if (adManager.isLoaded()) {
                    adManager.delegate.show();
                } else {
                    requestDownload();
                }
            }
        });
        videoView = findViewById(R.id.vv);
        mainLayout = findViewById(R.id.rlMain);
        playIcon = findViewById(R.id.iv_play);
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips between paused with the play icon shown and playing with it
                // hidden.
                if (isVideoPlaying) {
                    isVideoPlaying = false;
                    videoView.pause();
                    playIcon.setVisibility(View.VISIBLE);
                    return;
                }
                isVideoPlaying = true;
                videoView.start();
                playIcon.setVisibility(View.GONE);
            }
        });
        try {
            // If the lookup throws, videoPath keeps its previous value, null on first creation.
            videoPath = MainActivity.currentIcons.get(AppPaths.currentIndex);
        } catch (Exception ex) {
        }
        videoView.setVideoPath(videoPath);
        // The loader animation stays visible until the video is ready, then playback starts.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                ((LottieAnimationView) findViewById(R.id.loader)).setVisibility(View.GONE);
                videoView.start();
            }
        });


        // Three download threads over a default HTTP client.
        Downloader.Builder downloaderBuilder = new Downloader.Builder();
        downloaderBuilder.context = this;
        HttpClient.Builder clientBuilder = new HttpClient.Builder();
        downloaderBuilder.httpDownloader = new HttpDownloader(new HttpClient(clientBuilder));
        downloaderBuilder.threadPoolSize = 3;
        downloader = new Downloader(downloaderBuilder);

        FFmpegMediaMetadataRetriever mmr = new FFmpegMediaMetadataRetriever();
        try {
            mmr.setDataSource(MainActivity.currentIcons.get(AppPaths.currentIndex));
            // The duration is in milliseconds and becomes whole seconds, e.g. "15500" gives 15.
            String timeStamp = mmr.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION);
            videoDuration = (int) (Long.parseLong(timeStamp) / 1000L);
        } catch (IllegalArgumentException e) {
            // A source that cannot be opened, or a null or non-numeric duration (parseLong throws
            // NumberFormatException), gives 0, which turns off the render progress.
            videoDuration = 0;
        }
        // Reached whether or not the duration parsed, since NumberFormatException is itself an
        // IllegalArgumentException.
        mmr.release();
        // Built here so downloadVideo and the progress callback find downloadDialog and
        // progressBar set.
        setupDownloadDialog();

    }

    @Override
    public void onPause() {
        super.onPause();
        this.videoView.pause();
    }



    @SuppressLint("NewApi")
    public void downloadVideo() {
        try {
            String outputDir = FileUtils.getOutputDir(this);
            String fileName = VideoPlayerAct.videoFileName;
            // A file already in the output folder skips the download and goes straight to image
            // selection.
            if (new File(outputDir + fileName).exists()) {
                selectImages(false);
                return;
            }
            downloadDialog.show();
            DownloadTask.Builder builder = new DownloadTask.Builder();
            // The download URL comes from currentTitles, a different list from the preview's
            // currentIcons, at the same index.
            Uri uri = Uri.parse(MainActivity.currentTitles.get(AppPaths.currentIndex));
            AppUtils.checkNotNull(uri, "uri == null");
            builder.uri = uri;
            String scheme = uri.getScheme();
            // Only http and https go on; any other scheme, like each throw below, lands in the
            // final catch and is only logged.
            if ("http".equals(scheme) || "https".equals(scheme)) {
                // Up to 5 retries 2000 ms apart, with progress every 1000 ms; both converted
                // values are far below Integer.MAX_VALUE, so those checks pass.
                builder.retryCount = 5;
                TimeUnit timeUnit = TimeUnit.SECONDS;
                AppUtils.checkNotNull(timeUnit, "unit == null");
                long millis = timeUnit.toMillis(2);
                if (millis <= Integer.MAX_VALUE) {
                    builder.retryIntervalMillis = millis;
                    TimeUnit timeUnit2 = TimeUnit.SECONDS;
                    AppUtils.checkNotNull(timeUnit2, "unit == null");
                    long millis2 = timeUnit2.toMillis(1);
                    if (millis2 <= Integer.MAX_VALUE) {
                        builder.progressIntervalMillis = millis2;
                        builder.priority = DownloadPriority.HIGH;
                        builder.networkType = 1;
                        String downloadDir = FileUtils.getDownloadDir(this);
                        String downloadFileName = VideoPlayerAct.videoFileName;
                        String destinationPath = downloadDir + downloadFileName;
                        // The target is the download folder plus videoFileName, not the output
                        // folder checked above.
                        if (!new File(destinationPath).isDirectory()) {
                            builder.destinationFilePath = destinationPath;
                            builder.callback = new DownloadListener() {
                                @Override
                                public void onStart(int id, long totalBytes) {
                                    Log.e("onStart: ", "");
                                }

                                @Override
                                public void onRetry(int id) {
                                    Log.e("onRetry: ", "");
                                }

                                @Override
                                public void onProgress(int id, long bytesWritten, long totalBytes) {
                                    // Integer percent from bytes, e.g. 512 of 2048 bytes gives 25.
                                    long percent = (100 * bytesWritten) / totalBytes;
                                    Log.d("DOWNLOAD_PROGRESS", " " + percent);
                                    int progress = (int) percent;
                                    // Animates from the previous percentage to the new one, then
                                    // stores it for the next call.
                                    progressBar.animateProgress(0, lastProgress, progress);
                                    lastProgress = progress;
                                }

                                @Override
                                @SuppressLint({"WrongConstant"})
                                public void onSuccess(int id, String filePath) {
                                    Log.e("onSuccess: ", "");
                                    try {
                                        Toast.makeText(VideoPlayerAct.this, "Downloaded successfully", Toast.LENGTH_SHORT).show();
                                        String toDir = FileUtils.getOutputDir(VideoPlayerAct.this);
                                        try {
                                            // The file is copied into the output folder, where the
                                            // existence check at the top of downloadVideo finds it
                                            // next time.
                                            FileUtils.copyFile(new File(filePath), new File(toDir));
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            // A failed copy keeps the temp download and does not
                                            // go on to image selection.
                                            dismissDialog();
                                            return;
                                        }
                                        // The copy in the download folder is then deleted and the
                                        // result of the delete logged.
                                        Log.d("DELETED ", " " + new File(filePath).delete());
                                        videoView.pause();
                                        // Image selection starts before the dialog is dismissed.
                                        selectImages(false);
                                        dismissDialog();
                                    } catch (Error error) {
                                        Log.e("IOEXCEPTION: ", error.toString());
                                    }
                                }

                                @Override
                                public void onFailure(int id, int statusCode, String message) {
                                    // A failure is only logged; the dialog stays open until its
                                    // cancel button is pressed.
                                    Log.e("Failed Download: ", message);
                                }
                            };
                            // The id is kept for the dialog's cancel button.
                            downloadId = downloader.enqueue(new DownloadTask(builder, null));
                            return;
                        }
                        throw new IllegalArgumentException("destinationFilePath cannot be a directory");
                    }
                    throw new IllegalArgumentException("interval too large");
                }
                throw new IllegalArgumentException("interval too large");
            }
            throw new IllegalArgumentException("url should start with http or https");
        } catch (Exception e) {
            Log.e("ERROR: ", e.toString());
        }
    }

    /**
     * Does nothing when the dialog was never built or is already hidden.
     */
    public void dismissDialog() {
        Dialog dialog = downloadDialog;
        if (dialog != null && dialog.isShowing()) {
            downloadDialog.dismiss();
        }
    }

    @SuppressLint({"WrongConstant"})
    public void requestDownload() {

        boolean hasPermission;
        // Both read and write storage must be granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;
        } else {
            hasPermission = false;
        }

        if (hasPermission) {
            // prepare comes before downloadVideo; the preview is paused after the download starts
            // or is skipped.
            prepare();
            downloadVideo();
            if (this.videoView.isPlaying()) {
                videoView.pause();
                return;
            }
            return;
        }
        // Without both permissions only a toast is shown and nothing is downloaded.
        String string = getString(R.string.no_permission_text);
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the borderless, non-cancelable progress dialog and stores its bar in progressBar for
     * onProgress.
     */
    public void setupDownloadDialog() {
        downloadDialog = new Dialog(this);
        // The dialog is not cancelable, so only the cancel button closes it.
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downloadDialog.setContentView(R.layout.download_dialog);
        downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setCancelable(false);
        progressBar = downloadDialog.findViewById(R.id.rh_progress_bar);

        ((Button) downloadDialog.findViewById(R.id.bt_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Downloader manager = downloader;
                if (manager != null) {
                    // Cancels by downloadId, which is 0 if nothing was enqueued, then closes the
                    // dialog.
                    manager.queue.cancel(downloadId);
                }
                dismissDialog();
            }
        });
    }

    @Override
    public void selectImages(boolean selectingOneImage) {
        this.selectingOneImage = selectingOneImage;
        startImageSelection();
    }
}
