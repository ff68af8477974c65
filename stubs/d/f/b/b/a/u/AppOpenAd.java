// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.a.u;

import android.app.Activity;

import d.f.b.b.a.l;
import d.f.b.b.a.m;

/** AppOpenAd: a = setFullScreenContentCallback, b = show. */
public abstract class AppOpenAd {
    public abstract void a(l callback);

    public abstract void b(Activity activity);

    /** b = onAdLoaded, a = onAdFailedToLoad. */
    public abstract static class AppOpenAdLoadCallback {
        public void a(m error) {
        }

        public void b(Object ad) {
        }
    }
}
