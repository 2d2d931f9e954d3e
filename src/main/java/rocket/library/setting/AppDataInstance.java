/*
 * Every shared value is static and mutable, so a value set by one screen stays until something
 * overwrites it; the tests reset these fields before each case for that reason.
 */
package rocket.library.setting;

import android.content.Context;

import app.webview.rocket.library.model.ConfigureData;

/**
 * Process-wide state shared by the screens: the configuration that MainActivity read, the link of
 * an opened notification or of a deep link, and the url that the next OpenUrlTask opens.
 */
public class AppDataInstance {
    /**
     * Only code outside this class assigns this field; the constructor does not set it.
     */
    public static AppDataInstance instance;
    public static ConfigureData appConfig = new ConfigureData();
    /**
     * These fields start as empty strings, never null, so callers can test them for emptiness.
     */
    public static String notificationUrl = "";
    public static String urlOpenType = "";
    public static String deepLink = "";
    public static String url = "";

    public final Context context;

    public AppDataInstance(Context context) {
        this.context = context;
    }

    public static void setUrl(String value) {
        url = value;
    }
}
