package app.audio.editor;

import com.video.effects.initimageloader.InitLoader;

import d.f.b.b.a.a_2;
import d.f.b.b.a.l;

/**
 * Both a and b drop the screen's rewardedAd so it is not shown again. Only a also resets
 * InitLoader.adsDisabled.
 */
public class InterstitialAdCallback extends l {
    public final RewardedAdCallback owner;

    public InterstitialAdCallback(RewardedAdCallback rewardedAdCallback) {
        this.owner = rewardedAdCallback;
    }

    @Override
    public void a() {
        RewardedAdCallback rewardedAdCallback = this.owner;
        rewardedAdCallback.activity.rewardedAd = null;
        InitLoader.adsDisabled = false;
    }

    @Override
    public void b(a_2 adError) {
        this.owner.activity.rewardedAd = null;
    }

    @Override
    public void c() {
    }
}
