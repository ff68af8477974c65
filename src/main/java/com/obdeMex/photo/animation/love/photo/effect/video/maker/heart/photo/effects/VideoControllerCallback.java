/*
 * Holds no state and acts on nothing: the constructor drops the exit screen it gets, and a() is
 * empty.
 */
package com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects;

import d.f.b.b.a.r;

/**
 * Video callbacks of the exit screen's native ad; the end of its video needs no action.
 */
public class VideoControllerCallback extends r.a_2 {
    public VideoControllerCallback(VideoScreenExit videoScreenExit) {
    }

    @Override
    public void a() {
    }
}
