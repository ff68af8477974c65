/*
 * Application subclass that holds public static flags, counters and a last message, and offers a
 * static check of whether the device's active network is usable.
 */
package app.audio.editor;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

public class AppState extends Application {
    public static boolean adsEnabled = true;
    public static boolean bannerEnabled = true;
    public static int counter = 0;
    public static int debugLevel = 0;
    public static String lastMessage = "";
    public static int sessionCount;
    public static int launchFlags;

    /**
     * Looks up the capabilities of the active network and returns false when none are reported, as
     * with no active network; otherwise the validated capability decides.
     */
    public static boolean hasInternetCapability(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        // the active network has been validated
        return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }
}
