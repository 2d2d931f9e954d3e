/*
 * Shows the splash screen: quote and footer texts from preferences, a top-to-bottom gradient
 * between two stored colours and, if FULL_SCREEN is set, immersive full screen. After 3000 ms it
 * posts SplashHomeRunnable on the main looper.
 */
package com.cynovan.apps.ui.splash

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import com.cynovan.apps.databinding.ActivitySplashBinding
import app.splash.SplashHomeRunnable
import com.cynovan.apps.R
import rocket.library.setting.BaseActivity
import rocket.library.utility.PreferenceUtils

class SplashActivity : BaseActivity() {

    private lateinit var binding: ActivitySplashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        homeContext = this

        // Missing keys leave both texts empty.
        binding.txeSplashQuote.text = PreferenceUtils.preferences.getString("SPLASH_QUOTE", "")
        binding.txtSplashFooter.text = PreferenceUtils.preferences.getString("SPLASH_FOOTER", "")

        // Set-up background
        if (PreferenceUtils.instance == null) {
            // Fills the instance here too, so the !! reads below do not throw even if it was never
            // set.
            PreferenceUtils.instance = PreferenceUtils.defaultInstance
        }
        // Each stored value is a colour resource id that ContextCompat resolves; a missing key
        // falls back to the app's own light and dark colours.
        val gd =
            GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                ContextCompat.getColor(homeContext,
                    PreferenceUtils.instance!!.getInt("COLOR_PRIMARY", R.color.color_rocket_web)
                ),
                ContextCompat.getColor(homeContext,
                    PreferenceUtils.instance!!.getInt(
                        "COLOR_PRIMARY_DARK",
                        R.color.color_rocket_web_dark
                    )
                )
            ))
        gd.cornerRadius = 0f
        binding.viewBackground.background = gd

        // Full screen
        if (PreferenceUtils.instance!!.getBoolean("FULL_SCREEN", false)) {
            // With immersive sticky the bars stay hidden and return only briefly when the user
            // swipes from an edge.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LOW_PROFILE)
        }

        // A fixed wait that does not depend on any loading.
        Handler(Looper.getMainLooper()).postDelayed(
            SplashHomeRunnable(this),
            3000
        )
    }
}
