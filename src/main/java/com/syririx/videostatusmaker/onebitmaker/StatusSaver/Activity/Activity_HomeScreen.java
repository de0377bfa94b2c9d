/*
 * Hosts two tabs, Images and Videos, backed by ImageStatusFragment and VideoStatusFragment in a
 * ViewPager, and fills a small native ad slot when the screen is created. loadAds builds a native
 * ad loader whose load callback swaps the newest ad into fl_adplaceholder and destroys the
 * previous one; onDestroy destroys whichever ad is left. Back, from the system or the header
 * button, opens Activity_MainScreen and finishes this screen.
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
import unnamed.AdapterCreator;
import unnamed.BaseActivity;
import unnamed.AppUtils;
import unnamed.ImageStatusFragment;
import unnamed.NativeAdContent;
import unnamed.NativeAdListenerWrapper;
import unnamed.NativeAdLoader;
import unnamed.NativeAdOptionsWrapper;
import unnamed.NativeAdSettings;
import unnamed.TabPagerAdapter;
import unnamed.VideoSettings;
import unnamed.VideoStatusFragment;

public class Activity_HomeScreen extends BaseActivity {
    public RelativeLayout backButton;
    /**
     * Holds this activity; its support fragment manager backs the tab adapter.
     */
    public BaseActivity hostActivity;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ImageStatusFragment imagesFragment;
    public VideoStatusFragment videosFragment;
    public TabPagerAdapter pagerAdapter;

    /**
     * The native ad on display, kept so it can be destroyed when it is replaced or when the screen
     * ends.
     */
    public NativeAdContent nativeAd;


    /**
     * Unlike the other two screens, this one loads only a native ad, with no full-screen ad.
     */
    public void loadAds() {


        String adUnitId = getResources().getString(R.string.Admob_Native);
        AppUtils.checkNotNull(this, "context cannot be null");
        AdLoaderBuilderDelegate builder = AdClientRegistry.instance.adLoaderFactory.newAdLoaderBuilder(this, adUnitId, new AdapterCreator());
        NativeAdContent.LoadListener loadListener = new NativeAdContent.LoadListener() {
            @Override
            public void onAdLoaded(NativeAdContent unifiedNativeAd) {
                // Destroying the old ad before replacing it keeps one live native ad at a time.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }

                nativeAd = unifiedNativeAd;
                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.fl_adplaceholder);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_small, null);
                AppUtils.populateNativeAdView(unifiedNativeAd, adView);
                // Clearing the slot first keeps only the newest ad view on screen.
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
        // The native ad options carry default video settings.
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
    }


    @Override
    public void onBackPressed() {
        // Back always restarts Activity_MainScreen and finishes this screen, instead of returning
        // to whatever screen lay beneath.
        startActivity(new Intent(this, Activity_MainScreen.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_homescreen);
        // The load callback looks up fl_adplaceholder, so ads are requested only after the layout
        // is set.
        loadAds();


        hostActivity = this;
        backButton = (RelativeLayout) findViewById(R.id.back);


        imagesFragment = new ImageStatusFragment();
        videosFragment = new VideoStatusFragment();


        viewPager = (ViewPager) findViewById(R.id.view_pager);

        pagerAdapter = new TabPagerAdapter(hostActivity.getSupportFragmentManager());

        // Tab order follows the order of these calls: Images first, then Videos.
        pagerAdapter.addFragment(imagesFragment, "Images");
        pagerAdapter.addFragment(videosFragment, "Videos");
        viewPager.setAdapter(pagerAdapter);

        tabLayout = (TabLayout) findViewById(R.id.tab);
        // The tabs are built from the pager's adapter, so the adapter must be set first.
        tabLayout.setupWithViewPager(viewPager);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back button uses the same restart-and-finish behaviour as the system
                // back key.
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
