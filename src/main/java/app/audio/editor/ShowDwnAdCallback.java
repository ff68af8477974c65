/*
 * Ad callback whose a method does nothing. The screen passed to its constructor is not stored.
 */
package app.audio.editor;

import com.video.effects.initimageloader.activity.VideoScreenShowDwn;

import d.f.b.b.a.r.a_2;

public class ShowDwnAdCallback extends a_2 {
    public ShowDwnAdCallback(VideoScreenShowDwn videoScreenShowDwn) {
    }

    @Override
    public void a() {
    }
}
