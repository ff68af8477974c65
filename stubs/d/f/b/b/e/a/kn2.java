// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.e.a;

import d.f.b.b.a.u.AppOpenAd;

/** App-open load callback wrapper. */
public class kn2 {
    public kn2(AppOpenAd.AppOpenAdLoadCallback callback, String adUnitId) {
    }
}
