/*
 * Thin wrappers over a statically held SharedPreferences and its editor. Every setter applies at
 * once, and every getter falls back to the given default. Both static fields must be assigned
 * before any call, or the call throws NullPointerException.
 */
package rocket.library.utility;

import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in the "rocket_web" preferences, which ApplicationClass
 * opens into preferences and editor before any screen starts.
 */
public class PreferenceUtils {
    public static PreferenceUtils instance;
    public static final PreferenceUtils defaultInstance = new PreferenceUtils();
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    /**
     * Returns the receiver itself; it neither reads nor sets the static instance field.
     */
    public PreferenceUtils getInstance() {
        return this;
    }

    public void setString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getString already sees the new value.
        editor.putString(key, value).apply();
    }

    public void setInt(String key, int value) {
        editor.putInt(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
