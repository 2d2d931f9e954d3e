/*
 * Routes clicks from home-screen controls to a HomeActivity host. Each listener carries a fixed
 * action code, and onClick casts the host, then reloads or loads a web page, opens a side menu
 * chosen by a stored preference, clears the web view, or toggles the banner. Codes outside 0 to 5
 * do nothing.
 */
package unnamed

import android.view.View
import com.cynovan.apps.R
import com.cynovan.apps.ui.home.HomeActivity
import rocket.library.utility.AppIntentLauncher
import rocket.library.utility.PreferenceUtils

/** Shared click handler for the home screen controls; [action] selects which control was clicked. */
class HomeClickListener(@JvmField val action: Int, @JvmField val host: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(action){
            0->{
                // The page reloads only when the network check passes; otherwise a no-internet
                // message is shown on the root container.
                if (AppIntentLauncher.isNetworkAvailable((host as HomeActivity).homeContext))
                    host.mBinding.webView.reload()
                else
                    AppIntentLauncher.showMessage(
                        host.mBinding.rootContainer,
                        host.getString(R.string.massage_nointernet)
                    )

            }
            1->{
                // Fall back to the default instance so that the read below never sees null.
                if (PreferenceUtils.instance == null)
                    PreferenceUtils.instance = PreferenceUtils.defaultInstance
                // The default LEFT_SLIDER never matches, so with no stored value the menu stays
                // closed.
                if ( PreferenceUtils.instance.getString("LEFT_MENU","LEFT_SLIDER").equals("LEFT_MENU_NAVIGATION"))
                    (host as HomeActivity).openLeftMenuNavigation()

            }
            2->{
                if (PreferenceUtils.instance == null)
                    PreferenceUtils.instance = PreferenceUtils.defaultInstance
                if ( PreferenceUtils.instance.getString("RIGHT_MENU","RIGHT_SLIDER").equals("RIGHT_MENU_NAVIGATION"))
                    (host as HomeActivity).openRightMenuNavigation()

            }
            3->{
                // A non-empty HOME_URL wins over LOGINCHECK_URL, and loadHomePage runs only when
                // both are empty.
                if ((host as HomeActivity).HOME_URL != "")
                    host.loadUrl(host.HOME_URL)
                else if( host.LOGINCHECK_URL != "")
                    host.loadUrl(host.LOGINCHECK_URL)
                else
                    host.loadHomePage()

            }

            4->{
                (host as HomeActivity).HOME_URL=""
                host.mBinding.webView.clearCache(true)
                host.mBinding.webView.clearHistory()
                host.loadHomePage()
            }

            5->{
                // Only GONE counts as hidden, so a VISIBLE or INVISIBLE banner is set to GONE and
                // shows the up arrow.
                if( (host as HomeActivity).mBinding.viewBannerAds.visibility==View.GONE) {
                    host.mBinding.viewBannerAds.visibility = View.VISIBLE
                    host.mBinding.imgBannerToggle.setImageDrawable(host.homeContext.getDrawable(R.drawable.ic_down_arrow))

                }
                else{
                    host.mBinding.viewBannerAds.visibility = View.GONE
                    host.mBinding.imgBannerToggle.setImageDrawable(host.homeContext.getDrawable(R.drawable.ic_up_arrow))

                }

            }

        }
    }
}
