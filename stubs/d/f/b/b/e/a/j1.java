// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.e.a;

import java.util.HashSet;
import java.util.Set;

/** AdRequest builder: d = test devices. */
public class j1 {
    public final Set<String> d = new HashSet<>();
}
