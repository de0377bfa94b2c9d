/*
 * Stand-in for the ad SDK (a service that is not rebuilt here). No ad ever fills: native loads end
 * in onAdFailedToLoad and interstitials stay unloaded, so every screen takes its no-ad branch.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdLoader {
    /** The no-fill error code. */
    public static final int ERROR_CODE_NO_FILL = 3;
    public final AdLoaderBuilderDelegate builder;

    public NativeAdLoader(Context context, AdLoaderBuilderDelegate builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequestInfo request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (builder.adListener != null) {
                    builder.adListener.listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
