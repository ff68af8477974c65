// Stand-in for the ad-binding helpers that came with Google Mobile Ads (no registry serves them):
// binds a native ad's assets to a NativeAdView. With the no-ad stand-in they are never reached.
// support.NativeAdViewHelper and d.b.a.a.a_2 are the same helpers under other names; their callers use this class.
package com.apphelper.ads.text;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import d.f.b.b.a.c0.b_2;

/**
 * Binds a native ad's assets to a NativeAdView: the register methods find child views by id and
 * set them into the ad view's slots, and the show methods read those slots back to set their
 * visibility, some after filling in text, drawable or rating. A slot's register call must
 * therefore come before its show call.
 */
public class TextHelper {
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static void registerMediaAndTextViews(NativeAdView adView, MediaView mediaView, int headlineId, int bodyId, int callToActionId) {
        adView.setMediaView(mediaView);
        adView.setHeadlineView(adView.findViewById(headlineId));
        adView.setBodyView(adView.findViewById(bodyId));
        adView.setCallToActionView(adView.findViewById(callToActionId));
    }

    public static void registerIconPriceStarsStoreViews(NativeAdView adView, int iconId, int priceId, int starsId, int storeId) {
        adView.setIconView(adView.findViewById(iconId));
        adView.setPriceView(adView.findViewById(priceId));
        adView.setStarRatingView(adView.findViewById(starsId));
        adView.setStoreView(adView.findViewById(storeId));
    }

    /** Registers the advertiser view and returns the headline view. */
    public static View registerAdvertiserView(NativeAdView adView, int advertiserId) {
        adView.setAdvertiserView(adView.findViewById(advertiserId));
        return adView.getHeadlineView();
    }

    public static Object bindHeadline(b_2 ad, TextView headline, NativeAdView adView) {
        headline.setText(ad.e());
        return adView;
    }

    public static String bodyOf(b_2 ad, Object boundView) {
        return ad.c();
    }

    public static View showBodyView(NativeAdView adView, int visibility) {
        return show(adView.getBodyView(), visibility);
    }

    public static View showCallToActionView(NativeAdView adView, int visibility) {
        return show(adView.getCallToActionView(), visibility);
    }

    public static View showPriceView(NativeAdView adView, int visibility) {
        return show(adView.getPriceView(), visibility);
    }

    public static View showStoreView(NativeAdView adView, int visibility) {
        return show(adView.getStoreView(), visibility);
    }

    public static void showIcon(ImageView icon, Drawable drawable, NativeAdView adView, int visibility) {
        icon.setImageDrawable(drawable);
        show(adView.getIconView(), visibility);
    }

    public static void showStarRating(b_2 ad, RatingBar stars, NativeAdView adView, int visibility) {
        stars.setRating(ad.h().floatValue());
        show(adView.getStarRatingView(), visibility);
    }

    public static void showAdvertiser(b_2 ad, TextView advertiser, NativeAdView adView, int visibility) {
        advertiser.setText(ad.b());
        show(adView.getAdvertiserView(), visibility);
    }

    private static View show(View view, int visibility) {
        view.setVisibility(visibility);
        return view;
    }
}
