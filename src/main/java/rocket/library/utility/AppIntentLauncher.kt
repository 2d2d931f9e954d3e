/*
 * Stateless helpers that hand a url to another app, check connectivity and show a long toast.
 */
package rocket.library.utility

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast

object AppIntentLauncher {

    /**
     * Opens [url] in the app that handles it (browser, dialer, mail...). An "intent:" url is
     * parsed as the intent it describes.
     */
    fun launch(context: Context, url: String) {
        // Intent.parseUri throws URISyntaxException for a malformed "intent:" url, and that is not
        // caught here; only ActivityNotFoundException is handled below.
        val intent = if (url.startsWith("intent:")) {
            Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // When no app can handle the intent, this only logs and returns, with no message to
            // the user.
            Log.e("---AppIntentLauncher", "No app handles $url")
        }
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Returns true only when an active network exists and reports itself connected; a null
        // activeNetworkInfo yields false.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }

    fun showMessage(view: View, message: String) {
        // Only the view's context is used, so any view from the current screen will do.
        Toast.makeText(view.context, message, Toast.LENGTH_LONG).show()
    }
}
