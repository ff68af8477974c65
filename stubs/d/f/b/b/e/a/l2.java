// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.e.a;

import d.f.b.b.a.s;

/** VideoOptions parcel. */
public class l2 {
    public l2(s videoOptions) {
    }
}
