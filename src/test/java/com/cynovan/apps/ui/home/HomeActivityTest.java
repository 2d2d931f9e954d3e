/*
 * Robolectric tests for how HomeActivity drives its web view: the first URL, the layouts shown on
 * page start, page finish and errors, URL routing, pull-to-refresh, the error buttons and
 * notification links. The tests call the activity's WebViewClient directly with hand-built
 * requests and errors instead of loading real pages. The main looper is paused, so idle() advances
 * the clock to exact delay boundaries. The activity reads preferences such as WEB_URL,
 * LOADER_DELAY and NO_INTERNET_INTERVAL and static AppDataInstance fields. Each test writes these
 * before calling start().
 */
package com.cynovan.apps.ui.home;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cynovan.apps.databinding.ActivityHomeBinding;

import com.cynovan.apps.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import app.webview.rocket.library.model.ConfigureData;
import rocket.library.setting.AppDataInstance;
import rocket.library.utility.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * error() marks a request as main-frame only when its URL equals this string exactly, so the
     * trailing slash matters.
     */
    private static final String HOME = "https://ex.com/";

    @Before
    public void reset() {
        AppDataInstance.notificationUrl = "";
        AppDataInstance.urlOpenType = "";
        AppDataInstance.deepLink = "";
        AppDataInstance.url = "";
        AppDataInstance.appConfig = new ConfigureData();
        // Tests expect the activity to load this as its start page when no deep link or
        // notification URL is set.
        PreferenceUtils.editor.putString("WEB_URL", HOME).commit();
    }

    private static HomeActivity start() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static ShadowWebView web(HomeActivity a) {
        return shadowOf(a.mBinding.webView);
    }

    private static WebViewClient client(HomeActivity a) {
        return web(a).getWebViewClient();
    }

    /**
     * Calls the client as the WebView would at the start of a navigation, with no favicon.
     */
    private static void started(HomeActivity a, String url) {
        client(a).onPageStarted(a.mBinding.webView, url, null);
    }

    /**
     * Runs every main-looper task whose delay falls within the given time, so a check at 2999 ms
     * and then 1 ms more pins a 3000 ms delay.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * With no active network info, the activity's connectivity check sees no network.
     */
    private static void offline(HomeActivity a) {
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static WebResourceRequest request(String url) {
        return request(url, true);
    }

    /**
     * Only the URL and the main-frame flag vary. The other answers are fixed because the tests do
     * not rely on them.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static void error(HomeActivity a, String description) {
        error(a, HOME, description);
    }

    /**
     * The error code is always ERROR_UNKNOWN, so the activity's reaction shown by these tests
     * depends only on the description text and the main-frame flag. Example: HOME + "logo.png" is
     * not HOME, so it goes in as a sub-resource error.
     */
    private static void error(HomeActivity a, String url, String description) {
        client(a).onReceivedError(a.mBinding.webView, request(url, url.equals(HOME)), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_UNKNOWN; }
            public CharSequence getDescription() { return description; }
        });
    }

    @Test
    public void loadsHomePageOrDeepLink() {
        HomeActivity a = start();
        assertEquals(HOME, web(a).getLastLoadedUrl());
        // Without the JAVASCRIPT preference no "Android" bridge is registered.
        // homeAndResetUseUrlsFromThePage sets it to get one.
        assertNull(web(a).getJavascriptInterface("Android"));

        // A deep link takes the place of WEB_URL as the first URL loaded.
        AppDataInstance.deepLink = "https://ex.com/deep";
        assertEquals("https://ex.com/deep", web(start()).getLastLoadedUrl());
    }

    @Test
    public void pageStartOfflineShowsErrorAndOffline() {
        HomeActivity a = start();
        ActivityHomeBinding b = a.mBinding;
        offline(a);
        // Offline, an android_asset page still shows progress. Below, the home URL instead shows
        // the error and offline layouts and hides progress.
        started(a, "file:///android_asset/index.html");
        assertEquals(VISIBLE, b.layoutProgress.getVisibility());

        started(a, HOME);
        assertEquals(VISIBLE, b.layoutError.getVisibility());
        assertEquals(VISIBLE, b.layoutOffline.getVisibility());
        assertEquals(GONE, b.layoutProgress.getVisibility());
    }

    @Test
    public void pageStartOnlineShowsProgressUntilLoaderDelay() {
        PreferenceUtils.editor.putInt("LOADER_DELAY", 3000).commit();
        HomeActivity a = start();
        ActivityHomeBinding b = a.mBinding;
        // An earlier disconnected error shows the offline layout, and a page start with a network
        // hides it again.
        error(a, "net::ERR_INTERNET_DISCONNECTED");
        started(a, HOME);
        assertEquals(GONE, b.layoutOffline.getVisibility());
        assertEquals(VISIBLE, b.layoutProgress.getVisibility());
        idle(2999);
        assertEquals(VISIBLE, b.layoutProgress.getVisibility());
        // Progress is hidden exactly LOADER_DELAY ms after page start: still visible at 2999, gone
        // at 3000.
        idle(1);
        assertEquals(GONE, b.layoutProgress.getVisibility());
    }

    @Test
    public void pageFinishSetsCookiesAndHidesProgress() {
        PreferenceUtils.editor.putString("FIREBASE_TOKEN", "fcm").putString("ONE_SIGNAL_USER_ID", "os").commit();
        HomeActivity a = start();
        ActivityHomeBinding b = a.mBinding;
        started(a, HOME);
        client(a).onPageFinished(b.webView, HOME);
        assertEquals(GONE, b.layoutProgress.getVisibility());
        String cookies = CookieManager.getInstance().getCookie(HOME);
        assertTrue(cookies.contains("DEVICE=Android"));
        assertTrue(cookies.contains("FCM_TOKEN=fcm"));
        assertTrue(cookies.contains("ONE_SIGNAL_USER_ID=os"));
    }

    @Test
    public void receivedErrorsByGroup() {
        HomeActivity a = start();
        ActivityHomeBinding b = a.mBinding;
        started(a, HOME);
        // A sub-resource error leaves the page as it is. The main-frame one shows the error
        // layout, and a later onPageFinished does not hide it.
        error(a, HOME + "logo.png", "net::ERR_CONNECTION_REFUSED");
        assertEquals(GONE, b.layoutError.getVisibility());
        error(a, "net::ERR_CONNECTION_REFUSED");
        assertEquals(VISIBLE, b.layoutError.getVisibility());
        assertEquals(GONE, b.layoutProgress.getVisibility());
        client(a).onPageFinished(b.webView, HOME);
        assertEquals(VISIBLE, b.layoutError.getVisibility());

        PreferenceUtils.editor.putInt("NO_INTERNET_INTERVAL", 3000).commit();
        a = start();
        b = a.mBinding;
        error(a, "net::ERR_NAME_NOT_RESOLVED");
        assertEquals(VISIBLE, b.layoutOffline.getVisibility());
        idle(2999);
        assertEquals(0, web(a).getReloadInvocations());
        idle(1);
        // Name-not-resolved shows the offline layout and reloads once, exactly
        // NO_INTERNET_INTERVAL (3000 ms) later.
        assertEquals(1, web(a).getReloadInvocations());

        a = start();
        b = a.mBinding;
        error(a, "net::ERR_CONNECTION_TIMED_OUT");
        assertEquals(GONE, b.layoutOffline.getVisibility());
        error(a, "net::ERR_INTERNET_DISCONNECTED");
        assertEquals(VISIBLE, b.layoutOffline.getVisibility());
        idle(10000);
        // NO_INTERNET_INTERVAL is still 3000 here, yet no reload comes within 10 s. Unlike
        // name-not-resolved, this error schedules no retry. A timed-out error does not show the
        // offline layout at all.
        assertEquals(0, web(a).getReloadInvocations());
    }

    @Test
    public void urlLoadingRoutes() {
        AppDataInstance.appConfig.setExternalBrowserUrls(Arrays.asList("play.google.com"));
        HomeActivity a = start();
        WebView view = a.mBinding.webView;
        WebViewClient client = client(a);

        // The host is in the external-browser list, so the URL leaves the web view through a
        // started activity and the load is cancelled.
        assertTrue(client.shouldOverrideUrlLoading(view, request("https://play.google.com/store/x")));
        assertEquals("https://play.google.com/store/x", shadowOf(a).getNextStartedActivity().getDataString());

        assertTrue(client.shouldOverrideUrlLoading(view, request("tel:123")));
        assertEquals("tel:123", shadowOf(a).getNextStartedActivity().getDataString());

        // Records ex.com/page as the last finished page. When the oauth dialog, which loads in the
        // view, finishes, the activity loads that page again.
        client.onPageFinished(view, "https://ex.com/page");
        String dialog = "https://m.facebook.com/v2.7/dialog/oauth?client_id=1";
        assertFalse(client.shouldOverrideUrlLoading(view, request(dialog)));
        client.onPageFinished(view, dialog);
        assertEquals("https://ex.com/page", web(a).getLastLoadedUrl());

        assertFalse(client.shouldOverrideUrlLoading(view, request("https://ex.com/other")));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void pullToRefreshReloadsAndStopsSpinner() throws Exception {
        PreferenceUtils.editor.putBoolean("PULL_TO_REFRESH_ENABLE", true).commit();
        HomeActivity a = start();
        SwipeRefreshLayout swipe = a.mBinding.swapView;
        assertTrue(swipe.isEnabled());
        // SwipeRefreshLayout has no public getter for its refresh listener, so the private field
        // is read by name. Renaming that field in the library would break this test.
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        // onRefresh alone does not start the spinner, so it is set as a user pull would set it.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) field.get(swipe)).onRefresh();
        assertEquals(1, web(a).getReloadInvocations());
        // The spinner is stopped exactly 2000 ms after the refresh.
        idle(1999);
        assertTrue(swipe.isRefreshing());
        idle(1);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void tryAgainReloadsOnlyWithANetwork() {
        HomeActivity a = start();
        a.mBinding.btnTryAgain.performClick();
        assertEquals(1, web(a).getReloadInvocations());

        offline(a);
        a.mBinding.btnTryAgain.performClick();
        // Offline, the click only shows a toast, so the reload count stays at 1.
        assertEquals(1, web(a).getReloadInvocations());
        assertEquals(a.getString(R.string.massage_nointernet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeAndResetUseUrlsFromThePage() throws Exception {
        PreferenceUtils.editor.putBoolean("JAVASCRIPT", true).commit();
        HomeActivity a = start();
        HomeActivity.PageBridge bridge = (HomeActivity.PageBridge) web(a).getJavascriptInterface("Android");
        // The bridge is called off the main thread, as page JavaScript would call it. idle(0) then
        // runs whatever the bridge posted to the main thread.
        Thread page = new Thread(() -> {
            bridge.processText("https://ex.com/home");
            bridge.handleText("https://ex.com/login");
        });
        page.start();
        page.join();
        idle(0);

        // The Home button loads the URL given to processText. After Reset, which loads WEB_URL and
        // clears cache and history, Home loads the handleText URL instead.
        a.mBinding.btnErrorHome.performClick();
        assertEquals("https://ex.com/home", web(a).getLastLoadedUrl());
        a.mBinding.btnErrorReset.performClick();
        assertEquals(HOME, web(a).getLastLoadedUrl());
        assertTrue(web(a).wasClearCacheCalled());
        assertTrue(web(a).wasClearHistoryCalled());
        a.mBinding.btnErrorHome.performClick();
        assertEquals("https://ex.com/login", web(a).getLastLoadedUrl());
    }

    @Test
    public void notificationLinkOpensOnceByType() {
        AppDataInstance.notificationUrl = "ex.com/news";
        AppDataInstance.urlOpenType = "EXTERNAL";
        HomeActivity a = start();
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://ex.com/news", browser.getDataString());
        assertEquals(HOME, web(a).getLastLoadedUrl());

        AppDataInstance.notificationUrl = "https://ex.com/inside";
        AppDataInstance.urlOpenType = "INTERNAL";
        assertEquals("https://ex.com/inside", web(start()).getLastLoadedUrl());
        // Clearing notificationUrl after use keeps the link from opening again on the next launch.
        assertEquals("", AppDataInstance.notificationUrl);
    }
}
