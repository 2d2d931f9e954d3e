/*
 * Robolectric tests of the first screen. A missing or malformed configuration shows the error
 * panel and starts nothing. Notification extras and a view link are copied into the static fields
 * of AppDataInstance, and the RTL_MOOD preference follows the default locale. Those static fields
 * outlive each activity, so resetAppData clears the three link fields before every test.
 */
package com.cynovan.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import rocket.library.setting.AppDataInstance;
import rocket.library.utility.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void resetAppData() {
        AppDataInstance.notificationUrl = "";
        AppDataInstance.urlOpenType = "";
        AppDataInstance.deepLink = "";
    }

    @Test
    public void withoutConfigurationShowsTheErrorLayout() {
        // Nothing has written rocket_web.io in this test, so the activity has no configuration to
        // read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.binding.layoutError.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFileThatIsNotAQuotedStringIsRefused() throws Exception {
        // MainActivity looks for the configuration file in the app's files directory under this
        // name; writing it here is how the test feeds it input.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rocket_web.io");
        // Unquoted, and quoted on one side only.
        for (String content : new String[] {"e30=", "\"x"}) {
            Files.write(file.toPath(), content.getBytes("UTF-8"));
            // Clearing with commit before each launch makes sure ERROR_MESSAGE comes from this run
            // and not from the previous content.
            PreferenceUtils.editor.clear().commit();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The content doubles as the assertion message, so a failure names the input that got
            // through.
            assertEquals(content, "Purchase Code Not Found!",
                    PreferenceUtils.preferences.getString("ERROR_MESSAGE", null));
            assertEquals(View.VISIBLE, activity.binding.layoutError.getVisibility());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void notificationExtrasAndLinksLandInAppDataInstance() {
        Intent notification = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("notification_url", "https://a.io/n")
                .putExtra("url_open_type", "EXTERNAL");
        // setup runs onCreate, where the extras are copied, so the static fields can be read right
        // after it.
        Robolectric.buildActivity(MainActivity.class, notification).setup();
        assertEquals("https://a.io/n", AppDataInstance.notificationUrl);
        assertEquals("EXTERNAL", AppDataInstance.urlOpenType);

        // A later notification without an open type must not keep the earlier one.
        notification.removeExtra("url_open_type");
        Robolectric.buildActivity(MainActivity.class, notification).setup();
        assertEquals("", AppDataInstance.urlOpenType);

        // A plain ACTION_VIEW intent with a data uri; its full string, including the query, must
        // land in deepLink.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://a.io/p?id=7"));
        Robolectric.buildActivity(MainActivity.class, link).setup();
        assertEquals("https://a.io/p?id=7", AppDataInstance.deepLink);
    }

    @Test
    public void rtlMoodFollowsTheLocaleDirection() {
        // The default locale is global to the JVM, so it is saved and restored in finally to leave
        // the other tests unaffected.
        Locale saved = Locale.getDefault();
        try {
            // Arabic is a right-to-left locale, so RTL_MOOD must be stored as true; English must
            // then store false. The two checks use opposite defaults, so a missing key fails both.
            Locale.setDefault(new Locale("ar"));
            Robolectric.buildActivity(MainActivity.class).setup();
            assertTrue(PreferenceUtils.preferences.getBoolean("RTL_MOOD", false));

            Locale.setDefault(Locale.ENGLISH);
            Robolectric.buildActivity(MainActivity.class).setup();
            assertFalse(PreferenceUtils.preferences.getBoolean("RTL_MOOD", true));
        } finally {
            Locale.setDefault(saved);
        }
    }
}
