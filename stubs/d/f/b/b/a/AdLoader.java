// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.a;

import android.content.Context;

import d.f.b.b.a.c0.NativeAd;

/** AdLoader under its readable name. */
public class AdLoader extends e_2 {
    public static class Builder extends e_2.a_2 {
        public Builder(Context context, String adUnitId) {
            super(context, adUnitId);
        }

        public Builder b(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        @Override
        public AdLoader a() {
            return new AdLoader();
        }
    }
}
