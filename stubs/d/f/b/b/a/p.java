// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.a;

import java.util.List;

/** RequestConfiguration. */
public class p {
    public p(int childDirected, int underAge, String maxRating, List<String> testDeviceIds) {
    }
}
