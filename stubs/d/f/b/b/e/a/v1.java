// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.e.a;

import d.f.b.b.a.VideoController;

/** MediaContent: a = getVideoController. */
public interface v1 {
    VideoController a();
}
