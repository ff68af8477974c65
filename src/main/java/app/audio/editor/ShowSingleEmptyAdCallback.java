/*
 * Supplies an a_2 subclass whose single override and constructor are both empty, so the passed
 * screen is ignored.
 */
package app.audio.editor;

import com.video.effects.initimageloader.activity.VideoScreenShowSingle;

import d.f.b.b.a.r.a_2;

public class ShowSingleEmptyAdCallback extends a_2 {

    @Override
    public void a() {}

    public ShowSingleEmptyAdCallback(VideoScreenShowSingle s) {}
}
