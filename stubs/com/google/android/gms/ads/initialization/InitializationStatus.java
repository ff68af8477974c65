// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package com.google.android.gms.ads.initialization;

/** InitializationStatus. */
public class InitializationStatus {
}
