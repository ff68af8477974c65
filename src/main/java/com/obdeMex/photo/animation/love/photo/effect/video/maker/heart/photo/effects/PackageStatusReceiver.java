/*
 * Handles the install-referrer broadcast. onReceive first checks the intent and logs a reason if
 * the check fails. Otherwise trackEvent saves the first time of receipt and the referrer string in
 * the default shared preferences. Each key is written only if absent, so the first broadcast wins.
 * It then sends a local ACTION_UPDATE_DATA broadcast.
 */
package com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.apphelper.ads.text.TextHelper;
import com.video.effects.initimageloader.InitLoader;

import java.util.Date;

public class PackageStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null means the intent passed every check; any other value is the reason it was rejected.
        String s = validateIntent(intent);

        if (s != null) {
            Log.e("ReferrerReceiver", s);
        } else {
            trackEvent(context, intent);
        }
    }

    /**
     * Checks run in order: null intent, wrong action, then missing extras, and the first failing
     * check decides the message.
     */
    private String validateIntent(Intent intent) {

        if (intent == null) {
            return "Intent is null";
        }

        if (!"com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            return TextHelper.newBuilder("Wrong action! Expected: com.android.vending.INSTALL_REFERRER but was: ").append(intent.getAction()).toString();
        }

        if (intent.getExtras() == null) {
            return "No data in intent";
        }

        return null;
    }

    private void trackEvent(Context context, Intent intent) {
        // Never null here, because validateIntent rejects intents without extras.
        Bundle extras = intent.getExtras();
        Context applicationContext = context.getApplicationContext();
        long time = new Date().getTime();
        boolean referrerFlag = InitLoader.referrerFlag;
        SharedPreferences datePreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext.getApplicationContext());
        // Writing only when the key is missing keeps the first receipt date; later broadcasts
        // leave it unchanged.
        if (!datePreferences.contains("REFERRER_DATE")) {
            datePreferences.edit().putLong("REFERRER_DATE", time).apply();
        }

        Context dataContext = context.getApplicationContext();
        // Null if the extras have no referrer entry; a non-String value would throw
        // ClassCastException at this cast.
        String referrer = (String) extras.get("referrer");
        SharedPreferences dataPreferences = PreferenceManager.getDefaultSharedPreferences(dataContext.getApplicationContext());
        // First write wins, as with the date; both keys live in the same default preferences file.
        if (!dataPreferences.contains("REFERRER_DATA")) {
            dataPreferences.edit().putString("REFERRER_DATA", referrer).apply();
        }

        // Local broadcast of ACTION_UPDATE_DATA to the matching registered receivers
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_UPDATE_DATA"));
    }
}
