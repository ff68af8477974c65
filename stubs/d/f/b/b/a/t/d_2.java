// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.a.t;

import d.f.b.b.a.m;

/** AdManagerInterstitialAdLoadCallback: a = onAdFailedToLoad, b = onAdLoaded. */
public abstract class d_2 {
    public void a(m error) {
    }

    public void b(Object ad) {
    }
}
