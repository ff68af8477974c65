// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.a;

import android.content.Context;

/** AdSize: a = getCurrentOrientationAnchoredAdaptiveBannerAdSize. */
public class g_2 {
    public static g_2 a(Context context, int widthDp) {
        return new g_2();
    }
}
