/*
 * Writes the two ids that OneSignal reports into shared preferences under fixed keys, through the
 * static editor, which must already be set.
 */
package app.rocket.web

import android.content.Context
import com.onesignal.OneSignal
import rocket.library.utility.PreferenceUtils

/**
 * Stores the OneSignal user id and the push token once OneSignal has them; HomeWebViewClient sends
 * both to the site as cookies. ApplicationClass hands in its context; the ids go to the
 * preferences that it opened into PreferenceUtils.
 */
class NotificationHandler(context: Context) : OneSignal.IdsAvailableHandler {

    override fun idsAvailable(userId: String?, registrationId: String?) {
        // A null id is stored as an empty string, so readers never get null back for these keys
        // once this has run.
        PreferenceUtils.editor
            .putString("ONE_SIGNAL_USER_ID", userId ?: "")
            .putString("FIREBASE_TOKEN", registrationId ?: "")
            .apply()
    }
}
