package com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects;

import c.p.GeneratedAdapter;
import c.p.Lifecycle;
import c.p.LifecycleOwner;
import c.p.MethodCallsLogger;

/**
 * Routes process lifecycle events to AppOpenManager.onStart. ON_ANY dispatches are ignored because
 * there is no ON_ANY handler.
 */
public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {

  public final AppOpenManager owner;

  public AppOpenManager_LifecycleAdapter(AppOpenManager owner) {
    this.owner = owner;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (hasLogger) {
        // Call onStart only once per logger
        Integer calledMask = logger.a.get("onStart");
        int mask = calledMask != null ? calledMask : 0;
        // Bit 1 records that onStart already ran for this logger, so a repeated ON_START dispatch
        // with the same logger is skipped.
        boolean wasCalled = (mask & 1) != 0;
        logger.a.put("onStart", mask | 1);
        if (wasCalled) {
          return;
        }
      }
      this.owner.onStart();
    }
  }
}
