package unnamed;

import android.app.Activity;

import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;
import com.syririx.videostatusmaker.onebitmaker.activity.SaveVideoActivity;

/**
 * SaveVideoActivity's interstitial: once it is closed, does what the pressed button asked (Next:
 * save and close) and loads the next ad.
 */
public class SaveAdListener extends AdEventListener {
    public SaveVideoActivity activity;

    public SaveAdListener(SaveVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        if (activity.clickedViewId == R.id.cv_next) {
            activity.videoView.pause();
            activity.saveVideo();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
        activity.fullscreenAd.delegate.loadAd(new AdRequestInfo.Builder().build().internalRequest);
    }
}
