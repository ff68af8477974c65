// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.a.t;

/** AdManagerAdRequest and its builder a_3. */
public class a_2 {
    public a_2(a_3 builder) {
    }

    public static class a_3 {
    }
}
