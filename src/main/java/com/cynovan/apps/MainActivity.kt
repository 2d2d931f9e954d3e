/*
 * Bootstraps the app at launch. It loads a quoted Base64 JSON configuration, first from a file in
 * internal storage and otherwise from the bundled asset of the same name, then decodes it with
 * Gson. Its fields are copied into preferences and into the shared AppDataInstance config. The
 * activity then either shows the error layout or starts the splash or home screen and finishes.
 * Because finish() does not end onCreate early, the theme colours, the locale's text direction,
 * notification extras and any deep link are still recorded after that choice.
 */
package com.cynovan.apps

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import rocket.library.setting.AppDataInstance
import app.webview.rocket.library.config.ConfigureRocketWeb
import app.webview.rocket.library.model.ConfigureData
import rocket.library.utility.PreferenceUtils
import com.cynovan.apps.ui.home.HomeActivity
import com.cynovan.apps.ui.splash.SplashActivity
import com.google.gson.Gson
import com.cynovan.apps.databinding.ActivityMainBinding
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.charset.Charset
import java.util.Locale

class MainActivity : AppCompatActivity() {
    /**
     * Holds the context used to locate the config file and carries the parsed ConfigureData, which
     * is null when loading or parsing failed.
     */
    lateinit var configureRocketWeb: ConfigureRocketWeb
    val logTag = "---MainActivity"

    lateinit var binding: ActivityMainBinding
    lateinit var appContext: Context

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Kept so the Toast in the routing step has a Context.
        appContext = this

        configureRocketWeb = ConfigureRocketWeb(this)

        val appConfig = AppDataInstance.appConfig

        // Read the configuration file from internal storage first, then from the bundled asset
        val context = configureRocketWeb.mContext
        // A missing or unreadable file throws an IOException, which is caught here and yields
        // null, so the bundled asset is used instead.
        val storedConfig: String? = try {
            val file = File(context.filesDir, "rocket_web.io")
            val randomAccessFile = RandomAccessFile(file, "r")
            // The whole file is read into one array sized from its length, and the bytes are read
            // as UTF-8.
            val bytes = ByteArray(randomAccessFile.length().toInt())
            randomAccessFile.readFully(bytes)
            randomAccessFile.close()
            String(bytes, Charsets.UTF_8)
        } catch (e: IOException) {
            printLog("---UtilMethods", e.message.toString())
            null
        }

        var configureData: ConfigureData? = null
        try {
            printLog("---UtilMethods", storedConfig.toString())
            // Both a null and an empty stored file fall back to the asset, so an empty file
            // behaves like a missing one.
            val encodedConfig = if (storedConfig.isNullOrEmpty()) {
                val stream = context.assets.open("rocket_web.io")
                val bytes = ByteArray(stream.available())
                stream.read(bytes)
                stream.close()
                String(bytes, Charsets.UTF_8)
            } else {
                storedConfig
            }

            // The file content is expected to be a quoted Base64 string
            if (encodedConfig[0] != '"' || encodedConfig[encodedConfig.length - 1] != '"') {
                // Content not wrapped in double quotes records an error message and throws. The
                // outer catch swallows the exception, leaving configureData null and leading to
                // the error layout.
                PreferenceUtils.editor.putString("ERROR_MESSAGE", "Purchase Code Not Found!")
                PreferenceUtils.editor.commit()
                throw IOException("\n\n                                                              \n                                                              \n#############################################################|\n|                                                            |\n|            The rokcet_web.io file is not valid             |\n|        Please do not try to miss use, it's only \$20        |\n|   -----------------------------------------------------    |\n|          Generate rocket_web.io file from here,            |\n|                https://help.vendor.example/                |\n|                                                            |\n#############################################################|\n                                                              \n                                                              \n\n")
            }

            // Every double quote is removed, not just the outer pair. For example, "abc" becomes
            // abc before Base64 decoding, and the decoded bytes are read as UTF-8 JSON.
            val config = String(
                Base64.decode(encodedConfig.replace("\"", ""), Base64.DEFAULT),
                Charset.forName("UTF-8")
            )
            // A JSON parse failure is only logged, so configureData stays null.
            try {
                configureData = Gson().fromJson(config, ConfigureData::class.java)
            } catch (e: Exception) {
                Log.e("---UtilMethods", e.message ?: "")
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Assigned on every path, and null on any failure. The routing step below decides between
        // the error layout and the next screen from this value.
        configureRocketWeb.configData = configureData

        val dataFlood = configureRocketWeb.configData

        if (dataFlood != null) {
            val rocketPreference = getDefaultInstance()
            val rocketEditPreference = PreferenceUtils.defaultInstance

            // Each string field is written only when it is non-null, so a key whose field is
            // absent from the config keeps whatever value was stored before.
            dataFlood.webUrl?.let { rocketPreference.setString("WEB_URL", it) }
            dataFlood.navigation?.let {
                rocketPreference.setString("NAVIGATION", it)
            }
            dataFlood.leftMenu?.let {
                rocketPreference.setString("LEFT_MENU", it)
            }
            dataFlood.rightMenu?.let {
                rocketPreference.setString("RIGHT_MENU", it)
            }
            dataFlood.appTheme?.let { rocketPreference.setString("APP_THEME", it) }
            dataFlood.loader?.let { rocketPreference.setString("LOADER", it) }
            dataFlood.errorText?.let {
                rocketPreference.setString("ERROR_TEXT", it)
            }
            dataFlood.errorTitle?.let {
                rocketPreference.setString("ERROR_TITLE", it)
            }
            dataFlood.aboutText?.let {
                rocketPreference.setString("ABOUT_TEXT", it)
            }
            dataFlood.aboutEmail?.let {
                rocketPreference.setString("ABOUT_EMAIL", it)
            }
            dataFlood.aboutMobile?.let {
                rocketPreference.setString("ABOUT_MOBILE", it)
            }
            dataFlood.aboutWebsite?.let {
                rocketPreference.setString("ABOUT_WEBSITE", it)
            }
            dataFlood.loaderText?.let {
                rocketPreference.setString("LOADER_TEXT", it)
            }
            dataFlood.noInternetTitle?.let {
                rocketPreference.setString("NO_INTERNET_TITLE", it)
            }
            dataFlood.noInternetDetails?.let {
                rocketPreference.setString("NO_INTERNET_DETAILS", it)
            }
            dataFlood.menuHeaderTitle?.let {
                rocketPreference.setString("MENU_HEADER_TITLE", it)
            }
            dataFlood.menuHeaderDetails?.let {
                rocketPreference.setString("MENU_HEADER_DETAILS", it)
            }
            dataFlood.splashQuote?.let {
                rocketPreference.setString("SPLASH_QUOTE", it)
            }
            dataFlood.splashFooter?.let {
                rocketPreference.setString("SPLASH_FOOTER", it)
            }
            dataFlood.tryAgainText?.let {
                rocketPreference.setString("TRY_AGAIN_TEXT", it)
            }

            // Int and boolean fields are written unconditionally, unlike the nullable strings.
            rocketPreference.setInt("LOADER_DELAY", dataFlood.loaderDelay)
            rocketPreference.setInt("NO_INTERNET_INTERVAL", dataFlood.noInternetInterval)
            dataFlood.admobId?.let {
                rocketPreference.setString("ADMOB_ID", it)
            }
            rocketPreference.setInt("AD_DELAY", dataFlood.adDelay)
            rocketPreference.setInt("BANNER_AD_DELAY", dataFlood.bannerAdDelay)
            rocketPreference.setInt("INTERSTITIAL_AD_DELAY", dataFlood.interstitialAdDelay)
            rocketPreference.setInt("REWARDED_AD_DELAY", dataFlood.rewardedAdDelay)
            dataFlood.banner?.let { rocketPreference.setString("BANNER", it) }
            dataFlood.interstitial?.let {
                rocketPreference.setString("INTERSTITIAL", it)
            }
            dataFlood.rewarded?.let {
                rocketPreference.setString("REWARDED", it)
            }

            dataFlood.fbAdId?.let {
                rocketPreference.setString("FB_AD_ID", it)
            }

            rocketPreference.setInt("FB_AD_DELAY", dataFlood.fbAdDelay)
            rocketPreference.setInt("FB_BANNER_DELAY", dataFlood.fbBannerDelay)
            rocketPreference.setInt("FB_INTERSTITIAL_DELAY", dataFlood.fbInterstitialDelay)
            rocketPreference.setInt("FB_REWARDED_DELAY", dataFlood.fbInterstitialDelay)

            dataFlood.fbBanner?.let { rocketPreference.setString("FB_BANNER", it) }
            dataFlood.fbInterstitial?.let {
                rocketPreference.setString("FB_INTERSTITIAL", it)
            }
            // This writes the same FB_INTERSTITIAL key as the block above. When both fields are
            // present, the value written last, fbInterstitialUnit, is what remains.
            dataFlood.fbInterstitialUnit?.let {
                rocketPreference.setString("FB_INTERSTITIAL", it)
            }

            rocketPreference.setBoolean("FILE_UPLOAD", dataFlood.fileUpload)
            rocketPreference.setBoolean("PHOTO_UPLOAD", dataFlood.photoUpload)
            rocketPreference.setBoolean("CAMERA_PHOTO_UPLOAD", dataFlood.cameraPhotoUpload)
            rocketPreference.setBoolean("MULTIPLE_FILE_UPLOAD", dataFlood.multipleFileUpload)
            rocketPreference.setBoolean("JAVASCRIPT", dataFlood.javascript)
            rocketPreference.setBoolean("WEBSITE_ZOOM", dataFlood.websiteZoom)

            // OFFLINE_MODE is reset to false on each launch that has a valid config.
            rocketEditPreference.getInstance().setBoolean("OFFLINE_MODE", false)
            rocketEditPreference.getInstance().setBoolean("PULL_TO_REFRESH_ENABLE", dataFlood.pullToRefreshEnable)
            rocketEditPreference.getInstance().setBoolean("DOWNLOADS_IN", dataFlood.downloadsIn)
            rocketEditPreference.getInstance().setBoolean("DESKTOP_MOOD", dataFlood.desktopMood)
            rocketEditPreference.getInstance().setBoolean("FULL_SCREEN", dataFlood.fullScreen)
            rocketEditPreference.getInstance().setBoolean("RTL_MOOD", dataFlood.rtlMood)
            rocketEditPreference.getInstance().setBoolean("SPLASH_SCREEN", dataFlood.splashScreen)
            rocketEditPreference.getInstance().setBoolean("PERMISSION_DIALOG", dataFlood.permissionDialog)

            // Absent lists become empty lists, so these appConfig fields are not left null by this
            // step.
            appConfig.navigationMenus = dataFlood.navigationMenus ?: ArrayList()
            appConfig.navigationTab = dataFlood.navigationTab ?: ArrayList()

            appConfig.externalBrowserUrls = dataFlood.externalBrowserUrls ?: ArrayList()
        }

        // A null config shows the error layout. A config whose stored ERROR_MESSAGE is non-empty
        // also shows it, together with a Toast. Only a valid config with no error message moves on
        // to the next screen.
        when (configureRocketWeb.configData) {
            null -> showErrorLayout()
            else -> {
                val rocketPreference = getDefaultInstance()
                val errorMessage = rocketPreference.getString("ERROR_MESSAGE", "")!!
                if (errorMessage.isNotEmpty()) {
                    showErrorLayout()
                    Toast.makeText(appContext, rocketPreference.getString("ERROR_MESSAGE", "")!!, Toast.LENGTH_LONG).show()
                } else {
                    // SPLASH_SCREEN defaults to true when unset, so the splash screen is chosen
                    // unless the config turned it off.
                    val myIntent: Intent = if (rocketPreference.getBoolean("SPLASH_SCREEN", true)) {
                        Intent(this, SplashActivity::class.java)
                    } else {
                        Intent(this, HomeActivity::class.java)
                    }
                    // CLEAR_TOP together with finish() removes this activity, so pressing back
                    // from the next screen does not return here.
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(myIntent)
                    finish()
                }
            }
        }

        // R.color entries are resource IDs, so the IDs are stored here, not the colour values.
        if (configureRocketWeb.configData?.appTheme == "THEME_PRIMARY") {
            val rocketPreference = getDefaultInstance()
            rocketPreference.setInt("COLOR_PRIMARY", R.color.colorPrimary)
            rocketPreference.setInt("COLOR_PRIMARY_DARK", R.color.colorPrimaryDark)
        }

        /**
         *
         * Language For Right to Left
         *
         */

        // Check Direction String
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            // Update layout to RTL
            val rocketPreference = getDefaultInstance()
            rocketPreference.setBoolean("RTL_MOOD", true)
        } else {
            // Update layout to ltr
            val rocketPreference = getDefaultInstance()
            rocketPreference.setBoolean("RTL_MOOD", false)
        }

        /**
         * Gate of Notification
         */
        if (intent.extras != null) {
            // A missing notification_url or url_open_type key is stored as an empty string, not
            // null.
            val pData: Bundle? = intent.extras
            AppDataInstance.notificationUrl = pData?.getString("notification_url") ?: ""
            AppDataInstance.urlOpenType = pData?.getString("url_open_type") ?: ""
            printLog(logTag, AppDataInstance.notificationUrl)
            printLog(logTag, AppDataInstance.urlOpenType)

        } else {
            printLog(logTag, "Bundle is empty!!")
        }

        /**
         * Gate of Deep Linking
         */
        try {
            val data = intent.data
            if (data != null && data.isHierarchical) {
                val deepLink = intent.dataString.toString()
                AppDataInstance.deepLink = deepLink
                printLog(logTag, "Deep link clicked $deepLink")
            }
        } catch (e: Exception) {
            printLog(logTag, "$e.message")
        }

    }

    /**
     * Called both when the config is null and when an error message is stored, and it only makes
     * the error layout visible.
     */
    fun showErrorLayout() {
        binding.layoutError.visibility = View.VISIBLE
    }

    // Writes the message to the debug, info and verbose logs
    private fun printLog(tag: String, message: String) {
        Log.d(tag, message)
        Log.i(tag, message)
        Log.v(tag, message)
    }

    // Sets up the shared preference instance on first use
    private fun getDefaultInstance(): PreferenceUtils {
        // Lazily fills the shared instance from defaultInstance on first use. Later calls return
        // the same object.
        if (PreferenceUtils.instance == null) {
            PreferenceUtils.instance = PreferenceUtils.defaultInstance
        }
        return PreferenceUtils.instance
    }
}
