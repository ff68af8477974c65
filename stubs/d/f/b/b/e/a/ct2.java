// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.e.a;

import android.content.Context;

/** The ad request parcel factory. */
public class ct2 {
    public static final ct2 a = new ct2();

    public k1 a(Context context, k1 request) {
        return request;
    }
}
