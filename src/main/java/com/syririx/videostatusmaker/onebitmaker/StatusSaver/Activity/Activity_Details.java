/*
 * Shows status images in a swipeable pager and lets the user share the current image or copy it
 * into the StatusSaver/Status Images folder. onCreate reads the "Id" and "Is_From" extras to
 * choose the list, the header text and the starting page. loadAds fills the native ad slot and
 * preloads a full-screen ad. Share and download clicks record their view id in pendingActionId.
 * When a full-screen ad is loaded it is shown and its close callback replays that action;
 * otherwise the action runs at once. Both paths map the pager position to a path counted from the
 * end of the adapter's list.
 */
package com.syririx.videostatusmaker.onebitmaker.StatusSaver.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.AdClientRegistry;
import unnamed.AdEventListener;
import unnamed.AdListenerWrapper;
import unnamed.AdLoaderBuilderDelegate;
import unnamed.AdRequestInfo;
import unnamed.AdapterCreator;
import unnamed.BaseActivity;
import unnamed.AppUtils;
import unnamed.FullScreenAd;
import unnamed.NativeAdContent;
import unnamed.NativeAdListenerWrapper;
import unnamed.NativeAdLoader;
import unnamed.NativeAdOptionsWrapper;
import unnamed.NativeAdSettings;
import unnamed.StatusPagerAdapter;
import unnamed.StatusStore;
import unnamed.VideoSettings;

public class Activity_Details extends BaseActivity {
    public RelativeLayout backButton;
    public LinearLayout downloadButton, shareButton;


    public Context context;
    /**
     * storyId is the starting page taken from the "Id" extra. pendingActionId holds the id of the
     * last clicked button, so the ad-close callback knows whether to save or share.
     */
    public int storyId, pendingActionId;
    public Typeface typeface;
    public TextView headerText;

    public StatusPagerAdapter adapter;

    public ViewPager viewPager;
    public NativeAdContent nativeAd;
    public ProgressDialog progressDialog;
    public FullScreenAd fullScreenAd;
    /**
     * Holds the "Is_From" extra; "recent" is the only value that shows the download button.
     */
    public String fromSource;


    /**
     * Copies the file at url into the Status Images folder, naming it after the last "/" segment
     * of url, then registers it with the media scanner. For example, "/a/b/x.jpg" is saved as
     * ".../StatusSaver/Status Images/x.jpg". Activity_MainScreen.onResume lists this same folder
     * into StatusStore.savedImages.
     */
    public void saveImage(String url) {


        File file;

        String path = Environment.getExternalStorageDirectory().getPath() + "/StatusSaver/Status Images";

        File dir = new File(path);

        // On first use this creates the folder together with any missing parent folders.
        if (!dir.exists())
            dir.mkdirs();


        String fname = "";

        // Both streams are closed when the copy ends, whether or not it threw.
        try (InputStream in = new FileInputStream(url)) {

            String[] sp = url.split("/");
            fname = sp[sp.length - 1];


            // FileOutputStream truncates an existing file of the same name, so saving the same
            // image twice overwrites it.
            try (OutputStream out = new FileOutputStream(path + "/" + fname)) {

                // Copies in 1024-byte chunks until read returns -1 at end of file; only len bytes
                // of each chunk are written, so a short final read adds no stale bytes.
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }

                out.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "Download failed", Toast.LENGTH_LONG).show();
            return;
        }


        // The scan and toast below run only after the copy finished; a failed copy returns above.
        file = new File(path + "/" + fname);


        // Registers the copy with the media store as image/jpeg whatever its extension; no
        // completion callback is passed.
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);


        Toast.makeText(context, "Image Downloaded", Toast.LENGTH_LONG).show();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_details);

        context = this;

        // fullScreenAd must exist before any click, because both click handlers call isLoaded on
        // it.
        loadAds();


        // The font is loaded from assets once and reused each time the header text changes below.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Comfortaa-Bold.ttf");
        headerText = (TextView) findViewById(R.id.details_heder);
        headerText.setTypeface(typeface);


        backButton = (RelativeLayout) findViewById(R.id.back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        shareButton = (LinearLayout) findViewById(R.id.img_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is recorded before the ad check so onAdClosed can replay this share.
                pendingActionId = R.id.img_share;
                // A loaded full-screen ad is shown first; the share then runs when it closes.
                if (fullScreenAd.isLoaded()) {
                    fullScreenAd.delegate.show();
                } else {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // The current page maps to paths from the end: with 5 paths, page 0 is index 4
                    // and page 4 is index 0. The file is exposed through the FileProvider
                    // authority packageName + ".provider", and the MIME type comes from the
                    // content resolver.
                    Uri uri = FileProvider.getUriForFile(context, getPackageName() + ".provider", new File(adapter.paths.get(adapter.paths.size() - viewPager.getCurrentItem() - 1)));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setType(getContentResolver().getType(uri));
                    startActivity(Intent.createChooser(shareIntent, "Send Image via:"));
                }
            }
        });

        downloadButton = (LinearLayout) findViewById(R.id.img_download);

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingActionId = R.id.img_download;
                if (fullScreenAd.isLoaded()) {
                    fullScreenAd.delegate.show();
                } else {
                    // Uses the same end-counted index as share, so both actions work on the image
                    // on screen.
                    saveImage(adapter.paths.get(adapter.paths.size() - viewPager.getCurrentItem() - 1));
                }
            }
        });


        viewPager = (ViewPager) findViewById(R.id.view_pager);


        // Defaults to 0, the first page, when the extra is absent.
        storyId = getIntent().getIntExtra("Id", 0);

        fromSource = getIntent().getStringExtra("Is_From");

        // "true" selects StatusStore.savedImages with a Saved Stories header; "recent" and any
        // other value select StatusStore.images with a Recent Stories header.
        switch (fromSource) {
            case "recent":
                headerText.setText("Recent Stories");
                headerText.setTypeface(typeface);


                adapter = new StatusPagerAdapter(this, StatusStore.images);
                break;
            case "true":
                headerText.setText("Saved Stories");
                headerText.setTypeface(typeface);


                adapter = new StatusPagerAdapter(this, StatusStore.savedImages);
                break;
            default:


                headerText.setText("Recent Stories");
                headerText.setTypeface(typeface);


                adapter = new StatusPagerAdapter(this, StatusStore.images);
                break;
        }


        // Only "recent" shows download. The saved list is read from the same folder that saveImage
        // writes to, and the default branch also hides the button even though it pages recent
        // images.
        if (fromSource.equals("recent"))
            downloadButton.setVisibility(View.VISIBLE);
        else
            downloadButton.setVisibility(View.GONE);


        viewPager.setAdapter(adapter);
        // The adapter is set first because ViewPager needs the page count to move to storyId.
        viewPager.setCurrentItem(storyId);


    }

    /**
     * Builds a native ad loader that fills fl_adplaceholder with the small ad layout. Then it
     * creates a full-screen ad whose close callback performs the pending share or download and
     * requests the next ad.
     */
    public void loadAds() {


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Showing Ads");


        String adUnitId = getResources().getString(R.string.Admob_Native);
        AppUtils.checkNotNull(this, "context cannot be null");
        AdLoaderBuilderDelegate builder = AdClientRegistry.instance.adLoaderFactory.newAdLoaderBuilder(this, adUnitId, new AdapterCreator());
        NativeAdContent.LoadListener loadListener = new NativeAdContent.LoadListener() {
            @Override
            public void onAdLoaded(NativeAdContent unifiedNativeAd) {
                // A newer native ad replaces the previous one, which is destroyed first so that
                // only one is held; onDestroy releases the last one.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }

                nativeAd = unifiedNativeAd;
                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.fl_adplaceholder);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_small, null);
                AppUtils.populateNativeAdView(unifiedNativeAd, adView);
                // Old ad views are removed so the slot holds only the newest ad.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        };
        // The "if (false)" throws keep the RemoteException handlers valid for the compiler.
        try {
            if (false) {
                throw (RemoteException) null;
            }
            builder.addNativeAdListener(new NativeAdListenerWrapper(loadListener));
        } catch (RemoteException e) {
            AppUtils.logWarning("Failed to add google native ad listener", e);
        }

        // The native ad options carry default video settings.
        VideoSettings videoOptions = new VideoSettings.Builder()
                .build();
        NativeAdSettings.Builder optionsBuilder = new NativeAdSettings.Builder();
        optionsBuilder.videoSettings = videoOptions;
        NativeAdSettings adOptions = optionsBuilder.build();
        try {
            if (false) {
                throw (RemoteException) null;
            }
            builder.setNativeAdOptions(new NativeAdOptionsWrapper(adOptions));
        } catch (RemoteException e) {
            AppUtils.logWarning("Failed to specify native ad options", e);
        }


        AdEventListener adListener = new AdEventListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Load failures are ignored.
            }
        };
        try {
            if (false) {
                throw (RemoteException) null;
            }
            builder.setAdListener(new AdListenerWrapper(adListener));
        } catch (RemoteException e) {
            AppUtils.logWarning("Failed to set AdListener.", e);
        }

        NativeAdLoader adLoader;
        try {
            if (false) {
                throw (RemoteException) null;
            }
            // createAdLoader builds the loader from the listener and options set above, so those
            // calls must come first.
            adLoader = new NativeAdLoader(this, builder.createAdLoader());
        } catch (RemoteException e) {
            AppUtils.logError("Failed to build AdLoader.", e);
            adLoader = null;
        }

        adLoader.loadAd(new AdRequestInfo.Builder().build());


        fullScreenAd = new FullScreenAd(this);
        fullScreenAd.setAdUnitId(getString(R.string.fullscreen));
        AdRequestInfo request = new AdRequestInfo.Builder().build();
        // The first request goes through the delegate; later requests in onAdClosed use
        // fullScreenAd.loadAd.
        fullScreenAd.delegate.loadAd(request.internalRequest);


        fullScreenAd.setAdListener(new AdEventListener() {
            @Override
            public void onAdClosed() {

                // Runs the action whose click opened the ad, then loads the next ad.
                switch (pendingActionId) {
                    // Uses the page shown when the ad closes, counted from the end of paths as in
                    // the click handlers.
                    case R.id.img_download:
                        saveImage(adapter.paths.get(adapter.paths.size() - viewPager.getCurrentItem() - 1));
                        break;
                    case R.id.img_share:
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        Uri uri = FileProvider.getUriForFile(context, getPackageName() + ".provider", new File(adapter.paths.get(adapter.paths.size() - viewPager.getCurrentItem() - 1)));
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.setType(getContentResolver().getType(uri));
                        startActivity(Intent.createChooser(shareIntent, "Send Image via:"));
                        break;
                }
                // Reloading after every close keeps an ad ready for the next click; if it has not
                // loaded by then, the click acts without showing an ad.
                fullScreenAd.loadAd(new AdRequestInfo.Builder().build());

            }
        });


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
