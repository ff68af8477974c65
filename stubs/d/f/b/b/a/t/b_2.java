// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.a.t;

import android.content.Context;
import android.widget.FrameLayout;

import d.f.b.b.a.g_2;
import d.f.b.b.e.a.k1;

/** AdManagerAdView: an empty banner view; a destroy, b pause, c resume, a.d = loadAd. */
public class b_2 extends FrameLayout {
    public final Loader a = new Loader();

    public b_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSizes(g_2... sizes) {
    }

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public static class Loader {
        public void d(k1 request) {
        }
    }
}
