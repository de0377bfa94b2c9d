/*
 * Static helpers used across screens. They cover a null check that throws with a message, warning
 * and error logging under the "Ads" tag, and creation of the album folder on external storage.
 * They also bind a loaded native ad's headline, body, call-to-action and icon into the views of a
 * UnifiedNativeAdView.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.onebitmaker.syririx.videostatusmaker.magicvideostatus.R;

import java.io.File;

public class AppUtils {

    public static void checkNotNull(Object object, Object message) {
        if (object == null) {
            // The message is turned into text with String.valueOf, so a null message gives the
            // text "null".
            throw new NullPointerException(String.valueOf(message));
        }
    }

    public static void logWarning(String message, Throwable throwable) {
        Log.w("Ads", message, throwable);
    }

    public static void logError(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }

    /** The album folder: saved videos go here and My album lists it. */
    public static String getDownloadDirectory(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        // The result of mkdirs is ignored, so an existing folder is fine and the path is returned
        // either way.
        dir.mkdirs();
        // The trailing separator lets callers append a file name directly, as
        // FileUtils.getNewSavedVideoPath does.
        return dir.getAbsolutePath() + File.separator;
    }

    /** Binds a loaded native ad to the small ad layout, hiding the assets the ad lacks. */
    public static void populateNativeAdView(NativeAdContent nativeAd, UnifiedNativeAdView adView) {
        // The asset views are registered on the ad view first, because they are read back below
        // through getHeadlineView, getBodyView and the others.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the body's space in the layout. A missing icon below uses GONE
            // instead and gives its space up.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        // The icon is read through the NativeAdContentImpl type, so nativeAd must be that type or
        // the cast throws ClassCastException.
        if (((NativeAdContentImpl) nativeAd).icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(((NativeAdContentImpl) nativeAd).icon.drawable);
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // The ad is registered with the view only after every asset view has been filled in and
        // shown or hidden.
        adView.setNativeAd(nativeAd);
    }
}
