// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.a;

/** VideoController under its readable name. */
public class VideoController extends r {
}
