package unnamed;

import com.syririx.videostatusmaker.onebitmaker.activity.SelectImageActivity;

/**
 * SelectImageActivity's interstitial: once it is closed, goes on to the video screen as the Done
 * button asked and loads the next ad.
 */
public class AdListener extends AdEventListener {
    public SelectImageActivity activity;

    public AdListener(SelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.continueToNextScreen();
        activity.adHelper.delegate.loadAd(new AdRequestInfo.Builder().build().internalRequest);
    }
}
