// Stand-in for the ad service (not served here): it reaches no network and loads no ad.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
