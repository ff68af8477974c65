// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.a;

import android.content.Context;
import android.os.RemoteException;

import d.f.b.b.a.c0.b_2.c_2;
import d.f.b.b.e.a.i5;
import d.f.b.b.e.a.k1;

/** AdLoader: a = loadAd, which loads nothing. */
public class e_2 {
    public void a(k1 request) {
    }

    /** AdLoader.Builder: b = forNativeAd, c = withAdListener, a = build. */
    public static class a_2 {
        public final Options b = new Options();

        public a_2(Context context, String adUnitId) {
        }

        public a_2 b(c_2 listener) {
            return this;
        }

        public a_2 c(d.f.b.b.a.c_2 listener) {
            return this;
        }

        public e_2 a() {
            return new e_2();
        }
    }

    /** The builder's remote side: M2 = withNativeAdOptions. */
    public static class Options {
        public void M2(i5 options) throws RemoteException {
        }
    }
}
