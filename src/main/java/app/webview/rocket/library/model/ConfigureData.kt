/*
 * A flat model of the configuration, plus the type of its navigation entries. Every field starts
 * from a default, so a key missing from the input leaves null for text, 0 for the numeric delays
 * and intervals, and false for the switches. Nothing here checks the values.
 */
package app.webview.rocket.library.model

/** The decoded rocket_web.io: Gson fills each field from the JSON key of the same name. */
class ConfigureData {
    var webUrl: String? = null
    var navigation: String? = null
    var leftMenu: String? = null
    var rightMenu: String? = null
    var appTheme: String? = null
    var loader: String? = null
    var errorText: String? = null
    var errorTitle: String? = null
    var aboutText: String? = null
    var aboutEmail: String? = null
    var aboutMobile: String? = null
    var aboutWebsite: String? = null
    var loaderText: String? = null
    var noInternetTitle: String? = null
    var noInternetDetails: String? = null
    var menuHeaderTitle: String? = null
    var menuHeaderDetails: String? = null
    var splashQuote: String? = null
    var splashFooter: String? = null
    var tryAgainText: String? = null
    var loaderDelay = 0
    var noInternetInterval = 0
    var admobId: String? = null
    var adDelay = 0
    var bannerAdDelay = 0
    var interstitialAdDelay = 0
    var rewardedAdDelay = 0
    var banner: String? = null
    var interstitial: String? = null
    var rewarded: String? = null
    var fbAdId: String? = null
    var fbAdDelay = 0
    var fbBannerDelay = 0
    var fbInterstitialDelay = 0
    var fbBanner: String? = null
    var fbInterstitial: String? = null
    var fbInterstitialUnit: String? = null
    /**
     * The feature switches all start false, so a configuration that omits one leaves it false.
     */
    var fileUpload = false
    var photoUpload = false
    var cameraPhotoUpload = false
    var multipleFileUpload = false
    var javascript = false
    var websiteZoom = false
    var pullToRefreshEnable = false
    var downloadsIn = false
    var desktopMood = false
    var fullScreen = false
    var rtlMood = false
    var splashScreen = false
    var permissionDialog = false
    /**
     * These lists stay null rather than empty when the key is absent, so readers must check for
     * null before iterating.
     */
    var navigationMenus: List<NavigationItem>? = null
    var navigationTab: List<NavigationItem>? = null
    var externalBrowserUrls: List<String>? = null
}

/** One entry of the drawer (navigationMenus) or of the menu navigation popup (navigationTab). */
class NavigationItem {
    /**
     * Both fields start empty rather than null, so an entry without a title or url still holds an
     * empty string.
     */
    var title = ""
    var url = ""
}
