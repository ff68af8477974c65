// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package d.f.b.b.e.a;

/** NativeAdOptions. */
public class i5 {
    public i5(int version, boolean returnUrlsForImageAssets, int imageOrientation, boolean requestMultipleImages,
              int adChoicesPlacement, l2 videoOptions, boolean customMuteThisAd, int mediaAspectRatio) {
    }
}
