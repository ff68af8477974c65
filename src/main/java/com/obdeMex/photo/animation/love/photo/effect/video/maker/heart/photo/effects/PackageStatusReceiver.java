package com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import c.r.a.LocalBroadcastManager;

import com.apphelper.ads.text.TextHelper;
import com.video.effects.initimageloader.InitLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

/**
 * Handles the install referrer broadcast. It stores the first referrer and its arrival time, then
 * sends a local ACTION_UPDATE_DATA broadcast inside the process.
 */
public class PackageStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A non-null result is an error text that is only logged. Tracking runs only when
        // validation returns null.
        String s = validateIntent(intent);

        if (s != null) {
            Log.e("ReferrerReceiver", s);
        } else {
            trackEvent(context, intent);
        }
    }

    private String validateIntent(Intent intent) {

        if (intent == null) {
            return "Intent is null";
        }

        // Any other action is rejected, so this receiver tracks only the install referrer
        // broadcast.
        if (!"com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            return TextHelper.newBuilder("Wrong action! Expected: com.android.vending.INSTALL_REFERRER but was: ").append(intent.getAction()).toString();
        }

        // trackEvent reads the extras without a null check, so an intent without extras is
        // rejected here.
        if (intent.getExtras() == null) {
            return "No data in intent";
        }

        return null;
    }

    private void trackEvent(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        Context applicationContext = context.getApplicationContext();
        long time = new Date().getTime();
        boolean referrerFlag = InitLoader.referrerFlag;
        SharedPreferences datePreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext.getApplicationContext());
        // First write wins: later broadcasts never overwrite REFERRER_DATE.
        if (!datePreferences.contains("REFERRER_DATE")) {
            datePreferences.edit().putLong("REFERRER_DATE", time).apply();
        }

        Context dataContext = context.getApplicationContext();
        // The cast throws ClassCastException if the "referrer" extra is present but not a String.
        String referrer = (String) extras.get("referrer");
        SharedPreferences dataPreferences = PreferenceManager.getDefaultSharedPreferences(dataContext.getApplicationContext());
        // Same first-write rule as the date: only the first referrer is kept.
        if (!dataPreferences.contains("REFERRER_DATA")) {
            dataPreferences.edit().putString("REFERRER_DATA", referrer).apply();
        }

        // Local broadcast of ACTION_UPDATE_DATA to the matching registered receivers
        LocalBroadcastManager manager = LocalBroadcastManager.a(context);
        Intent updateIntent = new Intent("ACTION_UPDATE_DATA");
        // All matching and queueing below runs inside one synchronized block on manager.b.
        synchronized (manager.b) {
            String action = updateIntent.getAction();
            String type = updateIntent.resolveTypeIfNeeded(manager.a.getContentResolver());
            Uri data = updateIntent.getData();
            String scheme = updateIntent.getScheme();
            Set<String> categories = updateIntent.getCategories();
            boolean debug = (updateIntent.getFlags() & Intent.FLAG_DEBUG_LOG_RESOLUTION) != 0;
            if (debug) {
                Log.v("LocalBroadcastManager",
                        "Resolving type " + type + " scheme " + scheme + " of intent " + updateIntent);
            }
            // Only records registered under this exact action are checked. If none are registered,
            // nothing is queued.
            ArrayList entries = manager.c.get(updateIntent.getAction());
            if (entries != null) {
                if (debug) {
                    Log.v("LocalBroadcastManager", "Action list: " + entries);
                }
                ArrayList<LocalBroadcastManager.ReceiverRecord> receivers = null;
                for (int i = 0; i < entries.size(); i++) {
                    LocalBroadcastManager.ReceiverRecord receiver = (LocalBroadcastManager.ReceiverRecord) entries.get(i);
                    if (debug) {
                        Log.v("LocalBroadcastManager", "Matching against filter " + receiver.a);
                    }
                    // Records whose c is already true are skipped. c is set when a record is
                    // queued below and cleared after the scan.
                    if (receiver.c) {
                        if (debug) {
                            Log.v("LocalBroadcastManager", "  Filter's target already added");
                        }
                    } else {
                        int match = receiver.a.match(action, type, scheme, data, categories, "LocalBroadcastManager");
                        // A non-negative result means the filter accepted the intent. Negative
                        // results are the IntentFilter NO_MATCH_* codes, named below only for the
                        // debug log.
                        if (match >= 0) {
                            if (debug) {
                                Log.v("LocalBroadcastManager",
                                        "  Filter matched!  match=0x" + Integer.toHexString(match));
                            }
                            if (receivers == null) {
                                receivers = new ArrayList<>();
                            }
                            receivers.add(receiver);
                            receiver.c = true;
                        } else if (debug) {
                            String reason;
                            switch (match) {
                                case IntentFilter.NO_MATCH_CATEGORY:
                                    reason = "category";
                                    break;
                                case IntentFilter.NO_MATCH_ACTION:
                                    reason = "action";
                                    break;
                                case IntentFilter.NO_MATCH_DATA:
                                    reason = "data";
                                    break;
                                case IntentFilter.NO_MATCH_TYPE:
                                    reason = "type";
                                    break;
                                default:
                                    reason = "unknown reason";
                                    break;
                            }
                            Log.v("LocalBroadcastManager", "  Filter did not match: " + reason);
                        }
                    }
                }
                if (receivers != null) {
                    for (int i = 0; i < receivers.size(); i++) {
                        // Clearing c after the scan makes every record eligible again for the next
                        // broadcast.
                        receivers.get(i).c = false;
                    }
                    manager.d.add(new LocalBroadcastManager.BroadcastRecord(updateIntent, receivers));
                    // At most one message with code 1 is pending, however many records are queued.
                    if (!manager.e.hasMessages(1)) {
                        manager.e.sendEmptyMessage(1);
                    }
                }
            }
        }
    }
}
