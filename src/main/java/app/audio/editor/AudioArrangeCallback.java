package app.audio.editor;

import com.video.effects.initimageloader.activity.VideoScreenCutMp3;

import d.f.b.b.a.y.b_2;
import d.f.b.b.a.y.c_2;

/**
 * Neither the screen argument nor the object passed to a is used.
 */
public class AudioArrangeCallback implements c_2 {
    public AudioArrangeCallback(VideoScreenCutMp3 videoScreenCutMp3) {
    }

    @Override
    public void a(b_2 nativeAd) {
    }
}
