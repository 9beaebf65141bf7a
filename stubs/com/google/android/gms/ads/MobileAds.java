// Stand-in for the ad service (not served here): it reaches no network and loads no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing in this stub, unlike the real SDK initialization.
     */
    public static void initialize(Context context, String appId) {
    }
}
