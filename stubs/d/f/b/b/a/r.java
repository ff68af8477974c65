// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.a;

/** VideoController: a = hasVideoContent, b = setVideoLifecycleCallbacks. */
public class r {
    public boolean a() {
        return false;
    }

    public void b(a_2 callbacks) {
    }

    /** VideoLifecycleCallbacks: a = onVideoEnd. */
    public abstract static class a_2 {
        public void a() {
        }
    }
}
