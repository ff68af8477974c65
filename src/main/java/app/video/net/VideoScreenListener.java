package app.video.net;

import com.video.theme.store.VideoScreenStore;

import d.f.b.b.a.y.b_2;
import d.f.b.b.a.y.c_2;

/**
 * The store argument is ignored and the callback a(...) does nothing.
 */
public class VideoScreenListener implements c_2 {
    public VideoScreenListener(VideoScreenStore videoScreenStore) {
    }

    @Override
    public void a(b_2 nativeAd) {
    }
}
