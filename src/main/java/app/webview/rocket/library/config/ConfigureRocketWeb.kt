/*
 * A plain holder: nothing here reads or parses the configuration, and the field stays null until a
 * caller assigns it.
 */
package app.webview.rocket.library.config

import android.content.Context
import app.webview.rocket.library.model.ConfigureData

/** Holds the configuration that MainActivity read from rocket_web.io, null when none could be read. */
class ConfigureRocketWeb(val mContext: Context) {
    var configData: ConfigureData? = null
}
