/*
 * Robolectric tests for the push path. open simulates OneSignal opening a notification and returns
 * the activity the app started in response; the tests check that intent's target, flag and extras.
 * The last test calls the ids handler directly and reads the values back from the preferences,
 * which the running application must already have opened.
 */
package app.rocket.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cynovan.apps.MainActivity;
import com.onesignal.OneSignal;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rocket.library.utility.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /** Opens a notification through OneSignal, which calls the handler ApplicationClass set. */
    private Intent open(JSONObject additionalData) throws Exception {
        // putOpt leaves out "a" when additionalData is null, which gives the second test its null
        // case. The custom object is added as a string, not as a nested object.
        JSONObject custom = new JSONObject().put("i", "id").putOpt("a", additionalData);
        JSONArray data = new JSONArray().put(new JSONObject().put("custom", custom.toString()));
        Application app = RuntimeEnvironment.getApplication();
        OneSignal.handleNotificationOpen(app, data, false, null);
        // Drains queued main-looper work, so any launch posted by the handler has happened before
        // the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent from the queue and returns null when nothing
        // started; a null here would make the callers' assertions throw NullPointerException.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedNotificationStartsMainActivityWithItsUrl() throws Exception {
        Intent intent = open(new JSONObject()
                .put("notification_url", "https://a.io/n")
                .put("url_open_type", "EXTERNAL"));
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("https://a.io/n", intent.getStringExtra("notification_url"));
        assertEquals("EXTERNAL", intent.getStringExtra("url_open_type"));
    }

    @Test
    public void notificationWithoutUrlStartsMainActivityWithoutExtras() throws Exception {
        // Covers both a missing data object and an empty one, opening a fresh notification on each
        // pass.
        for (JSONObject additionalData : new JSONObject[] {null, new JSONObject()}) {
            Intent intent = open(additionalData);
            assertFalse(intent.hasExtra("notification_url"));
            assertFalse(intent.hasExtra("url_open_type"));
        }
    }

    @Test
    public void idsAreStoredForTheWebViewCookies() {
        new NotificationHandler(RuntimeEnvironment.getApplication()).idsAvailable("user", "token");
        // Reads through preferences rather than the editor, which confirms that the applied values
        // are visible.
        assertEquals("user", PreferenceUtils.preferences.getString("ONE_SIGNAL_USER_ID", null));
        assertEquals("token", PreferenceUtils.preferences.getString("FIREBASE_TOKEN", null));
    }
}
