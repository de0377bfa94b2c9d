/*
 * Stand-in for the ad SDK (a service that is not rebuilt here). No ad ever fills: native loads end
 * in onAdFailedToLoad and interstitials stay unloaded, so every screen takes its no-ad branch.
 */
package unnamed;

public class AdLoaderBuilderDelegate {
    public NativeAdListenerWrapper nativeAdListener;
    public NativeAdOptionsWrapper nativeAdOptions;
    public AdListenerWrapper adListener;

    public void addNativeAdListener(NativeAdListenerWrapper listener) {
        this.nativeAdListener = listener;
    }

    public void setNativeAdOptions(NativeAdOptionsWrapper options) {
        this.nativeAdOptions = options;
    }

    public void setAdListener(AdListenerWrapper listener) {
        this.adListener = listener;
    }

    public AdLoaderBuilderDelegate createAdLoader() {
        return this;
    }
}
