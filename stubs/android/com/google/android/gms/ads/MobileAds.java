package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: there is no network and
 * no ad, only what lets the app's code run. Starting it needs nothing.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
