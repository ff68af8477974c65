// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.a;

/** AdListener under its readable name. */
public abstract class AdListener extends c_2 {
}
