package app.audio.editor;

import com.video.effects.initimageloader.activity.VideoScreenShowSingle;

import d.f.b.b.a.y.b_2;
import d.f.b.b.a.y.c_2;

/**
 * Listener that ignores its callback and the screen it is built with.
 */
public class ShowSingleInterstitialListener implements c_2 {

    @Override
    public void a(b_2 arg0) {
    }

    public ShowSingleInterstitialListener(VideoScreenShowSingle s) {}
}
