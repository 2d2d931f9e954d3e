package app.home.listener

import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cynovan.apps.ui.home.HomeActivity
import rocket.library.utility.PreferenceUtils
import java.util.LinkedHashMap

/**
 * My WebView Client
 *
 * Extends : WebViewClient
 *
 * Tracks internet state in WebView and manages cookies.
 */
class HomeWebViewClient(
    val homeActivity: HomeActivity
) : WebViewClient() {

    /**
     * When page finish loading and load resources, Hide loading screen
     *
     * @param view Web view
     * @param url current URL
     */
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)

        // Enable cookie
        val webView = homeActivity.mBinding.webView!!
        val cookieManager = CookieManager.getInstance()
        // Third-party cookies are enabled for the main web view on every finished page, not once
        // at setup.
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        cookieManager.acceptCookie()

        // Set cookie
        cookieManager.setCookie(url, "DEVICE=Android")
        cookieManager.setCookie(url, "PRODUCT=RocketWeb")
        cookieManager.setCookie(
            url,
            "DEV_API=" + Build.VERSION.SDK_INT
        )
        // This reads preferences directly rather than through instance. A missing token still
        // sets the cookie, with an empty value such as "FCM_TOKEN=".
        cookieManager.setCookie(
            url,
            "FCM_TOKEN=" + PreferenceUtils.preferences.getString("FIREBASE_TOKEN", "")
        )
        cookieManager.setCookie(
            url,
            "ONE_SIGNAL_USER_ID=" + PreferenceUtils.preferences.getString("ONE_SIGNAL_USER_ID", "")
        )

        // Parse cookies into key/value pairs
        val cookies: MutableMap<String, String?> = LinkedHashMap()
        val cookieString = cookieManager.getCookie(url)
        if (cookieString != null) {
            // Splitting on ";" keeps the space after each separator. For example, "a=1; b=2"
            // yields the keys "a" and " b".
            val pairs = cookieString.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (j in pairs.indices) {
                // Only the first two pieces are kept. "t=x=y" stores "x" under "t", and "k="
                // becomes ["k"] because the trailing empty piece is dropped, so it is stored as
                // "".
                val pair = pairs[j].split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (pair.size >= 2) {
                    cookies[pair[0]] = pair[1]
                    // Only the key is logged, cookie values may hold session data
                    Log.d(homeActivity.tag, "Cookie key: " + pair[0])
                    Log.i(homeActivity.tag, "Cookie key: " + pair[0])
                    Log.v(homeActivity.tag, "Cookie key: " + pair[0])
                } else if (pair.size == 1) {
                    cookies[pair[0]] = ""
                }
            }
        }

        // Hide loading screen and error screen
        if (homeActivity.mBinding.layoutError!!.visibility != View.VISIBLE) {
            homeActivity.showWebView()
        }
        homeActivity.hideProgressLayout()
        homeActivity.currentUrl = url

        // Load again
        if (url.startsWith("https://m.facebook.com/v2.7/dialog/oauth")) {
            if (homeActivity.popupWebView != null) {
                homeActivity.popupWebView?.visibility = View.GONE
                homeActivity.popupWebView = null
            }
            homeActivity.mBinding.webView!!.loadUrl(homeActivity.returnUrl)
        }
    }

    /**
     * When page start loading, Shows loading screen
     *
     * @param view Web view
     * @param url current URL
     * @param favicon web page icon
     */
    override fun onPageStarted(
        view: WebView,
        url: String,
        favicon: Bitmap?
    ) {
        super.onPageStarted(view, url, favicon)

        // Check internet connection status
        val context = homeActivity.homeContext
        // Connectivity is checked at every page start. A null manager counts as offline.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        var connectionFound = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above, a Wi-Fi, cellular or Ethernet transport on the active network
            // counts as connected. Internet validation is not checked.
            val nw = if (connectivityManager != null) connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) else null
            connectionFound = (connectivityManager != null && nw != null &&
                    (nw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            nw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            nw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)))
        } else {
            var ni: NetworkInfo? = null
            if (connectivityManager != null) {
                ni = connectivityManager.activeNetworkInfo
                if (ni != null) {
                    // Below API 23 the legacy NetworkInfo type is used with the same three kinds
                    // of network.
                    connectionFound = (ni.type == ConnectivityManager.TYPE_MOBILE ||
                            ni.type == ConnectivityManager.TYPE_WIFI ||
                            ni.type == ConnectivityManager.TYPE_ETHERNET)
                }
            }
        }

        // No connection and not a local asset: show the error
        if (!connectionFound && !url.startsWith("file:///android_asset")) {
            homeActivity.showErrorLayout()
            homeActivity.showOfflineLayout()
            homeActivity.hideProgressLayout()
        } else {
            homeActivity.showWebView()
            homeActivity.hideOfflineLayout()
            homeActivity.showProgressLayout()

            // Loader will be gone automatically after the configured delay
            val handler = Handler(Looper.getMainLooper())
            if (PreferenceUtils.instance == null) {
                PreferenceUtils.instance = PreferenceUtils.defaultInstance
            }
            // After "LOADER_DELAY" ms (1000 by default), the loader is hidden even if the page is
            // still loading. The progress layout is hidden only if it is still visible.
            handler.postDelayed({
                // Hide loading layout
                homeActivity.hideLoader()

                // Hide the progress layout if it is still shown
                val layoutProgress = homeActivity.mBinding.layoutProgress
                if (layoutProgress!!.visibility == View.VISIBLE) {
                    homeActivity.hideProgressLayout()
                }
            }, PreferenceUtils.instance.getInt("LOADER_DELAY", 1000)
                .toLong()
            )
        }
    }

    /**
     * Process Errors
     *
     * @param view WebView
     * @param request The request to load this WebView
     * @param error The information about error occured
     */
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        // Below API 23, errors are only logged. From API 23, the checks run in order and the first
        // match returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above, error is assumed non-null.
            Log.d(homeActivity.webViewTag, error!!.description.toString())
            Log.i(homeActivity.webViewTag, error.description.toString())
            Log.v(homeActivity.webViewTag, error.description.toString())
            // A failed sub-resource (image, script) leaves the loaded page as it is
            if (request?.isForMainFrame == false) {
                return
            }
            if (error.description.contains("net::ERR_UNKNOWN_URL_SCHEME")) {
                homeActivity.showErrorLayout()
                homeActivity.hideProgressLayout()
                return
            }
            if (error.description.contains("net::ERR_FILE_NOT_FOUND")) {
                homeActivity.showErrorLayout()
                homeActivity.hideProgressLayout()
                return
            }
            if (error.description.contains("net::ERR_CONNECTION_REFUSED")) {
                homeActivity.showErrorLayout()
                homeActivity.hideProgressLayout()
                return
            }
            if (error.description.contains("net::ERR_TIMED_OUT")) {
                // Handle
                homeActivity.handleConnectionError()
                return
            }
            if (error.description.contains("net::ERR_CONNECTION_RESET")) {
                // Handle
                homeActivity.handleConnectionError()
                return
            }
            if (error.description.contains("net::ERR_NAME_NOT_RESOLVED")) {
                // Handle
                homeActivity.handleConnectionError()
                return
            }
            if (error.description.contains("net::ERR_ADDRESS_UNREACHABLE")) {
                // Handle
                homeActivity.handleConnectionError()
                return
            }
            // Connection timeouts and cleartext refusals return without changing any layout.
            if (error.description.contains("net::ERR_CONNECTION_TIMED_OUT")) {
                return
            }
            if (error.description.contains("net::ERR_CLEARTEXT_NOT_PERMITTED")) {
                return
            }
            // Only this case shows the offline layout without hiding the progress layout.
            // Descriptions that match no check leave the UI unchanged.
            if (error.description.contains("net::ERR_INTERNET_DISCONNECTED")) {
                // No internet connection
                homeActivity.showOfflineLayout()
            }
        } else {
            Log.d(homeActivity.webViewTag, error.toString())
            Log.i(homeActivity.webViewTag, error.toString())
            Log.v(homeActivity.webViewTag, error.toString())
        }
    }

    /**
     * Handle HTTP errors
     *
     * @param view WebView
     * @param request The request to load this WebView
     * @param errorResponse The information about http error occured
     */
    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)

        // Debug loaded log
        Log.d(homeActivity.webViewTag, "HTTP Error: $errorResponse")
        Log.i(homeActivity.webViewTag, "HTTP Error: $errorResponse")
        Log.v(homeActivity.webViewTag, "HTTP Error: $errorResponse")
    }

    /**
     * Handle SSL errors
     *
     * @param view WebView
     * @param handler SslErrorHandler to handle SSL error
     * @param error SslError
     */
    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
    ) {
        // The default WebViewClient implementation cancels the load on an SSL error. This method
        // adds logging only.
        super.onReceivedSslError(view, handler, error)

        // Debug loaded log
        Log.d(homeActivity.webViewTag, "SSL Error: " + error.toString())
        Log.i(homeActivity.webViewTag, "SSL Error: " + error.toString())
        Log.v(homeActivity.webViewTag, "SSL Error: " + error.toString())
    }

    /**
     * Lets the activity decide how the url is handled
     *
     * @param view Web View
     * @param request The request to load this WebView
     * @return true if the activity handled the url and it must not be loaded
     */
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        // The activity's return value decides: true stops the WebView from loading the url itself.
        val url = request.url.toString()
        return homeActivity.handleUrlLoading(url)
    }

    /**
     * Lets the activity decide how the url is handled
     *
     * @param view Web View
     * @param url to load
     * @return true if the activity handled the url and it must not be loaded
     */
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        url: String?
    ): Boolean {
        // This older overload assumes a non-null url and throws on null.
        return homeActivity.handleUrlLoading(url!!)
    }
}
