package app.selection;

import com.video.effects.initimageloader.InitLoader;

public class InterstitialCallback extends d.f.b.b.a.l {
    public final InterstitialLoadCallback owner;

    public InterstitialCallback(InterstitialLoadCallback interstitialLoadCallback) {
        this.owner = interstitialLoadCallback;
    }

    @Override
    public void c() {
    }

    /**
     * Both a and b drop the ad reference, so it is used once. Only a resets adsDisabled.
     */
    @Override
    public void a() {
        owner.adapter.interstitialAd = null;
        InitLoader.adsDisabled = false;

    }

    @Override
    public void b(d.f.b.b.a.a_2 adError) {
        owner.adapter.interstitialAd = null;
    }
}
