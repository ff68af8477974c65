// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.e.a;

/** The app-open ad size. */
public class dt2 {
    public static dt2 b() {
        return new dt2();
    }
}
