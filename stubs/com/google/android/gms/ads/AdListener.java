// Stand-in for the ad SDK's listener: ads are not served here.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Only this callback exists here; the SDK's AdListener also has onAdLoaded and others.
     */
    public void onAdClosed() {
    }
}
