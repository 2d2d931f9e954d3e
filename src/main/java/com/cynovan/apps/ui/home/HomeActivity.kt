package com.cynovan.apps.ui.home

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cynovan.apps.R
import com.google.android.gms.ads.AdListener
import rocket.library.setting.AppDataInstance
import rocket.library.setting.BaseActivity
import rocket.library.utility.AppIntentLauncher

class HomeActivity : BaseActivity() {

    /**
     * Mode 0 downloads through the host activity, mode 1 hands the URL to AppIntentLauncher, and
     * any other mode throws. The host must be a HomeActivity.
     */
    class DownloadStartListener(private val mode: Int, private val host: Any) : DownloadListener {

        override fun onDownloadStart(
            url: String?,
            userAgent: String?,
            contentDisposition: String?,
            mimetype: String?,
            contentLength: Long
        ) {
            when (mode) {
                0 -> {
                    // Handle runtime permission for Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !(host as HomeActivity).checkStoragePermission(
                            host.storageRequestCode, true
                        )
                    ) {
                        // On M and later, a false permission check drops this download. Nothing
                        // here retries it.
                        return
                    }
                    (host as HomeActivity).startDownload(url!!, userAgent!!, mimetype!!)
                }
                1 -> AppIntentLauncher.instance.launch((host as HomeActivity).homeContext, url!!)
                else -> throw NullPointerException()
            }
        }
    }

    class CustomChromeClient : WebChromeClient() {

        class UrlOverrideWebViewClient : WebViewClient() {

            /**
             * Returning false lets the WebView load every URL itself.
             */
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }
        }
    }

    class OpenUrlTask(private val mode: Int, private val host: Any) : Runnable {

        override fun run() {
            // Both modes open AppDataInstance.url, then clear it so the same link is not opened
            // again on a later run.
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
                    AppDataInstance.setUrl("")
                }
                1 -> {
                    AppIntentLauncher.instance.launch((host as HomeActivity).homeContext, AppDataInstance.url)
                    AppDataInstance.setUrl("")
                }
                else -> throw NullPointerException()
            }
        }
    }

    inner class BannerAdListener(private val activity: HomeActivity, private val adUnitId: String) :
        AdListener() {

        override fun d() {
            activity.bannerActive = false
        }

        override fun e() {
            // Posted to the UI thread because ShowFooterTask changes view visibility.
            activity.runOnUiThread(ShowFooterTask())
        }

        /**
         * The error is logged at three levels, then a reload is retried on the main looper after
         * retryDelayMillis.
         */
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
                // The retry loop stops once d() has set bannerActive to false.
                if (activity.bannerActive) {
                    activity.loadBanner(adUnitId)
                }
            }
        }

        inner class ShowFooterTask : Runnable {

            override fun run() {
                activity.binding.viewBannerAds.visibility = View.VISIBLE

                // Show footer
                if (activity.binding.layoutFooter.visibility == View.GONE) {
                    activity.binding.layoutFooter.visibility = View.VISIBLE
                    val anim = AnimationUtils.loadAnimation(
                        activity.homeContext,
                        R.anim.anim_slide_up
                    )
                    activity.binding.layoutFooter.startAnimation(anim)
                }
            }
        }
    }
}
