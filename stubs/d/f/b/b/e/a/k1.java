// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.e.a;

/** AdRequest. */
public class k1 {
    public k1(j1 builder) {
    }
}
