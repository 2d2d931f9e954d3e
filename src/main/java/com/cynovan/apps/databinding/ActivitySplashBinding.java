/*
 * Inflates the splash layout and looks up the quote text, the footer text and the background view
 * once, in the constructor. getRoot hands back the detached root for the caller to show.
 */
package com.cynovan.apps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cynovan.apps.R;

/**
 * View binding for activity_splash.xml, written by hand as the Android Gradle plugin would generate it.
 */
public final class ActivitySplashBinding {
    private final View rootView;
    /**
     * The field mirrors the layout id exactly. Renaming the id in XML means changing the R.id
     * reference here, or the build fails.
     */
    public final TextView txeSplashQuote;
    public final TextView txtSplashFooter;
    public final View viewBackground;

    private ActivitySplashBinding(View rootView) {
        this.rootView = rootView;
        this.txeSplashQuote = rootView.findViewById(R.id.txeSplashQuote);
        this.txtSplashFooter = rootView.findViewById(R.id.txtSplashFooter);
        this.viewBackground = rootView.findViewById(R.id.viewBackground);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater) {
        // The tree is inflated without a parent, so nothing is attached until the caller sets it
        // as content.
        return new ActivitySplashBinding(inflater.inflate(R.layout.activity_splash, null, false));
    }
}
