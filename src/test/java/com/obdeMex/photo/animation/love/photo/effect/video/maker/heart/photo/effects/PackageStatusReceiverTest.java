/*
 * Checks the install-referrer receiver: a broadcast with the referrer extra stores the first
 * referrer and its date in the default shared preferences, later referrers leave both unchanged,
 * and every accepted broadcast is re-sent in-process as ACTION_UPDATE_DATA through
 * LocalBroadcastManager. Bad intents store nothing.
 */
package com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageStatusReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    private void installReferrer(String referrer) {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        // Drains the main looper so the broadcast is delivered before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstReferrerIsKeptAndEachIsAnnouncedInProcess() {
        // An array so the anonymous receiver can count into it.
        int[] updates = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates[0]++;
            }
        }, new IntentFilter("ACTION_UPDATE_DATA"));

        installReferrer("utm_source=first");
        // Read after the first referrer so the second can be checked not to replace it.
        long date = preferences.getLong("REFERRER_DATE", 0);
        assertEquals("utm_source=first", preferences.getString("REFERRER_DATA", null));
        assertEquals(1, updates[0]);

        installReferrer("utm_source=second");
        assertEquals("utm_source=first", preferences.getString("REFERRER_DATA", null));
        assertEquals(date, preferences.getLong("REFERRER_DATE", -1));
        // The second referrer is still announced though not stored.
        assertEquals(2, updates[0]);
    }

    @Test
    public void wrongActionOrNoExtrasStoresNothing() {
        PackageStatusReceiver receiver = new PackageStatusReceiver();
        // A wrong action, an intent without extras and a null intent are each ignored without
        // throwing.
        receiver.onReceive(app, new Intent("android.intent.action.VIEW").putExtra("referrer", "x"));
        receiver.onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER"));
        receiver.onReceive(app, null);
        assertFalse(preferences.contains("REFERRER_DATA"));
        assertFalse(preferences.contains("REFERRER_DATE"));
    }
}
