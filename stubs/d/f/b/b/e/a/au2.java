// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.e.a;

/** The client API holder (g.b). */
public class au2 {
    public static final au2 g = new au2();
    public final yt2 b = new yt2();
}
