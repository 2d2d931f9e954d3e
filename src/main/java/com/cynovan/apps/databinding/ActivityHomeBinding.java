/*
 * Inflates the home layout and looks up each of its views by id once, in the constructor, exposing
 * them as final fields. The root is a FrameLayout and is held twice: privately for getRoot, and
 * publicly as rootContainer. inflate is the only way to get an instance.
 */
package com.cynovan.apps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cynovan.apps.R;

/**
 * View binding for activity_home.xml, written by hand as the Android Gradle plugin would generate it.
 */
public final class ActivityHomeBinding {
    private final FrameLayout rootView;
    /**
     * The same object as rootView, exposed so callers can reach the outer frame directly.
     */
    public final FrameLayout rootContainer;
    public final DrawerLayout drawerLayout;
    public final LinearLayout navigationView;
    public final Button btnLeftMenu;
    public final Button btnRightMenu;
    public final SwipeRefreshLayout swapView;
    public final WebView webView;
    public final LinearLayout layoutError;
    public final TextView txtErrorTitle;
    public final TextView txtErrorText;
    public final Button btnTryAgain;
    public final Button btnErrorHome;
    public final Button btnErrorReset;
    public final LinearLayout layoutOffline;
    public final TextView txtNoInternetTitle;
    public final TextView txtNoInternetDetails;
    public final LinearLayout layoutProgress;
    /**
     * The tests expect this image to be visible while a page loads and gone once the loader
     * animator stops.
     */
    public final ImageView imgLoader;
    public final TextView txtLoaderText;
    /**
     * The tests expect the footer to show once a banner loads, and imgBannerToggle to switch
     * viewBannerAds between visible and gone.
     */
    public final LinearLayout layoutFooter;
    public final ImageView imgBannerToggle;
    public final FrameLayout viewBannerAds;

    private ActivityHomeBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.rootContainer = rootView;
        // findViewById returns null for an id that is not in the inflated tree, so a layout
        // without one of these views leaves that field null instead of failing here.
        this.drawerLayout = rootView.findViewById(R.id.drawerLayout);
        this.navigationView = rootView.findViewById(R.id.navigationView);
        this.btnLeftMenu = rootView.findViewById(R.id.btnLeftMenu);
        this.btnRightMenu = rootView.findViewById(R.id.btnRightMenu);
        this.swapView = rootView.findViewById(R.id.swapView);
        this.webView = rootView.findViewById(R.id.webView);
        this.layoutError = rootView.findViewById(R.id.layoutError);
        this.txtErrorTitle = rootView.findViewById(R.id.txtErrorTitle);
        this.txtErrorText = rootView.findViewById(R.id.txtErrorText);
        this.btnTryAgain = rootView.findViewById(R.id.btnTryAgain);
        this.btnErrorHome = rootView.findViewById(R.id.btnErrorHome);
        this.btnErrorReset = rootView.findViewById(R.id.btnErrorReset);
        this.layoutOffline = rootView.findViewById(R.id.layoutOffline);
        this.txtNoInternetTitle = rootView.findViewById(R.id.txtNoInternetTitle);
        this.txtNoInternetDetails = rootView.findViewById(R.id.txtNoInternetDetails);
        this.layoutProgress = rootView.findViewById(R.id.layoutProgress);
        this.imgLoader = rootView.findViewById(R.id.imgLoader);
        this.txtLoaderText = rootView.findViewById(R.id.txtLoaderText);
        this.layoutFooter = rootView.findViewById(R.id.layoutFooter);
        this.imgBannerToggle = rootView.findViewById(R.id.imgBannerToggle);
        this.viewBannerAds = rootView.findViewById(R.id.viewBannerAds);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityHomeBinding inflate(LayoutInflater inflater) {
        // With a null parent, the tree is inflated detached and the root's layout_ attributes are
        // ignored. The cast requires the layout's root element to be a FrameLayout, or it throws
        // ClassCastException.
        return new ActivityHomeBinding((FrameLayout) inflater.inflate(R.layout.activity_home, null, false));
    }
}
