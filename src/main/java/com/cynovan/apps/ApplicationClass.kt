/*
 * Sets up shared state once per process, before any activity is created. It makes sure the
 * AppDataInstance and PreferenceUtils singletons exist, points PreferenceUtils at the private
 * "rocket_web" preferences, starts OneSignal push and forces the light theme. The activities read
 * PreferenceUtils.preferences straight away, so it must be set here.
 */
package com.cynovan.apps

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import app.rocket.web.NotificationHandler
import app.rocket.web.notification.NotificationOpenedHandler
import com.onesignal.OneSignal
import rocket.library.setting.AppDataInstance
import rocket.library.utility.PreferenceUtils

class ApplicationClass : Application() {

    private lateinit var appContext: Context

    private val logTag = "---ApplicationClass"

    @SuppressLint("CommitPrefEdits")
    override fun onCreate() {
        super.onCreate()

        appContext = this

        if (AppDataInstance.instance == null) {
            AppDataInstance.instance = AppDataInstance(applicationContext)
        }

        if (PreferenceUtils.instance == null) {
            PreferenceUtils.instance = PreferenceUtils.defaultInstance
        }

        PreferenceUtils.preferences =
            appContext.getSharedPreferences("rocket_web", Context.MODE_PRIVATE)
        // One editor is kept on PreferenceUtils for later writers; edit() alone stores nothing
        // until apply or commit runs, which is what the lint suppression above is about.
        PreferenceUtils.editor = PreferenceUtils.preferences.edit()

        // unsubscribeWhenNotificationsAreDisabled(false) keeps the device subscribed when the user
        // turns notifications off, and pushes that arrive while the app is open still show as
        // system notifications.
        OneSignal.startInit(this)
            .setNotificationOpenedHandler(NotificationOpenedHandler(appContext))
            .unsubscribeWhenNotificationsAreDisabled(false)
            .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
            .init()

        OneSignal.idsAvailable(NotificationHandler(this))

        // Day theme for every activity, whatever the system dark mode says.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }
}
