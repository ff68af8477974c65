package app.audio.editor;

import com.video.effects.initimageloader.activity.VideoScreenArrangeImage;

import d.f.b.b.a.y.b_2;
import d.f.b.b.a.y.c_2;

/**
 * Neither the screen argument nor the object passed to a is used.
 */
public class ImageArrangeCallback implements c_2 {
    public ImageArrangeCallback(VideoScreenArrangeImage videoScreenArrangeImage) {
    }

    @Override
    public void a(b_2 nativeAd) {
    }
}
