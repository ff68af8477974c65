// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.e.a;

import android.graphics.drawable.Drawable;

import d.f.b.b.a.c0.NativeAd;

/** The SDK's NativeAd: c = icon (nullable), whose b is the drawable. */
public abstract class kg extends NativeAd {
    public Icon c;

    public static class Icon {
        public Drawable b;
    }
}
