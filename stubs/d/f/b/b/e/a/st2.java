// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.e.a;

import android.content.Context;

/** Creates the remote ad manager: d returns none, so nothing is requested. */
public class st2 {
    public st2(yt2 clientApi, Context context, dt2 size, String adUnitId, hd adapterCreator) {
    }

    public Object d(Context context, boolean flag) {
        return null;
    }
}
