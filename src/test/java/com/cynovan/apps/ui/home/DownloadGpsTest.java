/*
 * Robolectric tests for two HomeActivity paths: the download listener on its web view and
 * GpsResolutionListener's handling of a failed location-settings task. Each download test writes
 * DOWNLOADS_IN, builds the activity and feeds it one PDF download. The tests then read what the
 * shadows recorded: a DownloadManager request, a permission request or a browser intent. The GPS
 * test passes already-failed tasks straight to onComplete and checks the intent sender it starts
 * and the toast it shows. Static AppDataInstance fields are shared by every activity, so reset()
 * clears them before each test.
 */
package com.cynovan.apps.ui.home;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.util.Pair;
import android.webkit.CookieManager;
import app.home.listener.GpsResolutionListener;
import app.webview.rocket.library.model.ConfigureData;
import com.google.android.gms.common.api.*;
import com.google.android.gms.tasks.Tasks;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import rocket.library.setting.AppDataInstance;
import rocket.library.utility.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class DownloadGpsTest {

    private static final String FILE = "https://example.com/files/report.pdf";

    @Before
    public void reset() {
        // Static fields are not tied to any one activity, so without this a value set by an
        // earlier test would change which URL a new HomeActivity loads.
        AppDataInstance.notificationUrl = AppDataInstance.deepLink = AppDataInstance.url = "";
        AppDataInstance.appConfig = new ConfigureData();
    }

    /** Starts HomeActivity and hands FILE to the download listener it set on the web view. */
    private static HomeActivity download(boolean downloadsIn) {
        // commit() writes synchronously, so the flag is stored before the activity is built and
        // before its listener reads it.
        PreferenceUtils.editor.putBoolean("DOWNLOADS_IN", downloadsIn).commit();
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The arguments are URL, user agent, content disposition, MIME type and length. The tests
        // below expect the file name report.pdf to come from the end of FILE's path.
        shadowOf(a.mBinding.webView).getDownloadListener().onDownloadStart(FILE, "Agent", "attachment", "application/pdf", 10);
        return a;
    }

    private static ShadowDownloadManager manager(Activity a) {
        // The shadow records every enqueued request instead of downloading, so tests can count and
        // inspect them.
        return shadowOf((DownloadManager) a.getSystemService(Activity.DOWNLOAD_SERVICE));
    }

    @Test
    public void downloadWithStoragePermissionIsEnqueued() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // The cookie is set for FILE's URL, and the listener is expected to copy it into the
        // request's "cookie" header.
        CookieManager.getInstance().setCookie(FILE, "sid=7");
        HomeActivity a = download(true);
        ShadowDownloadManager manager = manager(a);
        assertEquals(1, manager.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(0));
        assertEquals(FILE, request.getUri().toString());
        // Pair equality is exact, so the lowercase "cookie" and the mixed-case "User-Agent" header
        // names must match what the activity adds.
        assertTrue(request.getRequestHeaders().contains(Pair.create("cookie", "sid=7")));
        assertTrue(request.getRequestHeaders().contains(Pair.create("User-Agent", "Agent")));
        // Only the ending is checked, so the test does not depend on the emulated external storage
        // root.
        assertTrue(request.getDestination().toString().endsWith("/Download/report.pdf"));
        assertEquals("Downloading report.pdf", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadWithoutStoragePermissionRequestsIt() {
        // Robolectric denies permissions that were not granted, so the listener must ask for the
        // permission instead of enqueuing a request.
        HomeActivity a = download(true);
        assertEquals(0, manager(a).getRequestCount());
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void downloadOutsideTheAppOpensTheBrowser() {
        HomeActivity a = download(false);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(FILE, view.getDataString());
    }

    @Test
    public void gpsFailuresAreReported() {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Any PendingIntent will do. The test only checks that its IntentSender is the one the
        // listener starts for resolution.
        PendingIntent fix = PendingIntent.getActivity(a, 0, new Intent("gps"), PendingIntent.FLAG_IMMUTABLE);
        new GpsResolutionListener(a).onComplete(Tasks.forException(
                new ResolvableApiException(new Status(CommonStatusCodes.RESOLUTION_REQUIRED, "off", fix))));
        ShadowActivity.IntentSenderRequest sent = shadowOf(a).getLastIntentSenderRequest();
        assertEquals(fix.getIntentSender(), sent.intentSender);
        assertEquals(a.gpsRequestCode, sent.requestCode);
        assertEquals("GPS IS OFF", ShadowToast.getTextOfLatestToast());

        // A status without a PendingIntent and with another code gives the generic message instead
        // of a resolution attempt.
        new GpsResolutionListener(a).onComplete(Tasks.forException(new ResolvableApiException(new Status(8502))));
        assertEquals("Something is wrong in your GPS", ShadowToast.getTextOfLatestToast());
    }
}
