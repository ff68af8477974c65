// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.a;

/** LoadAdError. */
public class m extends a_2 {
}
