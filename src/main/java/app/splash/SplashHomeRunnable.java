/*
 * Moves from the splash screen to HomeActivity. It starts the home screen with CLEAR_TOP and then
 * finishes the splash, so the splash is no longer on the back stack.
 */
package app.splash;

import android.content.Intent;

import com.cynovan.apps.ui.home.HomeActivity;
import com.cynovan.apps.ui.splash.SplashActivity;

public final class SplashHomeRunnable implements Runnable {
    public final SplashActivity activity;

    @Override
    public final void run() {
        Intent intent = new Intent(this.activity, HomeActivity.class);
        // If HomeActivity is already on the task's stack, the activities above it are cleared
        // instead of adding a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
        this.activity.finish();
    }

    public SplashHomeRunnable(SplashActivity activity) {
        super();
        this.activity = activity;
    }
}
