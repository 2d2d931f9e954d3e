/*
 * Runs a repeating rewarded-video cycle through state shared with HomeActivity. A loaded ad is
 * shown at once while adsEnabled is true. Closing it adds 60000 ms to the shared extraDelay and
 * schedules the next load after rewardedDelay + extraDelay. A load failure retries after the same
 * wait without raising it. Unlike the interstitial listener, leaving the app here does not clear
 * adsEnabled, and a granted reward triggers no action.
 */
package app.home.listener;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cynovan.apps.ui.home.HomeActivity;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.ads.reward.RewardItem;

public final class RewardedAdListener implements RewardedVideoAdListener {
    public final HomeActivity activity;
    public final String adUnit;

    // Extends the extra delay and schedules the next rewarded ad load.
    @Override
    public void onRewardedVideoAdClosed() {
        // The increase is shared with interstitials and never reduced here; for example, one close
        // here plus one interstitial close makes the next wait rewardedDelay + 100000 ms.
        this.activity.extraDelay += 60000;
        new Handler(Looper.getMainLooper())
                .postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                // adsEnabled is checked again when the timer fires, since the
                                // interstitial listener may have cleared it during the wait.
                                if (activity.adsEnabled) {
                                    HomeActivity.loadRewardedAd(activity, adUnit);
                                }
                            }
                        },
                        activity.rewardedDelay + activity.extraDelay
                );
    }

    /**
     * These callbacks do nothing. Only closed, load failure and loaded affect scheduling or display.
     */
    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Apart from this null check, the reward item is ignored.
        Intrinsics.checkNotNullParameter(rewardItem, "rewardItem");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // Logged at debug level, whereas interstitial failures are logged as errors; the retry
        // runs regardless of the code.
        Log.d(this.activity.tag, "RewardedAd failed error - " + errorCode);
        new Handler(Looper.getMainLooper())
                .postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (activity.adsEnabled) {
                                    HomeActivity.loadRewardedAd(activity, adUnit);
                                }
                            }
                        },
                        activity.rewardedDelay + activity.extraDelay
                );
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    // Shows the rewarded ad while ads are enabled.
    @Override
    public void onRewardedVideoAdLoaded() {
        // With ads disabled the loaded ad is not shown and no further load is scheduled from here.
        if (this.activity.adsEnabled) {
            RewardedVideoAd rewardedVideoAd = this.activity.mRewardedVideoAd;
            if (rewardedVideoAd == null) {
                // A null mRewardedVideoAd raises the Kotlin uninitialized-property exception; the
                // throw null is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("mRewardedVideoAd");
                throw null;
            } else {
                rewardedVideoAd.show();
            }
        }
    }

    /**
     * adUnit is reused for every reload in the cycle.
     */
    public RewardedAdListener(HomeActivity mActivity, String mAdUnit) {
        super();
        this.activity = mActivity;
        this.adUnit = mAdUnit;
    }
}
