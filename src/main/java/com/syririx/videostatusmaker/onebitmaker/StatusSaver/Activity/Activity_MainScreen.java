/*
 * A menu screen with two cards: one opens the recent-status tabs, the other the saved-status
 * screen, each behind a full-screen ad when one is loaded. loadAds fills a large native ad through
 * populateNativeAd and preloads the full-screen ad. A card click stores its view id in selectedId,
 * and the ad's close callback opens the matching screen and requests another ad. onResume rebuilds
 * StatusStore.savedImages and savedVideos from the StatusSaver folders each time the screen comes
 * to the front. Back clears the task and opens FirstActivity.
 */
package com.syririx.videostatusmaker.onebitmaker.StatusSaver.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.syririx.videostatusmaker.onebitmaker.activity.FirstActivity;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.AdClientRegistry;
import unnamed.AdEventListener;
import unnamed.AdListenerWrapper;
import unnamed.AdLoaderBuilderDelegate;
import unnamed.AdRequestInfo;
import unnamed.AdVideoController;
import unnamed.AdapterCreator;
import unnamed.BaseActivity;
import unnamed.AppUtils;
import unnamed.FullScreenAd;
import unnamed.NativeAdContent;
import unnamed.NativeAdContentImpl;
import unnamed.NativeAdListenerWrapper;
import unnamed.NativeAdLoader;
import unnamed.NativeAdOptionsWrapper;
import unnamed.NativeAdSettings;
import unnamed.StatusStore;
import unnamed.VideoSettings;

public class Activity_MainScreen extends BaseActivity {
    public CardView recentCard, savedCard;

    public NativeAdContent nativeAd;
    public ProgressDialog progressDialog;
    public FullScreenAd fullScreenAd;
    /**
     * View id of the last clicked card, read by onAdClosed to pick the screen to open.
     */
    public int selectedId;

    /**
     * Creates a native ad loader that fills fl_adplaceholder with the full ad_unified layout. Then
     * it creates a full-screen ad that loads at once and reloads after every close.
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

                // The previous native ad is destroyed before the new one replaces it, so only one
                // is held.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }

                nativeAd = unifiedNativeAd;
                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.fl_adplaceholder);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified, null);
                // This screen binds its larger layout through populateNativeAd rather than
                // AppUtils.populateNativeAdView.
                populateNativeAd(unifiedNativeAd, adView);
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
            // createAdLoader uses the listener and options registered above, so those calls must
            // come first.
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

                // Opens the screen whose card was clicked, then loads the next ad.
                switch (selectedId) {
                    // Both branches finish this screen after starting the next one, so this screen
                    // is not on the back stack; Activity_HomeScreen restarts it on back.
                    case R.id.recent:
                        startActivity(new Intent(Activity_MainScreen.this, Activity_HomeScreen.class));
                        finish();
                        break;
                    case R.id.saved:
                        startActivity(new Intent(Activity_MainScreen.this, Activity_SaveStatus.class));
                        finish();
                        break;
                }
                // Reloading after every close keeps an ad ready for the next card click.
                fullScreenAd.loadAd(new AdRequestInfo.Builder().build());

            }
        });


    }

    /**
     * Registers each asset view of adView, fills it from the ad, then attaches the ad. The
     * headline is always set. A null optional asset is hidden: the icon with GONE, which frees its
     * space, and the body, call to action, price, store, rating and advertiser with INVISIBLE,
     * which keeps the layout fixed.
     */
    public final void populateNativeAd(NativeAdContent nativeAds,
                                       UnifiedNativeAdView adView) {

        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.findViewById(R.id.ad_body).setSelected(true);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(nativeAds.getHeadline());


        if (nativeAds.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAds.getBody());
        }

        if (nativeAds.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAds.getCallToAction());
        }

        // The icon is read through a cast to NativeAdContentImpl, whose icon field supplies the
        // drawable.
        if (((NativeAdContentImpl) nativeAds).icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    ((NativeAdContentImpl) nativeAds).icon.drawable);
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAds.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAds.getPrice());
        }

        if (nativeAds.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAds.getStore());
        }

        if (nativeAds.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAds.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAds.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAds.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }


        // setNativeAd comes after every view is registered and filled, so the ad is bound to the
        // populated views.
        adView.setNativeAd(nativeAds);

        AdVideoController vc = nativeAds.getVideoController();

        // Video callbacks are attached only to ads with video content, and onVideoEnd does
        // nothing.
        if (vc.hasVideoContent()) {
            vc.setVideoCallbacks(new AdVideoController.Callbacks() {
                @Override
                public void onVideoEnd() {
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // NEW_TASK with CLEAR_TASK removes every activity in the task before FirstActivity starts,
        // so no status screen remains beneath it.
        startActivity(new Intent(Activity_MainScreen.this, FirstActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mainscreen);
        loadAds();

        recentCard = (CardView) findViewById(R.id.recent);
        recentCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The id is stored before the ad check so onAdClosed can open this screen.
                selectedId = R.id.recent;

                // A loaded full-screen ad is shown first; the screen then opens when it closes.
                if (fullScreenAd.isLoaded()) {
                    fullScreenAd.delegate.show();
                } else {
                    startActivity(new Intent(Activity_MainScreen.this, Activity_HomeScreen.class));
                    finish();

                }

            }
        });


        savedCard = (CardView) findViewById(R.id.saved);
        savedCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedId = R.id.saved;

                if (fullScreenAd.isLoaded()) {
                    fullScreenAd.delegate.show();
                } else {
                    startActivity(new Intent(Activity_MainScreen.this, Activity_SaveStatus.class));
                    finish();
                }

            }
        });


    }

    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        System.gc();
        super.onDestroy();
    }


    /**
     * Runs on every return to this screen, so files saved in the meantime, such as by
     * Activity_Details.saveImage, appear in the lists.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            // A fresh list replaces the old one each time, so repeated resumes add no duplicates;
            // Activity_Details pages through this list for saved stories.
            StatusStore.savedImages = new ArrayList<>();
            File f = new File(Environment.getExternalStorageDirectory().getPath() + "/StatusSaver/Status Images");

            // list() returns null when the folder does not exist; the loop then throws, the empty
            // catch absorbs it, and the list stays empty. Names come in no guaranteed order, and
            // each is stored as a full path, for example ".../StatusSaver/Status Images/a.jpg".
            String[] filesArray = f.list();


            for (String s : filesArray) {
                StatusStore.savedImages.add(f.getPath() + "/" + s);


            }


        } catch (Exception e) {
        }

        try {

            // Videos are handled the same way, read from the Status Videos folder, including the
            // empty list when the folder is missing.
            StatusStore.savedVideos = new ArrayList<>();
            File f1 = new File(Environment.getExternalStorageDirectory().getPath() + "/StatusSaver/Status Videos");

            String[] filesArray1 = f1.list();

            for (String s : filesArray1) {

                StatusStore.savedVideos.add(f1.getPath() + "/" + s);


            }


        } catch (Exception e) {
        }


    }

}
