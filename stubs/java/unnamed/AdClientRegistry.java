/*
 * Stand-in for the ad SDK (a service that is not rebuilt here). No ad ever fills: native loads end
 * in onAdFailedToLoad and interstitials stay unloaded, so every screen takes its no-ad branch.
 */
package unnamed;

import android.content.Context;

public class AdClientRegistry {
    public static final AdClientRegistry instance = new AdClientRegistry();
    public final AdLoaderFactory adLoaderFactory = new AdLoaderFactory();

    public static class AdLoaderFactory {
        public AdLoaderBuilderDelegate newAdLoaderBuilder(Context context, String adUnitId, AdapterCreator adapterCreator) {
            return new AdLoaderBuilderDelegate();
        }
    }
}
