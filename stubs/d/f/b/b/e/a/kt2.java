// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.e.a;

/** App-open orientation. */
public class kt2 {
    public kt2(int orientation) {
    }
}
