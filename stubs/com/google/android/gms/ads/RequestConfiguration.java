// Stand-in for Google Mobile Ads (no registry serves it): loads no ad.
package com.google.android.gms.ads;

import java.util.List;

/** RequestConfiguration. */
public class RequestConfiguration {
    public RequestConfiguration(int childDirected, int underAge, String maxRating, List<String> testDeviceIds) {
    }
}
