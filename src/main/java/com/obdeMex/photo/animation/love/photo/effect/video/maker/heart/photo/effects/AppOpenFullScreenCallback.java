/*
 * Keeps AppOpenManager's shared flag and its held ad in step: c() marks an ad as showing, and a()
 * clears both the ad and the flag and starts the next fetch.
 */
package com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects;

import d.f.b.b.a.l;

/**
 * Tracks the app open ad on screen: once shown it blocks another, once dismissed it is dropped and
 * the next one is fetched.
 */
public class AppOpenFullScreenCallback extends l {
    public final AppOpenManager manager;

    public AppOpenFullScreenCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void a() {
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.fetchAd();
    }

    @Override
    public void c() {
        AppOpenManager.isShowingAd = true;
    }
}
