package com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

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
      // Call onStart only once per logger: bit 1 records that onStart already ran for it, so a
      // repeated ON_START dispatch with the same logger is skipped.
      if (hasLogger && !logger.approveCall("onStart", 1)) {
        return;
      }
      this.owner.onStart();
    }
  }
}
