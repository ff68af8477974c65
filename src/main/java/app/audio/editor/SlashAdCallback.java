/*
 * Ad callback whose a method does nothing. The VideoScreenSlash argument is not kept.
 */
package app.audio.editor;

import com.video.effects.initimageloader.activity.VideoScreenSlash;

import d.f.b.b.a.r.a_2;

public class SlashAdCallback extends a_2 {
    public SlashAdCallback(VideoScreenSlash slash) {
    }

    @Override
    public void a() {
    }
}
