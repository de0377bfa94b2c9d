/*
 * Stand-in for the ad SDK (a service that is not rebuilt here). No ad ever fills: native loads end
 * in onAdFailedToLoad and interstitials stay unloaded, so every screen takes its no-ad branch.
 */
package unnamed;

public class AdRequestInfo {
    public final Object internalRequest = new Object();

    public static class Builder {
        public AdRequestInfo build() {
            return new AdRequestInfo();
        }
    }
}
