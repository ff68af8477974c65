// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.a.c0;

/** NativeAd under its readable name. */
public abstract class NativeAd extends b_2 {
    public interface OnNativeAdLoadedListener {
        void a(NativeAd ad);
    }
}
