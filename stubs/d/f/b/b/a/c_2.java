// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.a;

/** AdListener: c = onAdFailedToLoad. */
public abstract class c_2 {
    public void c(m error) {
    }
}
