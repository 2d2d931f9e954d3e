/*
 * Inflates the main layout and looks up only its error panel. The root is kept as a plain View, so
 * the layout's root element can be of any type.
 */
package com.cynovan.apps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cynovan.apps.R;

/**
 * View binding for activity_main.xml, written by hand as the Android Gradle plugin would generate it.
 */
public final class ActivityMainBinding {
    private final View rootView;
    public final LinearLayout layoutError;

    private ActivityMainBinding(View rootView) {
        this.rootView = rootView;
        this.layoutError = rootView.findViewById(R.id.layoutError);
    }

    public View getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // The null parent gives a detached root, which the caller must attach itself, for example
        // as the content view.
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }
}
