package app.rocket.web

import android.content.Context
import com.onesignal.OneSignal

/**
 * Stores the OneSignal user id and the push token once OneSignal has them; HomeWebViewClient sends
 * both to the site as cookies.
 */
class NotificationHandler(private val context: Context) : OneSignal.IdsAvailableHandler {

    override fun idsAvailable(userId: String?, registrationId: String?) {
        context.getSharedPreferences("rocket_web", Context.MODE_PRIVATE).edit()
            .putString("ONE_SIGNAL_USER_ID", userId ?: "")
            .putString("FIREBASE_TOKEN", registrationId ?: "")
            .apply()
    }
}
