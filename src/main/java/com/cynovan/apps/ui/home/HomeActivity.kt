/*
 * Runs the app's main screen: a web view for the configured site, with loader, error and offline
 * layouts, a drawer, popup menus, optional ads, location and download handling. onCreate reads
 * every text, switch and ad id from PreferenceUtils.preferences. It then wires listener classes
 * that call back into the public methods here, such as loadUrl, showErrorLayout and
 * handleUrlLoading. A url that leaves the web view goes through AppDataInstance.url: openOutside
 * stores it, and OpenUrlTask reads it and then clears it. Ads are scheduled after delays read from
 * preferences. A failed banner retries until an ad takes the user out of the app.
 */
package com.cynovan.apps.ui.home

import android.Manifest
import android.animation.ObjectAnimator
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.PopupMenu
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.home.listener.GpsResolutionListener
import app.home.listener.HomeRefreshListener
import app.home.listener.HomeWebViewClient
import app.home.listener.InterstitialAdListener
import app.home.listener.LeftMenuClickListener
import app.home.listener.NoOpClickListener
import app.home.listener.RewardedAdListener
import app.home.listener.RightMenuClickListener
import app.loading.spinner.view.kit.target.AnimationTarget
import com.cynovan.apps.R
import com.cynovan.apps.databinding.ActivityHomeBinding
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import rocket.library.setting.AppDataInstance
import rocket.library.setting.BaseActivity
import rocket.library.utility.AppIntentLauncher
import rocket.library.utility.PreferenceUtils
import unnamed.HomeActivityClickListener
import unnamed.HomeActivityRunnable
import unnamed.HomeClickListener

/**
 * homeContext comes from BaseActivity; onCreate sets it to this activity, and the nested tasks and
 * listeners take their context from it.
 */
class HomeActivity : BaseActivity() {

    lateinit var mBinding: ActivityHomeBinding

    @JvmField
    val tag = "---HomeActivity"
    val webViewTag = "---HomeWebView"

    /**
     * The page shown now, as far as this class is told; handleUrlLoading copies it into returnUrl.
     */
    var currentUrl = ""

    /** The page to load again when the Facebook login dialog returns. */
    var returnUrl = ""
    /**
     * The last child window made by CustomChromeClient.onCreateWindow; it lies over the page
     * inside rootContainer.
     */
    var popupWebView: WebView? = null

    // Handed over by the page through its JavaScript bridge; "" is unset.
    var HOME_URL = ""
    /**
     * The companion handleText writes this one, and processText writes HOME_URL.
     */
    var LOGINCHECK_URL = ""

    /**
     * The About popup shown last; each showAboutPopup replaces it.
     */
    @JvmField
    var mAboutUsPopup: PopupWindow? = null

    /**
     * Request codes for permission dialogs; onRequestPermissionsResult acts on locationRequestCode
     * only.
     */
    @JvmField
    val gpsRequestCode = 101
    val storageRequestCode = 102
    private val locationRequestCode = 103

    lateinit var loaderAnimator: ObjectAnimator

    @JvmField
    var adsEnabled = false
    @JvmField
    var bannerActive = true
    @JvmField
    var extraDelay = 0L
    @JvmField
    var interstitialDelay = 0L
    @JvmField
    var rewardedDelay = 0L
    /**
     * Set from BANNER_AD_DELAY and used as the wait between banner retries, not for the first
     * banner load.
     */
    @JvmField
    var retryDelayMillis = 0L
    /**
     * Both are lateinit and are set only by the delayed loads that startAds posts, so reading one
     * before its load has run throws.
     */
    lateinit var mInterstitial: InterstitialAd
    lateinit var mRewardedVideoAd: RewardedVideoAd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // Set before any listener is built, since the tasks below take their context from it.
        homeContext = this
        val preferences = PreferenceUtils.preferences

        mBinding.txtLoaderText.text = preferences.getString("LOADER_TEXT", "")
        mBinding.txtErrorTitle.text = preferences.getString("ERROR_TITLE", "")
        mBinding.txtErrorText.text = preferences.getString("ERROR_TEXT", "")
        // Only the button text has a default; every other text stays empty when its key is
        // missing.
        mBinding.btnTryAgain.text = preferences.getString("TRY_AGAIN_TEXT", "Try again")
        mBinding.txtNoInternetTitle.text = preferences.getString("NO_INTERNET_TITLE", "")
        mBinding.txtNoInternetDetails.text = preferences.getString("NO_INTERNET_DETAILS", "")

        // JavaScript is off unless JAVASCRIPT is stored true, and the "Android" bridge is added
        // only then, so the page can reach PageBridge only with scripts on.
        val javascript = preferences.getBoolean("JAVASCRIPT", false)
        val webView = mBinding.webView
        webView.settings.javaScriptEnabled = javascript
        // Together with multiple windows, this sends window.open and target=_blank to
        // CustomChromeClient.onCreateWindow instead of loading them in this view.
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.setSupportMultipleWindows(true)
        webView.webViewClient = HomeWebViewClient(this)
        webView.webChromeClient = CustomChromeClient()
        if (javascript) {
            webView.addJavascriptInterface(PageBridge(), "Android")
        }
        // DOWNLOADS_IN true picks mode 0 (storage check, then DownloadManager here); false picks
        // mode 1, which passes the url to AppIntentLauncher.
        webView.setDownloadListener(DownloadStartListener(if (preferences.getBoolean("DOWNLOADS_IN", false)) 0 else 1, this))

        mBinding.swapView.setOnRefreshListener(HomeRefreshListener(this))
        // Pull to refresh stays off unless PULL_TO_REFRESH_ENABLE is true.
        mBinding.swapView.isEnabled = preferences.getBoolean("PULL_TO_REFRESH_ENABLE", false)

        // The loader and error layouts cover the page: clicks on them must not reach it
        mBinding.layoutProgress.setOnClickListener(NoOpClickListener.INSTANCE)
        mBinding.layoutError.setOnClickListener(NoOpClickListener.INSTANCE)
        mBinding.btnTryAgain.setOnClickListener(HomeClickListener(0, this))
        mBinding.btnErrorHome.setOnClickListener(HomeClickListener(3, this))
        mBinding.btnErrorReset.setOnClickListener(HomeClickListener(4, this))
        mBinding.imgBannerToggle.setOnClickListener(HomeClickListener(5, this))

        // Only the exact value LEFT_MENU_NAVIGATION picks HomeClickListener mode 1; any other
        // value, empty included, picks LeftMenuClickListener. The right button follows the same
        // rule.
        mBinding.btnLeftMenu.setOnClickListener(
            if (preferences.getString("LEFT_MENU", "") == "LEFT_MENU_NAVIGATION") HomeClickListener(1, this)
            else LeftMenuClickListener(this)
        )
        mBinding.btnRightMenu.setOnClickListener(
            if (preferences.getString("RIGHT_MENU", "") == "RIGHT_MENU_NAVIGATION") HomeClickListener(2, this)
            else RightMenuClickListener(this)
        )
        // Two header rows come first and have no click action, then one row per navigationMenus
        // entry, then About; a null menu list adds no rows.
        addDrawerRow(preferences.getString("MENU_HEADER_TITLE", ""), null)
        addDrawerRow(preferences.getString("MENU_HEADER_DETAILS", ""), null)
        for (item in AppDataInstance.appConfig.navigationMenus.orEmpty()) {
            addDrawerRow(item.title) {
                loadUrl(item.url)
                mBinding.drawerLayout.closeDrawers()
            }
        }
        addDrawerRow("About") {
            mBinding.drawerLayout.closeDrawers()
            showAboutPopup()
        }

        // The loader is tinted with the app colour, and showProgressLayout and hideLoader start
        // and cancel its animator.
        val loader = AnimationTarget(ContextCompat.getColor(this, R.color.color_rocket_web))
        mBinding.imgLoader.setImageDrawable(loader)
        loaderAnimator = loader.createAnimator()

        // PERMISSION_DIALOG asks for fine location at start, and the answer comes to
        // onRequestPermissionsResult. The check below runs on its own, so a permission held
        // already starts the settings check at once.
        if (preferences.getBoolean("PERMISSION_DIALOG", false)) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), locationRequestCode)
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            checkLocationSettings()
        }

        // An empty ADMOB_ID skips startAds, so no ad loads and adsEnabled stays false.
        val admobId = preferences.getString("ADMOB_ID", "")!!
        if (admobId.isNotEmpty()) {
            startAds(admobId)
        }

        // A stored deep link is loaded in place of the WEB_URL home page.
        if (AppDataInstance.deepLink.isNotEmpty()) loadUrl(AppDataInstance.deepLink) else loadHomePage()

        // A notification's link opens in the browser or here, once
        val notificationUrl = AppDataInstance.notificationUrl
        // This runs after the first load, so an in-app notification url replaces the deep link or
        // home page. Clearing it afterwards keeps a later onCreate from opening it again.
        if (notificationUrl.isNotEmpty()) {
            if (AppDataInstance.urlOpenType == "EXTERNAL") {
                openOutside(0, notificationUrl)
            } else {
                loadUrl(notificationUrl)
            }
            AppDataInstance.notificationUrl = ""
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // firstOrNull covers the empty result arrays that an interrupted request gives.
        if (requestCode == locationRequestCode && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            checkLocationSettings()
        }
    }

    /**
     * A null listener leaves the row without a click action; setPadding takes pixels.
     */
    private fun addDrawerRow(text: String?, listener: View.OnClickListener?) {
        val row = TextView(this)
        row.text = text
        row.setTextColor(Color.DKGRAY)
        row.setPadding(48, 32, 48, 32)
        row.setOnClickListener(listener)
        mBinding.navigationView.addView(row)
    }

    private fun showAboutPopup() {
        val view = layoutInflater.inflate(R.layout.layout_about, null)
        view.findViewById<TextView>(R.id.txtAboutText).text = PreferenceUtils.preferences.getString("ABOUT_TEXT", "")
        view.findViewById<TextView>(R.id.txtAboutMobile).text = PreferenceUtils.preferences.getString("ABOUT_MOBILE", "")
        view.findViewById<View>(R.id.btnAboutWebsite).setOnClickListener(HomeActivityClickListener(1, this))
        view.findViewById<View>(R.id.btnAboutEmail).setOnClickListener(HomeActivityClickListener(2, this))
        view.findViewById<View>(R.id.btnAboutClose).setOnClickListener(HomeActivityClickListener(0, this))
        // The last argument makes the popup focusable, so it receives key events such as back.
        val popup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        mAboutUsPopup = popup
        popup.showAtLocation(mBinding.rootContainer, Gravity.CENTER, 0, 0)
    }

    fun openLeftMenuNavigation() = openMenuNavigation(mBinding.btnLeftMenu)

    fun openRightMenuNavigation() = openMenuNavigation(mBinding.btnRightMenu)

    /** A popup menu at [anchor] that lists appConfig.navigationTab; an item loads its url. */
    private fun openMenuNavigation(anchor: View) {
        // A null navigationTab gives an empty menu.
        val items = AppDataInstance.appConfig.navigationTab.orEmpty()
        val popupMenu = PopupMenu(this, anchor)
        // Each item's id is its list index, so the click handler finds the entry again with
        // items[itemId].
        items.forEachIndexed { index, item -> popupMenu.menu.add(0, index, index, item.title) }
        popupMenu.setOnMenuItemClickListener {
            loadUrl(items[it.itemId].url)
            true
        }
        popupMenu.show()
    }

    fun loadUrl(url: String) = mBinding.webView.loadUrl(url)

    fun loadHomePage() = loadUrl(PreferenceUtils.preferences.getString("WEB_URL", "")!!)

    fun reloadPage() = mBinding.webView.reload()

    fun showWebView() {
        mBinding.webView.visibility = View.VISIBLE
        mBinding.layoutError.visibility = View.GONE
    }

    fun showErrorLayout() {
        mBinding.layoutError.visibility = View.VISIBLE
        mBinding.webView.visibility = View.GONE
    }

    fun showOfflineLayout() {
        mBinding.layoutOffline.visibility = View.VISIBLE
    }

    fun hideOfflineLayout() {
        mBinding.layoutOffline.visibility = View.GONE
    }

    fun showProgressLayout() {
        mBinding.layoutProgress.visibility = View.VISIBLE
        mBinding.imgLoader.visibility = View.VISIBLE
        loaderAnimator.start()
    }

    /**
     * This hides only the layout; hideLoader separately cancels the animator that
     * showProgressLayout started.
     */
    fun hideProgressLayout() {
        mBinding.layoutProgress.visibility = View.GONE
    }

    fun hideLoader() {
        loaderAnimator.cancel()
        mBinding.imgLoader.visibility = View.GONE
    }

    /** Shows the offline layout and tries the page again after NO_INTERNET_INTERVAL ms. */
    fun handleConnectionError() {
        showOfflineLayout()
        // Each call posts its own reload, so two errors in a row give two reloads; by default the
        // wait is 5000 ms.
        Handler(Looper.getMainLooper()).postDelayed(
            { reloadPage() },
            PreferenceUtils.preferences.getInt("NO_INTERNET_INTERVAL", 5000).toLong()
        )
    }

    /**
     * Returns true when the app handled [url]: a url listed in externalBrowserUrls opens in the
     * browser, one that is not http(s) (tel:, mailto:, intent:...) in the app that handles it.
     * Every other url loads in the web view.
     */
    fun handleUrlLoading(url: String): Boolean {
        // Matching is by substring: an entry matches any url that contains it anywhere, query
        // included.
        if (AppDataInstance.appConfig.externalBrowserUrls.orEmpty().any { url.contains(it) }) {
            openOutside(0, url)
            return true
        }
        // Runs after the list check, so a listed url goes to the browser even when it is not http;
        // "http" also covers https.
        if (!url.startsWith("http")) {
            openOutside(1, url)
            return true
        }
        // The page shown now is saved for after the dialog, and false still lets the dialog load
        // in this view.
        if (url.contains("m.facebook.com") && url.contains("/dialog/")) {
            returnUrl = currentUrl
        }
        return false
    }

    /** Opens [url] outside the web view through OpenUrlTask: mode 0 in the browser, 1 in the app that handles it. */
    private fun openOutside(mode: Int, url: String) {
        // The url travels through AppDataInstance and not the task; a second openOutside before
        // OpenUrlTask runs overwrites the first url.
        AppDataInstance.setUrl(url)
        runOnUiThread(OpenUrlTask(mode, this))
    }

    /** Asks for the storage permission when [request] is set and it is missing; true when held. */
    fun checkStoragePermission(requestCode: Int, request: Boolean): Boolean {
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true
        }
        // false is returned even when the dialog opens; the answer arrives later through
        // onRequestPermissionsResult.
        if (request) {
            ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
        }
        return false
    }

    fun startDownload(url: String, userAgent: String, mimetype: String) {
        // The name comes from the url and mimetype only, since no content disposition is passed
        // (null).
        val fileName = URLUtil.guessFileName(url, null, mimetype)
        val request = DownloadManager.Request(Uri.parse(url))
        request.setMimeType(mimetype)
        // The web view's cookies and user agent go along, so the download request carries the same
        // session as the page.
        request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url))
        request.addRequestHeader("User-Agent", userAgent)
        request.setTitle(fileName)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        // Saved in the public Downloads folder under the guessed name; completion shows a system
        // notification.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        (getSystemService(DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        Toast.makeText(this, "Downloading $fileName", Toast.LENGTH_LONG).show()
    }

    private fun checkLocationSettings() {
        // Asks for high accuracy settings; GpsResolutionListener receives the task result, whether
        // it succeeds or fails.
        val locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        val settingsRequest = LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build()
        LocationServices.getSettingsClient(this).checkLocationSettings(settingsRequest)
            .addOnCompleteListener(GpsResolutionListener(this))
    }

    /**
     * The first banner waits AD_DELAY ms, while BANNER_AD_DELAY becomes retryDelayMillis. Example:
     * AD_DELAY 2000 and BANNER_AD_DELAY 10000 load the banner at 2 s, and each failure retries 10
     * s later. All loads are posted on the main looper.
     */
    private fun startAds(admobId: String) {
        MobileAds.initialize(this, admobId)
        adsEnabled = true
        val preferences = PreferenceUtils.preferences
        retryDelayMillis = preferences.getInt("BANNER_AD_DELAY", 0).toLong()
        interstitialDelay = preferences.getInt("INTERSTITIAL_AD_DELAY", 0).toLong()
        rewardedDelay = preferences.getInt("REWARDED_AD_DELAY", 0).toLong()
        val handler = Handler(Looper.getMainLooper())
        val banner = preferences.getString("BANNER", "")!!
        val interstitial = preferences.getString("INTERSTITIAL", "")!!
        val rewarded = preferences.getString("REWARDED", "")!!
        // Each ad type is scheduled only when its unit id is set.
        if (banner.isNotEmpty()) {
            handler.postDelayed({ loadBanner(banner) }, preferences.getInt("AD_DELAY", 0).toLong())
        }
        if (interstitial.isNotEmpty()) {
            handler.postDelayed({ loadInterstitialAd(this, interstitial) }, interstitialDelay)
        }
        if (rewarded.isNotEmpty()) {
            handler.postDelayed({ loadRewardedAd(this, rewarded) }, rewardedDelay)
        }
    }

    fun loadBanner(adUnitId: String) {
        val adView = AdView(this)
        adView.setAdSize(AdSize.BANNER)
        adView.setAdUnitId(adUnitId)
        adView.setAdListener(BannerAdListener(this, adUnitId))
        // The old AdView is removed first, so a retry replaces the banner instead of stacking
        // another.
        mBinding.viewBannerAds.removeAllViews()
        mBinding.viewBannerAds.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }

    /** What the page hands the app when JAVASCRIPT is on; calls arrive off the UI thread. */
    inner class PageBridge {

        /**
         * The bridge methods hand the text to HomeActivityRunnable on the UI thread, modes 0 and
         * 1.
         */
        @JavascriptInterface
        fun processText(text: String) = runOnUiThread(HomeActivityRunnable(0, this@HomeActivity, text))

        @JavascriptInterface
        fun handleText(text: String) = runOnUiThread(HomeActivityRunnable(1, this@HomeActivity, text))
    }

    companion object {

        @JvmStatic
        fun processText(activity: HomeActivity, text: String) {
            activity.HOME_URL = text
        }

        @JvmStatic
        fun handleText(activity: HomeActivity, text: String) {
            activity.LOGINCHECK_URL = text
        }

        @JvmStatic
        fun loadInterstitialAd(activity: HomeActivity, adUnit: String) {
            // Each call makes a fresh InterstitialAd and listener, dropping any earlier one.
            activity.mInterstitial = InterstitialAd(activity)
            activity.mInterstitial.adUnitId = adUnit
            activity.mInterstitial.adListener = InterstitialAdListener(activity, adUnit)
            activity.mInterstitial.loadAd(AdRequest.Builder().build())
        }

        @JvmStatic
        fun loadRewardedAd(activity: HomeActivity, adUnit: String) {
            // The listener is set before loadAd, so the outcome of this load reaches
            // RewardedAdListener.
            activity.mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity)
            activity.mRewardedVideoAd.rewardedVideoAdListener = RewardedAdListener(activity, adUnit)
            activity.mRewardedVideoAd.loadAd(adUnit, AdRequest.Builder().build())
        }
    }

    /**
     * host is typed Any and cast to HomeActivity on use, so any other host throws
     * ClassCastException.
     */
    class DownloadStartListener(private val mode: Int, private val host: Any) : DownloadListener {

        override fun onDownloadStart(
            url: String?,
            userAgent: String?,
            contentDisposition: String?,
            mimetype: String?,
            contentLength: Long
        ) {
            // onCreate only passes modes 0 and 1; mode 0 needs non-null url, userAgent and
            // mimetype, and mode 1 a non-null url, or !! throws.
            when (mode) {
                0 -> {
                    // Handle runtime permission for Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !(host as HomeActivity).checkStoragePermission(
                            host.storageRequestCode, true
                        )
                    ) {
                        // From Android 6 on, a missing permission opens the dialog and this
                        // download is dropped; earlier versions grant it at install and skip the
                        // check.
                        return
                    }
                    (host as HomeActivity).startDownload(url!!, userAgent!!, mimetype!!)
                }
                1 -> AppIntentLauncher.launch((host as HomeActivity).homeContext, url!!)
                else -> throw NullPointerException()
            }
        }
    }

    class CustomChromeClient : WebChromeClient() {

        /** Opens window.open and target=_blank windows in a new web view over the page. */
        override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
            val activity = view.context as HomeActivity
            val popup = WebView(activity)
            // Child windows always get JavaScript, whatever JAVASCRIPT says for the main view.
            popup.settings.javaScriptEnabled = true
            popup.webViewClient = UrlOverrideWebViewClient()
            activity.mBinding.rootContainer.addView(popup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            activity.popupWebView = popup
            (resultMsg.obj as WebView.WebViewTransport).webView = popup
            // The popup goes back through the transport message so the WebView loads the new
            // window into it; returning true confirms the window exists.
            resultMsg.sendToTarget()
            return true
        }

        class UrlOverrideWebViewClient : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // false keeps every link inside the child window.
                return false
            }
        }
    }

    class OpenUrlTask(private val mode: Int, private val host: Any) : Runnable {

        override fun run() {
            when (mode) {
                0 -> {
                    val context = (host as HomeActivity).homeContext
                    var url = AppDataInstance.url
                    if (!url.startsWith("http") && !url.startsWith("https")) {
                        url = "http://$url"
                    }
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    intent.putExtra(
                        Intent.EXTRA_REFERRER, Uri.parse("2//" + context.packageName)
                    )
                    context.startActivity(intent)
                    // Cleared after use, so a later task cannot open a stale url.
                    AppDataInstance.setUrl("")
                }
                1 -> {
                    AppIntentLauncher.launch((host as HomeActivity).homeContext, AppDataInstance.url)
                    AppDataInstance.setUrl("")
                }
                else -> throw NullPointerException()
            }
        }
    }

    inner class BannerAdListener(private val activity: HomeActivity, private val adUnitId: String) :
        AdListener() {

        /**
         * After the user leaves the app through the banner, retries stop, and nothing here sets
         * bannerActive back to true.
         */
        override fun onAdLeftApplication() {
            activity.bannerActive = false
        }

        override fun onAdLoaded() {
            // Ad callbacks reach the views through runOnUiThread.
            activity.runOnUiThread(ShowFooterTask())
        }

        override fun onAdFailedToLoad(errorCode: Int) {
            val errorMessage = "Banner ad error code: $errorCode"
            Log.d(activity.tag, errorMessage)
            Log.i(activity.tag, errorMessage)
            Log.v(activity.tag, errorMessage)

            // Retry ads
            Handler(Looper.getMainLooper()).postDelayed(
                BannerRetryTask(),
                activity.retryDelayMillis
            )
        }

        inner class BannerRetryTask : Runnable {

            override fun run() {
                // The retry loop stops once onAdLeftApplication() has set bannerActive to false.
                if (activity.bannerActive) {
                    activity.loadBanner(adUnitId)
                }
            }
        }

        inner class ShowFooterTask : Runnable {

            override fun run() {
                activity.mBinding.viewBannerAds.visibility = View.VISIBLE

                // Show footer
                if (activity.mBinding.layoutFooter.visibility == View.GONE) {
                    // Only a footer that was GONE is shown and slid up, so later banner loads do
                    // not replay the animation.
                    activity.mBinding.layoutFooter.visibility = View.VISIBLE
                    val anim = AnimationUtils.loadAnimation(
                        activity.homeContext,
                        R.anim.anim_slide_up
                    )
                    activity.mBinding.layoutFooter.startAnimation(anim)
                }
            }
        }
    }
}
