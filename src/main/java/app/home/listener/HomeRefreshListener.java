/*
 * Handles pull-to-refresh by reloading the home web view and then hiding the refresh spinner on
 * the main thread after a fixed 2000 ms.
 */
package app.home.listener;

import android.os.Handler;
import android.os.Looper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cynovan.apps.ui.home.HomeActivity;

import kotlin.jvm.internal.Intrinsics;

public final class HomeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final HomeActivity activity;

    @Override
    public void onRefresh() {
        this.activity.getMBinding().webView.reload();
        // The spinner is cleared by this timer, not by page-load completion, so it shows for 2000
        // ms whether the reload finishes sooner or later.
        new Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {

                        SwipeRefreshLayout swipeRefreshLayout = activity.getMBinding().swapView;
                        Intrinsics.checkNotNullExpressionValue(swipeRefreshLayout, "mBinding.swapView");
                        swipeRefreshLayout.setRefreshing(false);

                    }
                },
                2000L
        );
    }

    public HomeRefreshListener(HomeActivity mActivity) {
        super();
        this.activity = mActivity;
    }
}
