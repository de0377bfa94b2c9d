/*
 * Reacts to the interstitial closing on FirstActivity. It reads which button the activity recorded
 * last and starts the matching screen. It then asks the activity's ad helper to load a fresh ad,
 * so another one can be shown on a later click.
 */
package unnamed;

import android.content.Intent;

import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;
import com.syririx.videostatusmaker.onebitmaker.activity.DownloadedVideoActivity;
import com.syririx.videostatusmaker.onebitmaker.activity.FirstActivity;
import com.syririx.videostatusmaker.onebitmaker.activity.MainActivity;

/**
 * FirstActivity's interstitial: once it is closed, opens the screen of the last button pressed
 * and loads the next ad.
 */
public class AdCallback extends AdEventListener {

    public FirstActivity activity;

    public AdCallback(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // Any other recorded id starts no screen, but the ad is still reloaded below.
        if (activity.lastClickedId == R.id.ivStart) {
            activity.startActivity(new Intent(activity, MainActivity.class));
        } else if (activity.lastClickedId == R.id.ivMyalbum) {
            activity.startActivity(new Intent(activity, DownloadedVideoActivity.class));
        }
        // This runs on every close, whichever button was recorded.
        activity.adHelper.delegate.loadAd(new AdRequestInfo.Builder().build().internalRequest);
    }
}
