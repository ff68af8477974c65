/*
 * Subclass of r.a_2 whose constructor ignores its store argument and whose a() does nothing.
 */
package app.video.net;

import com.video.theme.store.VideoScreenStore;

import d.f.b.b.a.r;

public class VideoScreenCallbackAdapter extends r.a_2 {
    public VideoScreenCallbackAdapter(VideoScreenStore videoScreenStore) {
    }

    @Override
    public void a() {

    }
}
