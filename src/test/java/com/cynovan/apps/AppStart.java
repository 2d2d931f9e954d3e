/*
 * Runs the app's launch chain under Robolectric and prints a text outline of each screen. start
 * asks the package manager for the launcher intent and sets up that activity. It then lets five
 * seconds of main-looper time pass so delayed work can run, prints the visible views, and follows
 * the next activity that screen started, for up to five screens. main runs the test through
 * JUnitCore, so it can be started directly and exits with 0 on success or 1 on failure.
 */
package com.cynovan.apps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The README's start command: runs the app under Robolectric as Android starts it (the Application,
 * then the manifest's launcher activity, then each activity that one starts in turn) and prints
 * what each screen shows. Not a test: surefire runs only *Test classes.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + application.getClass().getName());
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // The loop stops when a screen starts nothing, leaving a null intent, or after five
        // screens, so activities that keep starting each other cannot loop forever.
        for (int screen = 0; intent != null && screen < 5; screen++) {
            Class<? extends Activity> screenClass =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start, post-create, resume and visible.
            // The screen's own intent is passed in, so it sees the extras and data it was started
            // with.
            Activity activity = Robolectric.buildActivity(screenClass, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            System.out.println("Screen: " + screenClass.getName());
            print(activity.findViewById(android.R.id.content), "  ");
            // Removes the queued intent, so only the first activity this screen started is
            // followed.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Prints each shown view that has an id or a text, with its text or the URL its web view loads. */
    private static void print(View view, String indent) {
        // Views that are invisible or gone are skipped along with their whole subtree, so only
        // what the screen shows is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view without an id returns NO_ID, which is -1, so the test for a value above 0 leaves
        // it unnamed.
        String line = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof WebView) {
            line += " loads " + shadowOf((WebView) view).getLastLoadedUrl();
        }
        // A view with neither an id nor text prints nothing, but its children are still visited,
        // one indent deeper.
        if (!line.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + line.trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
