// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.a;

/** VideoOptions, built from its builder (a = startMuted). */
public class s {
    public s(a_2 builder) {
    }

    public static class a_2 {
        public boolean a;
    }
}
