/*
 * Plays one status video, whose path comes from the "path" intent extra, and offers share and, for
 * videos not yet saved, download. loadAds loads a small native ad into a placeholder and also
 * loads an interstitial. A share or download tap records which button was pressed in
 * pendingActionId and shows the interstitial if it is ready. When that ad closes, its close
 * callback carries out the recorded action. If no interstitial is ready, the action runs at once.
 * downloadVideo makes sure the target folder exists, shows a progress dialog and hands the path
 * and dialog to StatusDownloadTask.
 */
package com.syririx.videostatusmaker.onebitmaker.StatusSaver.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;

import java.io.File;

import unnamed.AdClientRegistry;
import unnamed.AdEventListener;
import unnamed.AdListenerWrapper;
import unnamed.AdLoaderBuilderDelegate;
import unnamed.AdRequestInfo;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.DownloadCallback;
import unnamed.FullScreenAd;
import unnamed.NativeAdContent;
import unnamed.AdapterCreator;
import unnamed.NativeAdListenerWrapper;
import unnamed.NativeAdLoader;
import unnamed.NativeAdSettings;
import unnamed.NativeAdOptionsWrapper;
import unnamed.StatusDownloadTask;
import unnamed.VideoSettings;

public class Activity_VideoView extends BaseActivity {
    public Context context;
    public LinearLayout downloadButton;
    /**
     * Holds the "Is_From" extra; the string "true" means the video was opened from the saved list.
     */
    public String isFromSaved;
    public FullScreenAd interstitialAd;
    public NativeAdContent nativeAd;
    public Handler handler;
    /**
     * View id of the last button tapped, R.id.img_download or R.id.img_share, and 0 before any
     * tap; onAdClosed reads it to decide what to do after the interstitial.
     */
    public int pendingActionId = 0;
    public ProgressDialog progressDialog;
    public LinearLayout shareButton;
    public TextView detailsHeader;
    public RelativeLayout backButton;
    public String videoPath;
    public VideoView videoView;

    /**
     * Builds the native ad loader step by step, each step guarded so a RemoteException is only
     * logged, and requests one ad. It then creates the interstitial and starts its first load.
     */
    public void loadAds() {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Showing Ads");
        String adUnitId = getResources().getString(R.string.Admob_Native);
        AppUtils.checkNotNull(this, "context cannot be null");
        AdLoaderBuilderDelegate adLoaderBuilder = AdClientRegistry.instance.adLoaderFactory.newAdLoaderBuilder(this, adUnitId, new AdapterCreator());
        NativeAdContent.LoadListener listener = new NativeAdContent.LoadListener() {
            @Override
            public void onAdLoaded(NativeAdContent loadedAd) {
                // Destroys the ad being replaced before storing the new one, so only the latest is
                // held and freed in onDestroy.
                NativeAdContent previousAd = nativeAd;
                if (previousAd != null) {
                    previousAd.destroy();
                }
                nativeAd = loadedAd;
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_small, null);
                AppUtils.populateNativeAdView(loadedAd, adView);
                // Clearing the frame first means a later load replaces the ad view rather than
                // adding a second one.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        };
        try {
            // keeps the checked RemoteException catchable
            if (false) {
                throw (RemoteException) null;
            }
            adLoaderBuilder.addNativeAdListener(new NativeAdListenerWrapper(listener));
        } catch (RemoteException e) {
            AppUtils.logWarning("Failed to add google native ad listener", e);
        }
        VideoSettings videoOptions = new VideoSettings.Builder().build();
        NativeAdSettings.Builder builder = new NativeAdSettings.Builder();
        builder.videoSettings = videoOptions;
        NativeAdSettings adOptions = builder.build();
        try {
            if (false) {
                throw (RemoteException) null;
            }
            adLoaderBuilder.setNativeAdOptions(new NativeAdOptionsWrapper(adOptions));
        } catch (RemoteException e) {
            AppUtils.logWarning("Failed to specify native ad options", e);
        }
        // The failure callback is empty, so a failed native load leaves the placeholder unchanged.
        AdEventListener adListener = new AdEventListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        };
        try {
            if (false) {
                throw (RemoteException) null;
            }
            adLoaderBuilder.setAdListener(new AdListenerWrapper(adListener));
        } catch (RemoteException e) {
            AppUtils.logWarning("Failed to set AdListener.", e);
        }
        NativeAdLoader adLoader;
        try {
            if (false) {
                throw (RemoteException) null;
            }
            adLoader = new NativeAdLoader(this, adLoaderBuilder.createAdLoader());
        } catch (RemoteException e) {
            AppUtils.logError("Failed to build AdLoader.", e);
            adLoader = null;
        }
        adLoader.loadAd(new AdRequestInfo.Builder().build());
        // The interstitial is requested as soon as the screen opens so it may be ready by the
        // first tap.
        this.interstitialAd = new FullScreenAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.fullscreen));
        AdRequestInfo adRequest = new AdRequestInfo.Builder().build();
        // The first load goes through the delegate with the request's internal form; reloads after
        // a close use interstitialAd.loadAd.
        this.interstitialAd.delegate.loadAd(adRequest.internalRequest);
        this.interstitialAd.setAdListener(new AdEventListener() {
            @Override
            public void onAdClosed() {
                // Example: the user taps download while the ad is loaded, so pendingActionId
                // becomes img_download and the ad shows; on close this branch calls downloadVideo.
                if (pendingActionId == R.id.img_download) {
                    downloadVideo();
                } else if (pendingActionId == R.id.img_share) {
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    // The stream Uri is parsed directly from the raw path string given in the
                    // intent.
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse(videoPath));
                    share.setType("file/*");
                    startActivity(Intent.createChooser(share, "Send video via:"));
                }
                // A new interstitial is requested after every close so the next tap can show one
                // again.
                interstitialAd.loadAd(new AdRequestInfo.Builder().build());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Playback is stopped before the screen is left.
        this.videoView.stopPlayback();
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoview);
        this.context = this;
        // Must run before the click listeners are set, because they read interstitialAd, which is
        // created in loadAds.
        loadAds();
        this.detailsHeader = findViewById(R.id.details_heder);
        this.backButton = findViewById(R.id.back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        this.shareButton = findViewById(R.id.img_share);
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recorded before the ad check so the close callback knows which action to run.
                pendingActionId = R.id.img_share;
                if (interstitialAd.isLoaded()) {
                    interstitialAd.delegate.show();
                    return;
                }
                // No interstitial is ready, so the share chooser opens straight away.
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse(videoPath));
                share.setType("file/*");
                startActivity(Intent.createChooser(share, "Send video via:"));
            }
        });
        this.downloadButton = findViewById(R.id.img_download);
        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingActionId = R.id.img_download;
                if (interstitialAd.isLoaded()) {
                    interstitialAd.delegate.show();
                } else {
                    downloadVideo();
                }
            }
        });
        this.videoView = findViewById(R.id.videoView);
        // The same path feeds both the player and the share intent.
        this.videoPath = getIntent().getStringExtra("path");
        this.isFromSaved = getIntent().getStringExtra("Is_From");
        // A video opened from the saved list hides the download button and uses the "Saved
        // Stories" header. Any other value shows the button and "Recent Stories".
        if (this.isFromSaved.equals("true")) {
            this.downloadButton.setVisibility(View.GONE);
            this.detailsHeader.setText("Saved Stories");
        } else {
            this.downloadButton.setVisibility(View.VISIBLE);
            this.detailsHeader.setText("Recent Stories");
        }
        this.handler = new Handler();
        this.videoView.setVideoPath(this.videoPath);
        // MediaController adds play, pause and seek controls over the VideoView.
        this.videoView.setMediaController(new MediaController(this));
        this.videoView.requestFocus();
        this.videoView.start();
    }

    /**
     * Shows a progress dialog that cannot be cancelled, then runs StatusDownloadTask on videoPath
     * with that dialog and an empty callback. No completion handling happens in this class.
     */
    public void downloadVideo() {
        ProgressDialog pd = new ProgressDialog(this);
        pd.setTitle("Downloading...");
        pd.setMessage("Please Wait...");
        // A bar rather than a spinner.
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The target is a fixed folder under the external storage root; mkdirs also creates the
        // missing parent "StatusSaver".
        File direct = new File(Environment.getExternalStorageDirectory().getPath() + "/StatusSaver/Status Videos");
        if (!direct.exists()) {
            direct.mkdirs();
        }
        // A maximum of 1 fits a single file: progress reads 0 of 1 or 1 of 1.
        pd.setMax(1);
        // Not cancelable, so back or an outside tap cannot dismiss the dialog while the task runs.
        pd.setCancelable(false);
        pd.show();
        new StatusDownloadTask(this.videoPath, pd, new DownloadCallback() {

        }).execute();
    }

    @Override
    public void onDestroy() {
        // The last native ad is released with the screen.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
