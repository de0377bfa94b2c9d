/*
 * Shows the user's saved statuses in two swipeable tabs, Images first and Videos second, with a
 * small native ad in a placeholder frame. onCreate sets the layout, starts the ad load, then fills
 * the pager and links the tab strip to it. The nativeAd field is shared by the ad-loaded callback
 * and onDestroy: each new ad destroys the one it replaces, and the last one is destroyed with the
 * screen. Both back paths open the main screen as a new activity and finish this one.
 */
package com.syririx.videostatusmaker.onebitmaker.StatusSaver.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.tabs.TabLayout;
import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;

import unnamed.AdClientRegistry;
import unnamed.AdEventListener;
import unnamed.AdListenerWrapper;
import unnamed.AdLoaderBuilderDelegate;
import unnamed.AdRequestInfo;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.ImageStatusFragment;
import unnamed.NativeAdContent;
import unnamed.AdapterCreator;
import unnamed.NativeAdListenerWrapper;
import unnamed.NativeAdLoader;
import unnamed.NativeAdSettings;
import unnamed.NativeAdOptionsWrapper;
import unnamed.TabPagerAdapter;
import unnamed.VideoSettings;
import unnamed.VideoStatusFragment;

public class Activity_SaveStatus extends BaseActivity {
    /**
     * Refers to this same activity; used to reach its support fragment manager.
     */
    public BaseActivity activity;
    public RelativeLayout backButton;
    /**
     * The ad currently on screen, or null before the first load; this class destroys it when it is
     * replaced and in onDestroy.
     */
    public NativeAdContent nativeAd;
    public TabPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public ImageStatusFragment imagesFragment;
    public VideoStatusFragment videosFragment;
    public ViewPager viewPager;

    /**
     * Configures the ad loader builder in steps (listener, options, failure listener), then
     * creates the loader and requests one ad. Each step has its own try so a RemoteException is
     * logged and the later steps still run. The result arrives later in onAdLoaded.
     */
    public void loadNativeAd() {
        String adUnitId = getResources().getString(R.string.Admob_Native);
        AppUtils.checkNotNull(this, "context cannot be null");
        AdLoaderBuilderDelegate adLoaderBuilder = AdClientRegistry.instance.adLoaderFactory.newAdLoaderBuilder(this, adUnitId, new AdapterCreator());
        NativeAdContent.LoadListener listener = new NativeAdContent.LoadListener() {
            @Override
            public void onAdLoaded(NativeAdContent loadedAd) {
                // On the first load previousAd is null; after that the old ad is destroyed before
                // the field is overwritten, so only one ad is held.
                NativeAdContent previousAd = nativeAd;
                if (previousAd != null) {
                    previousAd.destroy();
                }
                nativeAd = loadedAd;
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_small, null);
                AppUtils.populateNativeAdView(loadedAd, adView);
                // Clearing the frame first makes a repeat load replace the old ad view instead of
                // stacking under it.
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
        // Default video settings are built and attached to the native ad options.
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
        // The failure callback is empty, so a failed load leaves the placeholder and nativeAd as
        // they were.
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
    }

    @Override
    public void onBackPressed() {
        // Instead of the default back behaviour, goes to the main screen and closes this one.
        startActivity(new Intent(this, Activity_MainScreen.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savestatus);
        this.activity = Activity_SaveStatus.this;
        // Called after setContentView because the load callback looks up the placeholder frame in
        // this layout.
        loadNativeAd();
        backButton = findViewById(R.id.back);
        imagesFragment = new ImageStatusFragment();
        videosFragment = new VideoStatusFragment();
        viewPager = findViewById(R.id.view_pager);
        // The order of addFragment calls sets page order: Images is page 0 and Videos is page 1.
        pagerAdapter = new TabPagerAdapter(this.activity.getSupportFragmentManager());
        pagerAdapter.addFragment(imagesFragment, "Images");
        pagerAdapter.addFragment(videosFragment, "Videos");
        viewPager.setAdapter(pagerAdapter);
        tabLayout = findViewById(R.id.tab);
        // TabLayout builds one tab per adapter page from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back button goes through onBackPressed, so both back paths reach
                // the main screen.
                onBackPressed();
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
