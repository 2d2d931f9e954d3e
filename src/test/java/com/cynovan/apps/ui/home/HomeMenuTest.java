/*
 * Robolectric tests for HomeActivity's two toolbar buttons and its navigation drawer. Each button
 * reads its action from the LEFT_MENU or RIGHT_MENU preference at click time. menus() can
 * therefore switch actions on a live activity, or build a new one when given null. The actions
 * tested are reload, share, home, exit, slider and navigation popup. RTL_MOOD swaps which drawer
 * edge each button opens. The last test also covers the drawer's configured menu rows and the
 * About popup's website, email and close buttons.
 */
package com.cynovan.apps.ui.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupMenu;
import app.webview.rocket.library.model.*;
import com.cynovan.apps.R;
import java.time.Duration;
import java.util.Arrays;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import rocket.library.setting.AppDataInstance;
import rocket.library.utility.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    private static final String HOME = "http://x/";

    @Before
    public void reset() {
        AppDataInstance.notificationUrl = AppDataInstance.deepLink = AppDataInstance.url = "";
        AppDataInstance.appConfig = new ConfigureData();
        PreferenceUtils.editor.putString("WEB_URL", HOME).commit();
    }

    private static NavigationItem item(String title, String url) {
        NavigationItem item = new NavigationItem();
        item.setTitle(title);
        item.setUrl(url);
        return item;
    }

    /** The buttons read LEFT_MENU / RIGHT_MENU on each click. */
    private static HomeActivity menus(HomeActivity activity, String action, boolean rtl) {
        // Values take the form LEFT_<action> and RIGHT_<action>, for example LEFT_RELOAD and
        // RIGHT_RELOAD.
        PreferenceUtils.editor.putString("LEFT_MENU", "LEFT_" + action).putString("RIGHT_MENU", "RIGHT_" + action)
                .putBoolean("RTL_MOOD", rtl).commit();
        return activity != null ? activity : Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void reloadShareHomeAndExitRunFromBothButtons() {
        HomeActivity a = menus(null, "RELOAD", false);
        View left = a.mBinding.btnLeftMenu, right = a.mBinding.btnRightMenu;
        ShadowWebView web = shadowOf(a.mBinding.webView);
        left.performClick();
        right.performClick();
        // One reload from each button gives 2.
        assertEquals(2, web.getReloadInvocations());

        menus(a, "SHARE", false);
        left.performClick();
        right.performClick();
        // Each click queues its own ACTION_SEND intent, so two are taken off the queue.
        assertEquals(Intent.ACTION_SEND, shadowOf(a).getNextStartedActivity().getAction());
        assertEquals(Intent.ACTION_SEND, shadowOf(a).getNextStartedActivity().getAction());

        menus(a, "HOME", false);
        for (View button : new View[] {left, right}) {
            // Loading another page first makes sure the HOME load seen next comes from the button,
            // not from start-up.
            a.loadUrl("http://x/other");
            button.performClick();
            assertEquals(HOME, web.getLastLoadedUrl());
        }

        menus(a, "EXIT", false);
        left.performClick();
        assertTrue(a.isFinishing());
        // The first activity is already finishing, so the right button is tested on a new one.
        a = menus(null, "EXIT", false);
        a.mBinding.btnRightMenu.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void sliderOpensAtTheEdgeRtlMoodGives() {
        // Without RTL_MOOD the left button opens the START drawer and the right one END. With it
        // the edges swap.
        assertSliderOpens(false, true, Gravity.START);
        assertSliderOpens(false, false, Gravity.END);
        assertSliderOpens(true, true, Gravity.END);
        assertSliderOpens(true, false, Gravity.START);
    }

    private void assertSliderOpens(boolean rtl, boolean left, int gravity) {
        HomeActivity a = menus(null, "SLIDER", rtl);
        (left ? a.mBinding.btnLeftMenu : a.mBinding.btnRightMenu).performClick();
        // 40 frames of 16 ms give 640 ms for the drawer animation to settle.
        for (int i = 0; i < 40; i++) { // openDrawer animates: settle it frame by frame
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            a.mBinding.drawerLayout.computeScroll();
        }
        assertTrue("rtl=" + rtl + " left=" + left, a.mBinding.drawerLayout.isDrawerOpen(gravity));
    }

    @Test
    public void menuNavigationPopupsLoadTheChosenTab() {
        AppDataInstance.appConfig.setNavigationTab(Arrays.asList(
                item("One", "http://x/1"), item("Two", "http://x/2")));
        HomeActivity a = menus(null, "MENU_NAVIGATION", false);
        ShadowWebView web = shadowOf(a.mBinding.webView);
        a.mBinding.btnLeftMenu.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        assertEquals("http://x/2", web.getLastLoadedUrl());

        a.mBinding.btnRightMenu.performClick();
        popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        assertEquals("http://x/1", web.getLastLoadedUrl());
    }

    @Test
    public void drawerRowsLoadTheirUrlAndAboutPopupButtonsAct() {
        PreferenceUtils.editor.putString("ABOUT_WEBSITE", "http://x/about")
                .putString("ABOUT_EMAIL", "owner@example.com").commit();
        AppDataInstance.appConfig.setNavigationMenus(Arrays.asList(item("Docs", "http://x/docs")));
        HomeActivity a = menus(null, "SLIDER", false);
        // With one configured menu, child 2 is its row and child 3 opens the About popup. Rows
        // added ahead of them shift these indices.
        a.mBinding.navigationView.getChildAt(2).performClick();
        assertEquals("http://x/docs", shadowOf(a.mBinding.webView).getLastLoadedUrl());

        a.mBinding.navigationView.getChildAt(3).performClick();
        assertTrue(a.mAboutUsPopup.isShowing());
        View about = a.mAboutUsPopup.getContentView();
        about.findViewById(R.id.btnAboutWebsite).performClick();
        assertEquals("http://x/about", shadowOf(a).getNextStartedActivity().getDataString());

        about.findViewById(R.id.btnAboutEmail).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"owner@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // With this set, starting an intent no activity resolves throws. The activity is expected
        // to catch that and show a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        about.findViewById(R.id.btnAboutEmail).performClick();
        assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());

        about.findViewById(R.id.btnAboutClose).performClick();
        assertFalse(a.mAboutUsPopup.isShowing());
    }
}
