/*
 * Stand-in for the ad SDK (a service that is not rebuilt here). No ad ever fills: native loads end
 * in onAdFailedToLoad and interstitials stay unloaded, so every screen takes its no-ad branch.
 */
package unnamed;

/** A loaded native ad's assets. Never created here, since no native ad fills. */
public abstract class NativeAdContent {

    public interface LoadListener {
        void onAdLoaded(NativeAdContent ad);
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getPrice();

    public abstract String getStore();

    public abstract Double getStarRating();

    public abstract String getAdvertiser();

    public abstract AdVideoController getVideoController();

    public abstract void destroy();
}
