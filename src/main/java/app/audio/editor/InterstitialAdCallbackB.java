/*
 * Ad callback that reaches a screen through the ShowSingleLoadCallback it was built with, and
 * clears that screen's interstitialAd field.
 */
package app.audio.editor;

import com.video.effects.initimageloader.InitLoader;

import d.f.b.b.a.a_2;
import d.f.b.b.a.l;

/**
 * Both a and b drop the screen's interstitialAd. Only a also resets InitLoader.adsDisabled.
 */
public class InterstitialAdCallbackB extends l {
    public final ShowSingleLoadCallback owner;

    public InterstitialAdCallbackB(ShowSingleLoadCallback loadCallback) {
        this.owner = loadCallback;
    }

    @Override
    public void a() {
        ShowSingleLoadCallback loadCallback = this.owner;
        loadCallback.screen.interstitialAd = null;
        InitLoader.adsDisabled = false;
    }

    @Override
    public void b(a_2 adError) {
        // The error value passed to b is not read. Only the reference is dropped, and adsDisabled
        // is left as it is.
        this.owner.screen.interstitialAd = null;
    }

    @Override
    public void c() {
    }
}
