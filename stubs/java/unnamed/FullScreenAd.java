/*
 * Stand-in for the ad SDK (a service that is not rebuilt here). No ad ever fills: native loads end
 * in onAdFailedToLoad and interstitials stay unloaded, so every screen takes its no-ad branch.
 */
package unnamed;

import android.content.Context;

/** An interstitial. Only a test's own call to delegate.setLoadedForTest() marks it loaded. */
public class FullScreenAd {
    public final Delegate delegate = new Delegate();
    public String adUnitId;
    public AdEventListener listener;

    public FullScreenAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return delegate.loaded;
    }

    public void loadAd(AdRequestInfo request) {
        delegate.loadAd(request.internalRequest);
    }

    public class Delegate {
        public boolean loaded;

        public void loadAd(Object request) {
        }

        public void setLoadedForTest() {
            loaded = true;
        }

        /** Shows the ad and closes it at once, as a user's close would. */
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            if (listener != null) {
                listener.onAdOpened();
                listener.onAdClosed();
            }
        }
    }
}
