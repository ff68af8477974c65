// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.a;

/** AdError: code, message, domain. */
public class a_2 {
    public int a;
    public String b;
    public String c;
}
