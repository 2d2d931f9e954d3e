/*
 * Robolectric tests for SplashActivity. It shows the SPLASH_QUOTE and SPLASH_FOOTER preference
 * texts, starts HomeActivity and finishes itself after three seconds, and hides the system bars
 * when FULL_SCREEN is set.
 */
package com.cynovan.apps.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cynovan.apps.R;
import com.cynovan.apps.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import rocket.library.utility.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void showsQuoteAndFooterThenOpensHomeAfterThreeSeconds() {
        PreferenceUtils.editor.putString("SPLASH_QUOTE", "Hello").putString("SPLASH_FOOTER", "v1").commit();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Hello", ((TextView) activity.findViewById(R.id.txeSplashQuote)).getText().toString());
        assertEquals("v1", ((TextView) activity.findViewById(R.id.txtSplashFooter)).getText().toString());

        // Advancing the paused main looper by 3 s runs the delayed start of HomeActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullScreenHidesTheSystemBars() {
        PreferenceUtils.editor.putBoolean("FULL_SCREEN", true).commit();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        int hidden = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // Masking with both flags checks only that they are set and ignores any other visibility
        // flags.
        assertEquals(hidden, activity.getWindow().getDecorView().getSystemUiVisibility() & hidden);
    }
}
