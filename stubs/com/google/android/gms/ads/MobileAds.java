// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** MobileAds: initialize and setRequestConfiguration. */
public class MobileAds {
    /**
     * Never calls the listener, which the SDK calls once initialization completes.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
