/*
 * Drives a repeating interstitial cycle through fields shared with HomeActivity. A loaded ad is
 * shown at once while adsEnabled is true. Closing it raises extraDelay and schedules the next
 * load. A load failure retries after the same kind of wait without raising it. Leaving the app
 * through an ad clears adsEnabled, which stops pending and future reloads. extraDelay is also
 * raised by the rewarded-ad listener, so each ad type lengthens the other's wait.
 */
package app.home.listener;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cynovan.apps.ui.home.HomeActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import kotlin.jvm.internal.Intrinsics;

public final class InterstitialAdListener extends AdListener {
    public final HomeActivity activity;
    public final String adUnit;

    // Extends the extra delay and schedules the next interstitial load.
    @Override
    public void onAdClosed() {
        // The increase is cumulative and never reduced here: after two closes the next wait is
        // interstitialDelay + 80000 ms plus any rewarded-ad increases.
        this.activity.extraDelay += 40000;
        new Handler(Looper.getMainLooper())
                .postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                // adsEnabled is checked again when the timer fires, because onAdLeftApplication()
                                // may have cleared it during the wait.
                                if (activity.adsEnabled) {
                                    HomeActivity.loadInterstitialAd(activity, adUnit);
                                }
                            }
                        },
                        activity.interstitialDelay + activity.extraDelay
                );
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The error code is only logged; the retry below runs regardless of its value.
        Log.e(this.activity.tag, "Admob Interstitial error -" + errorCode);
        new Handler(Looper.getMainLooper())
                .postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (activity.adsEnabled) {
                                    HomeActivity.loadInterstitialAd(activity, adUnit);
                                }
                            }
                        },
                        activity.interstitialDelay + activity.extraDelay
                );
    }

    // Stops further ad scheduling.
    @Override
    public void onAdLeftApplication() {
        this.activity.adsEnabled = false;
    }

    // Shows the interstitial while ads are enabled.
    @Override
    public void onAdLoaded() {
        // When ads are disabled the loaded ad is dropped, and no further load is scheduled from
        // this path.
        if (this.activity.adsEnabled) {
            InterstitialAd interstitialAd = this.activity.mInterstitial;
            if (interstitialAd == null) {
                // A null mInterstitial raises the Kotlin uninitialized-property exception; the
                // throw null after it is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("mInterstitial");
                throw null;
            } else {
                interstitialAd.show();
            }
        }
    }

    /**
     * adUnit is passed back into every reload so the cycle keeps using the same unit.
     */
    public InterstitialAdListener(HomeActivity mActivity, String mAdUnit) {
        super();
        this.activity = mActivity;
        this.adUnit = mAdUnit;
    }
}
