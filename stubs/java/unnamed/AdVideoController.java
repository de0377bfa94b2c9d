/*
 * Stand-in for the ad SDK (a service that is not rebuilt here). No ad ever fills: native loads end
 * in onAdFailedToLoad and interstitials stay unloaded, so every screen takes its no-ad branch.
 */
package unnamed;

public class AdVideoController {
    public Callbacks callbacks;

    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class Callbacks {
        public void onVideoEnd() {
        }
    }
}
