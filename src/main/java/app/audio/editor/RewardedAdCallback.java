/*
 * Load callback for the multiple-image screen's rewardedAd field. A failure clears the field. A
 * success stores the received object there and passes it an InterstitialAdCallback, whose methods
 * clear the field again.
 */
package app.audio.editor;

import com.video.effects.initimageloader.activity.VideoScreenShowMultiple;

import d.f.b.b.a.m;
import d.f.b.b.a.t.c_2;
import d.f.b.b.a.t.d_2;

public class RewardedAdCallback extends d_2 {
    public final VideoScreenShowMultiple activity;

    public RewardedAdCallback(VideoScreenShowMultiple videoScreenShowMultiple) {
        this.activity = videoScreenShowMultiple;
    }

    @Override
    public void a(m error) {
        this.activity.rewardedAd = null;
    }

    @Override
    public void b(Object obj) {
        c_2 rewardedAd = (c_2) obj;
        VideoScreenShowMultiple videoScreenShowMultiple = this.activity;
        videoScreenShowMultiple.rewardedAd = rewardedAd;
        rewardedAd.a(new InterstitialAdCallback(this));
    }
}
