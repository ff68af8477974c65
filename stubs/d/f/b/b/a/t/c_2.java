// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.a.t;

import android.app.Activity;
import android.content.Context;

import d.f.b.b.a.l;

/** AdManagerInterstitialAd: d = load (none arrives), a = setFullScreenContentCallback, c = show. */
public abstract class c_2 {
    public static void d(Context context, String adUnitId, a_2 request, d_2 callback) {
    }

    public abstract void a(l callback);

    public abstract void c(Activity activity);
}
