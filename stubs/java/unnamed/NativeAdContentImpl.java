/*
 * Stand-in for the ad SDK (a service that is not rebuilt here). No ad ever fills: native loads end
 * in onAdFailedToLoad and interstitials stay unloaded, so every screen takes its no-ad branch.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class NativeAdContentImpl extends NativeAdContent {
    public Image icon;

    public static class Image {
        public Drawable drawable;
    }
}
