/*
 * Because homeContext is lateinit, reading it before a subclass assigns it throws
 * UninitializedPropertyAccessException.
 */
package rocket.library.setting

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

/** Base of the app's screens; each sets [homeContext] to itself in onCreate. */
open class BaseActivity : AppCompatActivity() {
    lateinit var homeContext: Context
}
