/*
 * Keeps one app-open ad loaded and offers it each time the whole app comes back to the foreground.
 * The constructor registers the manager for the application's activity callbacks and as an
 * observer of the process lifecycle. The activity callbacks keep currentActivity up to date, and
 * onStart uses it. fetchAd sends a request whose success callback stores the ad together with its
 * load time. isAdAvailable treats that ad as usable for four hours. onStart either shows the held
 * ad or, when it cannot, asks for a new one.
 */
package com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.video.effects.initimageloader.InitLoader;

import d.f.b.b.a.m;
import d.f.b.b.a.u.AppOpenAd;
import d.f.b.b.e.a.au2;
import d.f.b.b.e.a.ct2;
import d.f.b.b.e.a.dt2;
import d.f.b.b.e.a.hd;
import d.f.b.b.e.a.j1;
import d.f.b.b.e.a.k1;
import d.f.b.b.e.a.kn2;
import d.f.b.b.e.a.kt2;
import d.f.b.b.e.a.st2;
import d.f.b.b.e.a.u;
import d.f.b.b.e.a.yt2;

import java.util.Date;
import java.util.Objects;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Read by fetchAd on every request, so it must be assigned before the first foreground start.
     */
    public static String AD_UNIT_ID;
    public final InitLoader application;
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public Activity currentActivity;
    /**
     * Static, so every instance shares it; onStart never shows an ad while it is true, and this
     * class only reads it.
     */
    public static boolean isShowingAd = false;
    /**
     * Epoch milliseconds at which the current appOpenAd arrived; it stays 0 until the first
     * successful load.
     */
    public long loadTime = 0;

    public AppOpenManager(InitLoader application) {
        this.application = application;
        // Both registrations are needed: the activity callbacks supply currentActivity and the
        // process observer drives onStart.
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void fetchAd() {
        // A fresh ad already held means no new request, so repeated foreground starts do not
        // replace a usable ad.
        if (isAdAvailable())
            return;
        this.loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void b(Object ad) {
                        // The ad and its timestamp are stored together, so the age test in
                        // isAdAvailable counts from this moment.
                        AppOpenManager.this.appOpenAd = (AppOpenAd) ad;
                        AppOpenManager.this.loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void a(m error) {
                    }
                };
        j1 builder = new j1();
        builder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        k1 request = new k1(builder);
        InitLoader context = this.application;
        String adUnitId = AppOpenManager.AD_UNIT_ID;
        AppOpenAd.AppOpenAdLoadCallback callback = this.loadCallback;
        d.f.b.b.a.x.a_2.e(context, "Context cannot be null.");
        d.f.b.b.a.x.a_2.e(adUnitId, "adUnitId cannot be null.");
        hd adapterCreator = new hd();
        ct2 requestParcelFactory = ct2.a;
        // Loads the ad through the SDK's internal ad manager
        try {
            dt2 adSize = dt2.b();
            yt2 clientApi = au2.g.b;
            Objects.requireNonNull(clientApi);
            u adManager = (u) new st2(clientApi, context, adSize, adUnitId, adapterCreator).d(context, false);
            kt2 orientation = new kt2(1);
            // With no ad manager, no request is sent and neither callback ever runs.
            if (adManager != null) {
                adManager.Y0(orientation);
                adManager.M1(new kn2(callback, adUnitId));
                adManager.S(requestParcelFactory.a(context, request));
            }
        } catch (RemoteException e) {
            // The exception is logged and not rethrown, so the app carries on without an ad.
            d.f.b.b.a.x.a_2.a3("#007 Could not call remote method.", e);
        }
    }
    public boolean isAdAvailable() {
        if (appOpenAd != null) {
            // 4 * 3600000 is 14,400,000 ms, which is four hours. An ad loaded at t is still
            // available at t + 14,399,999 and is no longer available at t + 14,400,000.
            return (new Date()).getTime() - this.loadTime < (long) 4 * 3600000;
        } else {
            return false;
        }
    }
    /**
     * LifecycleObserver method that shows the app open ad when the app moves to the foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
            // When the static adsDisabled flag is set, nothing is shown or fetched and only the
            // final log line runs.
            if(!InitLoader.adsDisabled) {
            if (!(isShowingAd) && isAdAvailable()) {
                Log.d("AppOpenManager", "Will show ad.");
                AppOpenFullScreenCallback fullScreenContentCallback = new AppOpenFullScreenCallback(this);
                // appOpenAd is non-null here because isAdAvailable just returned true.
                appOpenAd.a(fullScreenContentCallback);
                appOpenAd.b(currentActivity);
            } else {
                Log.d("AppOpenManager", "Can not show ad.");
                // Also reached while another ad is showing; in that case fetchAd returns at once
                // if a fresh ad is still held.
                fetchAd();
            }
        }
        Log.d("AppOpenManager", "onStart");
    }

    /**
     * ActivityLifecycleCallback methods.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Both started and resumed update the field, so it holds the activity that most recently
        // came forward.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared whichever activity is destroyed, even one that is not current, until the next
        // start or resume sets it again.
        currentActivity = null;
    }

}
