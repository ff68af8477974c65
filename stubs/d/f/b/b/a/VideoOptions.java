// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.a;

/** VideoOptions under its readable name. */
public class VideoOptions extends s {
    public VideoOptions(Builder builder) {
        super(builder);
    }

    public static class Builder extends s.a_2 {
    }
}
