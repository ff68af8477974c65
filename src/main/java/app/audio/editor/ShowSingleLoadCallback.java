/*
 * Handles the outcome of an ad load for the single-video screen. On failure it clears the screen's
 * interstitialAd field. On success it stores the loaded ad there and attaches an
 * InterstitialAdCallbackB built around this callback.
 */
package app.audio.editor;

import com.video.effects.initimageloader.activity.VideoScreenShowSingle;

import d.f.b.b.a.m;
import d.f.b.b.a.t.c_2;
import d.f.b.b.a.t.d_2;

public class ShowSingleLoadCallback extends d_2 {

    public final VideoScreenShowSingle screen;

    @Override
    public void a(m loadAdError) {
        screen.interstitialAd = null;
    }

    @Override
    public void b(Object loadedAd) {
        c_2 interstitialAd = (c_2) loadedAd;
        screen.interstitialAd = interstitialAd;
        interstitialAd.a(new InterstitialAdCallbackB(this));
    }

    public ShowSingleLoadCallback(VideoScreenShowSingle s) {
        screen = s;
    }
}
