/*
 * Robolectric tests of the home screen's ads, driven only by preferences and the main-looper
 * clock. reset seeds the unit ids and the per-ad delays of 1, 2, 3 and 4 seconds. start stores an
 * ADMOB_ID and launches HomeActivity, and idle advances virtual time. The tests call the ad
 * listeners by hand to simulate a load, a failure, a close or the user leaving the app, then check
 * when a new ad object replaces the old one.
 */
package com.cynovan.apps.ui.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import app.webview.rocket.library.model.ConfigureData;
import com.cynovan.apps.R;
import com.google.android.gms.ads.*;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import rocket.library.setting.AppDataInstance;
import rocket.library.utility.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void reset() {
        // The chained assignment empties all three static links, and a fresh ConfigureData drops
        // any configuration an earlier test left behind.
        AppDataInstance.notificationUrl = AppDataInstance.deepLink = AppDataInstance.url = "";
        AppDataInstance.appConfig = new ConfigureData();
        // commit writes synchronously, so every value is stored before the activity reads it.
        PreferenceUtils.editor.putString("BANNER", "b").putString("INTERSTITIAL", "i").putString("REWARDED", "r")
                .putInt("AD_DELAY", 1000).putInt("BANNER_AD_DELAY", 2000).putInt("INTERSTITIAL_AD_DELAY", 3000)
                .putInt("REWARDED_AD_DELAY", 4000).commit();
    }

    private static HomeActivity start(String admobId) {
        PreferenceUtils.editor.putString("ADMOB_ID", admobId).commit();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static AdView banner(HomeActivity a) {
        // The banner is expected as the only child of viewBannerAds, so this is null until a
        // banner has been added.
        return (AdView) a.mBinding.viewBannerAds.getChildAt(0);
    }

    private static int arrow(HomeActivity a) {
        // Reads which drawable resource the toggle image was last set from, to tell the up arrow
        // from the down arrow.
        return shadowOf(a.mBinding.imgBannerToggle.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bannerShowsTheFooterTogglesAndRetriesUntilTheUserLeaves() {
        HomeActivity a = start("ca-app-pub-1~2");
        assertNull(banner(a));
        // The first banner appears after AD_DELAY, 1000 ms, not after BANNER_AD_DELAY.
        idle(1000);
        AdView first = banner(a);
        first.getAdListener().onAdLoaded();
        assertEquals(View.VISIBLE, a.mBinding.layoutFooter.getVisibility());

        a.mBinding.imgBannerToggle.performClick();
        assertEquals(View.GONE, a.mBinding.viewBannerAds.getVisibility());
        assertEquals(R.drawable.ic_up_arrow, arrow(a));
        a.mBinding.imgBannerToggle.performClick();
        assertEquals(View.VISIBLE, a.mBinding.viewBannerAds.getVisibility());
        assertEquals(R.drawable.ic_down_arrow, arrow(a));

        // After a failure the retry waits BANNER_AD_DELAY: at 1999 ms the old view is still there,
        // and at 2000 ms a new one replaces it. The child count stays 1, so the old view was
        // removed.
        first.getAdListener().onAdFailedToLoad(3);
        idle(1999);
        assertSame(first, banner(a));
        idle(1);
        AdView second = banner(a);
        assertNotSame(first, second);
        assertEquals(1, a.mBinding.viewBannerAds.getChildCount());

        // Once the user has left the app, a later failure schedules no retry, so 2000 ms on the
        // same view remains.
        second.getAdListener().onAdLeftApplication();
        second.getAdListener().onAdFailedToLoad(3);
        idle(2000);
        assertSame(second, banner(a));
    }

    @Test
    public void closedInterstitialLoadsAgainLaterUntilTheUserLeaves() {
        HomeActivity a = start("ca-app-pub-1~2");
        // The interstitial exists once INTERSTITIAL_AD_DELAY, 3000 ms, has passed.
        idle(3000);
        InterstitialAd first = a.mInterstitial;
        first.getAdListener().onAdClosed();
        // A closed interstitial reloads after 3000 + 40000 = 43000 ms: one millisecond short of
        // that the old object stays, and at 43000 ms a new one is created.
        idle(3000 + 40000 - 1);
        assertSame(first, a.mInterstitial);
        idle(1);
        InterstitialAd second = a.mInterstitial;
        assertNotSame(first, second);

        second.getAdListener().onAdLeftApplication();
        second.getAdListener().onAdClosed();
        // Once the user has left the app, closing schedules nothing, even after 83000 ms, which is
        // twice the earlier wait.
        idle(3000 + 80000);
        assertSame(second, a.mInterstitial);
    }

    @Test
    public void closedRewardedVideoLoadsAgainLater() {
        HomeActivity a = start("ca-app-pub-1~2");
        idle(4000);
        RewardedVideoAdListener first = a.mRewardedVideoAd.getRewardedVideoAdListener();
        first.onRewardedVideoAdClosed();
        // A closed rewarded video reloads after REWARDED_AD_DELAY plus 60000, which is 64000 ms. A
        // change in the listener object is what marks the reload here.
        idle(4000 + 60000 - 1);
        assertSame(first, a.mRewardedVideoAd.getRewardedVideoAdListener());
        idle(1);
        assertNotSame(first, a.mRewardedVideoAd.getRewardedVideoAdListener());
    }

    @Test
    public void withoutAdmobIdNoAdLoads() {
        // An empty ADMOB_ID turns ads off: adsEnabled is false and no banner appears even after
        // ten seconds, which is longer than every configured delay.
        HomeActivity a = start("");
        idle(10000);
        assertNull(banner(a));
        assertFalse(a.adsEnabled);
    }
}
