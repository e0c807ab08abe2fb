package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (see MobileAds): told when an ad has loaded.
 */
public abstract class AdListener {
    /**
     * Only this callback; the library's listener has more.
     */
    public void onAdLoaded() {
    }
}
