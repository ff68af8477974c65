// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.a.y;

/** OnInitializationCompleteListener. */
public interface c_2 {
    void a(b_2 status);
}
