// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.a.g1;

import android.content.Context;

import d.f.b.b.a.p;
import d.f.b.b.a.y.c_2;

/** MobileAds: initialize and setRequestConfiguration. */
public class g_2 {
    public static void l(Context context, c_2 listener) {
    }

    public static void s(p configuration) {
    }
}
