package unnamed;

import com.syririx.videostatusmaker.onebitmaker.Editor.VideoPlayerAct;

/**
 * VideoPlayerAct's interstitial: once it is closed, starts the download the Create button asked for
 * and loads the next ad.
 */
public class VideoPlayerAdListener extends AdEventListener {

    public VideoPlayerAct activity;

    public VideoPlayerAdListener(VideoPlayerAct activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.requestDownload();
        activity.adManager.delegate.loadAd(new AdRequestInfo.Builder().build().internalRequest);
    }
}
