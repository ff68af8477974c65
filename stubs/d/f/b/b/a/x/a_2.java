// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.a.x;

import android.util.Log;

/** The SDK's logger and checkNotNull. */
public class a_2 {
    public static void T2(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static void a3(String message, Throwable error) {
        Log.e("Ads", message, error);
    }

    public static <T> T e(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
