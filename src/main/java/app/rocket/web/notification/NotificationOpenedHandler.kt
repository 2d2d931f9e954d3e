/*
 * Turns an opened notification into an activity launch, copying up to two optional keys from the
 * notification's additional data into the intent.
 */
package app.rocket.web.notification

import android.content.Context
import android.content.Intent
import com.cynovan.apps.MainActivity
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal

/**
 * Opens MainActivity in a new task when a push notification is opened. The notification's
 * "notification_url" and "url_open_type" data go along as extras, for MainActivity's gate of
 * notification.
 */
class NotificationOpenedHandler(private val context: Context) : OneSignal.NotificationOpenedHandler {

    override fun notificationOpened(result: OSNotificationOpenResult) {
        val intent = Intent(context, MainActivity::class.java)
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val data = result.notification.payload.additionalData
        for (key in arrayOf("notification_url", "url_open_type")) {
            // A missing data object or key leaves that extra off, so when neither key is present
            // MainActivity starts with no extras at all.
            if (data != null && data.has(key)) {
                intent.putExtra(key, data.getString(key))
            }
        }
        context.startActivity(intent)
    }
}
