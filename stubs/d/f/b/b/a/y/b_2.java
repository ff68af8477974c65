// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.a.y;

/** InitializationStatus. */
public class b_2 {
}
