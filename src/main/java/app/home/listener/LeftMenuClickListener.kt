package app.home.listener

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.drawerlayout.widget.DrawerLayout
import com.cynovan.apps.R
import com.cynovan.apps.ui.home.HomeActivity
import rocket.library.utility.PreferenceUtils

/**
 * Left Menu Click Listener
 *
 * Handles clicks on the left menu button,
 * performs an action depending on the menu chosen in preferences (Reload, Slider Drawer, Share etc...)
 */
class LeftMenuClickListener(
    val activity: HomeActivity
) : View.OnClickListener {

    /**
     * Runs the action stored under "LEFT_MENU", defaulting to "LEFT_SLIDER". A value that matches
     * none of the six branches does nothing.
     */
    override fun onClick(view: View?) {

        // Set slider position according to preference
        val params = DrawerLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // Both preference branches below overwrite this initial value.
        var drawerGravity = Gravity.END

        // Sets the instance to the default if it is unset, so the read on the next line cannot
        // fail on null.
        if (PreferenceUtils.instance == null) {
            PreferenceUtils.instance = PreferenceUtils.defaultInstance
        }
        // When "RTL_MOOD" is on, the left button uses the END edge. RightMenuClickListener mirrors
        // this and uses START.
        if (PreferenceUtils.instance.getBoolean("RTL_MOOD", false)) {
            drawerGravity = Gravity.END
            params.gravity = Gravity.END
            // The navigation view's layout params are replaced on every click, so its edge follows
            // the current preference.
            activity.mBinding.navigationView!!.layoutParams = params
        } else {
            drawerGravity = Gravity.START
            params.gravity = Gravity.START
            activity.mBinding.navigationView!!.layoutParams = params
        }

        // Check Menu
        if (PreferenceUtils.instance == null) {
            PreferenceUtils.instance = PreferenceUtils.defaultInstance
        }
        val leftButtonAction = PreferenceUtils.instance.getString("LEFT_MENU", "LEFT_SLIDER")

        if (leftButtonAction == "LEFT_SLIDER") {

            // Open or close it again
            Handler(Looper.getMainLooper()).postDelayed({

                // Runs 100 ms after the click on the main looper, using the drawerGravity chosen
                // for this click.
                if (activity.mBinding.drawerLayout!!.isDrawerOpen(drawerGravity)) {
                    activity.mBinding.drawerLayout!!.closeDrawer(drawerGravity)
                } else {
                    activity.mBinding.drawerLayout!!.openDrawer(drawerGravity)
                }
            }, 100)
        } else if (leftButtonAction == "LEFT_RELOAD") {
            // Reload
            activity.reloadPage()
        } else if (leftButtonAction == "LEFT_SHARE") {

            //sharing implemented here
            val shareBody = "Download " + activity.getString(R.string.app_name) + "" + " app from play store. Click here: " + "" + "https://play.google.com/store/apps/details?id=" + activity.packageName
            // A plain ACTION_SEND with no chooser. The text ends with this app's package name, and
            // activity.homeContext must be set.
            val sharingIntent = Intent()
            sharingIntent.setAction(Intent.ACTION_SEND)
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            sharingIntent.setType("text/plain")
            activity.homeContext.startActivity(sharingIntent)

        } else if (leftButtonAction == "LEFT_HOME") {

            // Home
            activity.loadHomePage()
        } else if (leftButtonAction == "LEFT_EXIT") {

            // Exit
            activity.finish()
        } else if (leftButtonAction == "LEFT_MENU_NAVIGATION") {

            activity.openLeftMenuNavigation()
        }
    }
}
