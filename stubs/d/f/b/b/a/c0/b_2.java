// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.a.c0;

/** NativeAd: a destroy, b advertiser, c body, d call to action, e headline, f media content, g price, h stars, i store. */
public abstract class b_2 {
    public abstract void a();

    public abstract String b();

    public abstract String c();

    public abstract String d();

    public abstract String e();

    public abstract Object f();

    public abstract String g();

    public abstract Double h();

    public abstract String i();

    /** OnNativeAdLoadedListener. */
    public interface c_2 {
        void a(b_2 ad);
    }
}
